package com.vivo.unionsdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of JSON values: a missing key or a null object gives the empty value.
 */
public class JsonParser {

    /**
     * The JSON object text as a map of its values as text; empty for null or bad JSON.
     */
    public static java.util.Map<String, String> jsonToStringMap(String json) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (org.json.JSONException ignored) {
            // not a JSON object: no values
        }
        return map;
    }

    public static String getString(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getInt(JSONObject object, String key) {
        return object == null || key == null ? 0 : object.optInt(key, 0);
    }

    public static long getLong(JSONObject object, String key) {
        return object == null || key == null ? 0L : object.optLong(key, 0L);
    }

    public static boolean getBoolean(JSONObject object, String key) {
        return object != null && key != null && object.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object == null || key == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        return object == null || key == null ? null : object.optJSONArray(key);
    }
}
