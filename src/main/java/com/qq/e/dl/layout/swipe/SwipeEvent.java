package com.qq.e.dl.layout.swipe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of a template node (one of the node's info entries): its kind (1 click, 5 shake,
 * 8 twist ...), the name of the action it routes to, its settings and its target. While the event
 * runs, the values it gathers (progress, tilt, position, timing) are put into the settings, where
 * the event's listeners read them.
 */
public class SwipeEvent {
    public final int type;
    public final String name;
    public final JSONObject params;
    public final Object extra;
    /** Set by the page that runs the event: its key, whether it starts by itself, whether it shows. */
    public String id;
    public boolean auto;
    public boolean visible;

    public SwipeEvent(int type, String name) {
        this(type, name, null, null);
    }

    public SwipeEvent(int type, String name, JSONObject params, Object extra) {
        this.type = type;
        this.name = name;
        this.params = params == null ? new JSONObject() : params;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void put(String name, Object value) {
        try {
            params.put(name, value);
        } catch (JSONException e) {
            // a null name or a non-finite number is not stored
        }
    }
}
