package com.bytedance.sdk.component.adexpress.view;

import com.bytedance.sdk.component.adexpress.render.RenderListener;

/**
 * The object handed to a pooled web view's page: it keeps the current render listener, which is
 * swapped when the view is bound again and cleared when it is unbound.
 */
public class RenderListenerHolder {
    private volatile RenderListener listener;

    public RenderListenerHolder(RenderListener listener) {
        this.listener = listener;
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }
}
