package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** Written from its implementer (the ugeno ad loader): told when a template widget is shown. */
public interface WidgetShowListener {
    void onWidgetShow(BaseWidget widget);
}
