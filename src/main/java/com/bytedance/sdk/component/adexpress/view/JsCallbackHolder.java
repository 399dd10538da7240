package com.bytedance.sdk.component.adexpress.view;

import com.bytedance.sdk.component.core.JsCallback;

/**
 * The object handed to a page under a name: it keeps the page's callback, which can be swapped
 * (or cleared) without handing the page a new object.
 */
public class JsCallbackHolder {
    private volatile JsCallback callback;

    public JsCallbackHolder(JsCallback callback) {
        this.callback = callback;
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }
}
