package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import android.view.View;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/**
 * Result of building a ugeno template: the root widget, or an error code and message.
 */
public interface RenderCallback {
    void onSuccess(BaseWidget<View> root);

    void onError(int code, String msg);
}
