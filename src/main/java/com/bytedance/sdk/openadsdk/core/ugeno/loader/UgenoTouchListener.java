package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/**
 * Written from its user and implementer (the ugeno view loader tells it a template widget's
 * click; the video slot handles it).
 */
public interface UgenoTouchListener {
    void onItemClick(BaseWidget widget);
}
