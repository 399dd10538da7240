package com.bytedance.adsdk.ugeno.model;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** Makes the widget for one template node type. */
public interface WidgetFactory {
    BaseWidget<View> create(Context context);
}
