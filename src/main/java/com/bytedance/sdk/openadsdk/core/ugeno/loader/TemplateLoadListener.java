package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import android.view.View;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** Told how loading a ugeno template page ended: its root widget, or an error code and message. */
public interface TemplateLoadListener {

    void onLoaded(BaseWidget<View> widget);

    void onLoadFailed(int errCode, String errMsg);
}
