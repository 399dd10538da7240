package com.bytedance.adsdk.ugeno.model;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/**
 * The host side of a template: it runs the action a widget's event node asks for (load) and hears
 * named widget events (dispatchEvent).
 */
public interface DataSource {
    void load(ViewNode node, LoadResult result, LoadCallback callback);

    void dispatchEvent(BaseWidget widget, String name, EventConfig.EventAction action);

    /** Hands the outcome of a load back to the widget, as a node with the resulting data. */
    interface LoadResult {
        void onDataEvent(ViewNode result);
    }

    /** The widget a load was asked for. */
    interface LoadCallback {
    }
}
