package com.bytedance.adsdk.ugeno.event;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

import java.util.List;

/** Runs the actions of an event that fired on a widget. */
public interface TouchListener {
    void onActions(BaseWidget widget, String event, List<EventConfig.EventAction> actions);
}
