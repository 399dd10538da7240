package com.bytedance.report.json;

import org.json.JSONException;
import org.json.JSONObject;

/** Fills a crash report's JSON; a value JSON can't hold is left out. */
public class JsonBuilder {
    private final JSONObject json;

    public JsonBuilder(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JsonBuilder putValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public JSONObject getJson() {
        return json;
    }
}
