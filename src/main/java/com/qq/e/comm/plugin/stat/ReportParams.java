package com.qq.e.comm.plugin.stat;

import org.json.JSONObject;

/**
 * Extra name/value pairs of one statistic, kept as JSON. put returns this for chaining; a put
 * that JSON refuses (NaN, null name) is left out.
 */
public class ReportParams {
    private final JSONObject json;

    public ReportParams() {
        this.json = new JSONObject();
    }

    /**
     * Starts from a copy of the given object's top-level pairs; null starts empty.
     */
    public ReportParams(JSONObject data) {
        this.json = new JSONObject();
        if (data != null) {
            java.util.Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                put(k, data.opt(k));
            }
        }
    }

    public ReportParams put(String key, Object value) {
        try {
            json.put(key, value instanceof CharSequence ? value.toString() : value);
        } catch (Exception ignored) {
            // refused by JSONObject
        }
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getData() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
