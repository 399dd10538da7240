package com.efs.sdk.base.core.stat;

import org.json.JSONException;
import org.json.JSONObject;

/** A stat log: its type (the cache file it goes into) and the values put into it, as JSON. */
public class StatLog {
    private final String logType;
    private final JSONObject body = new JSONObject();

    public StatLog(String logType, String name, String version) {
        this.logType = logType;
    }

    public String getLogType() {
        return logType;
    }

    public void put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
