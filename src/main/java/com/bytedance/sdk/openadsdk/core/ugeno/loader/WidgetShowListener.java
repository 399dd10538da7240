package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** Written from its user and implementer (the ugeno view loader tells the ad loader a template widget is ready to show). */
public interface WidgetShowListener {
    void onWidgetShow(BaseWidget widget);
}
