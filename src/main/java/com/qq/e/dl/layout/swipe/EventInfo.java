package com.qq.e.dl.layout.swipe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One interaction event of a template node (an info entry of the node): its type name and its
 * settings. While the event runs, the values it gathers (progress, position, timing) are put into
 * the same settings object, which the event's listeners then read.
 */
public class EventInfo {
    public final String type;
    public final JSONObject attrs;
    /** Set by the renderer that runs the event: its key, whether it starts by itself, whether it shows. */
    public String id;
    public boolean auto;
    public boolean visible;

    public EventInfo(String type, JSONObject attrs) {
        this.type = type;
        this.attrs = attrs == null ? new JSONObject() : attrs;
    }

    public void put(String name, Object value) {
        try {
            attrs.put(name, value);
        } catch (JSONException e) {
            // a null name or a non-finite number is not stored
        }
    }
}
