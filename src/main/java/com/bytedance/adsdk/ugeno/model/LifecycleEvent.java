package com.bytedance.adsdk.ugeno.model;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** An event of a template's life, with its type (0: the data was updated) and the root widget. */
public class LifecycleEvent {
    private int type;
    private BaseWidget widget;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseWidget getWidget() {
        return widget;
    }

    public void setWidget(BaseWidget widget) {
        this.widget = widget;
    }
}
