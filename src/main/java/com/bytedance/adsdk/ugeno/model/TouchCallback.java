package com.bytedance.adsdk.ugeno.model;

import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** Sees every touch event on a template widget. */
public interface TouchCallback {
    void onTouch(BaseWidget widget, MotionEvent event);
}
