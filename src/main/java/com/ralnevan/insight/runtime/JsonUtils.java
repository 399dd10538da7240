package com.ralnevan.insight.runtime;

import com.ralnevan.insight.entity.CrashEntity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The map's entries as a JSON object. */
    public static JSONObject toJson(Map<String, Object> map) {
        JSONObject object = new JSONObject();
        synchronized (map) {
            CrashEntity.putAll(object, map);
        }
        return object;
    }

    /** The session list of a record that names only the session it was found in. */
    public static JSONArray sessionArray(String sessionId) {
        return new JSONArray().put(sessionId);
    }
}
