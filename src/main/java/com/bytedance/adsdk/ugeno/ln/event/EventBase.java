package com.bytedance.adsdk.ugeno.ln.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.event.HandlerFactory;
import com.bytedance.adsdk.ugeno.event.HandlerRegistry;
import com.bytedance.adsdk.ugeno.event.TouchListener;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One event of a widget (a tap, a swipe, a timer ...): when it fires it hands its actions to the
 * listener. Subclasses decide in {@link #handle} when it fires.
 */
public abstract class EventBase {
    protected final Context context;
    protected BaseWidget widget;
    /** The event's name, passed with its actions. */
    protected String view;
    protected EventConfig config;
    protected Map<String, String> attributes;
    protected String direction;
    protected TouchListener dispatcher;

    public EventBase(Context context) {
        this.context = context;
    }

    /** Looks at the event input (a MotionEvent for touch events, nothing for a trigger); true when handled. */
    public abstract boolean handle(Object... args);

    public boolean handleTouch(MotionEvent event) {
        return handle(event);
    }

    public void trigger() {
        handle();
    }

    public void setListener(TouchListener listener) {
        this.dispatcher = listener;
    }

    public String getName() {
        return view;
    }

    /**
     * Builds events from a widget's event list. Each item is a JSON object: "type" names the
     * handler (a name the handler registry knows), "attributes" its settings, and the actions are
     * read by {@link EventConfig#parse} against the widget data.
     */
    public static class EventFactory {
        public static EventBase create(Context context, BaseWidget widget, JSONObject item, JSONObject data) {
            if (item == null) {
                return null;
            }
            String type = item.optString("type");
            if (TextUtils.isEmpty(type)) {
                return null;
            }
            for (HandlerFactory factory : new HandlerRegistry().createFactories()) {
                if (TextUtils.equals(type, factory.getName())) {
                    EventBase event = factory.createHandler(context);
                    event.widget = widget;
                    event.view = type;
                    event.config = EventConfig.parse(item, data);
                    JSONObject attributes = item.optJSONObject("attributes");
                    if (attributes != null) {
                        Map<String, String> map = new HashMap<>();
                        Iterator<String> keys = attributes.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            map.put(key, attributes.optString(key));
                        }
                        event.attributes = map;
                    }
                    return event;
                }
            }
            return null;
        }
    }
}
