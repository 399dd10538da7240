package com.bytedance.adsdk.ugeno.model;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** Hears clicks on template widgets. */
public interface ClickListener {
    void onClick(BaseWidget widget);
}
