package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.e.comm.plugin.request.AdType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Process-wide store of the values the remote config pushes as text, each a plain value or a JSON
 * object. getValue(key, null) gives the text, getValue(key, field) the field of the object; a
 * value that is not JSON has no fields.
 */
public class EdgeCacheStore {
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public static void setValue(String key, String value) {
        put(key, value);
    }

    public static void clear() {
        values.clear();
    }

    public static void reset() {
        values.clear();
    }

    public static String getString(String key) {
        return key == null ? null : values.get(key);
    }

    private static JSONObject getObject(String key) {
        String text = getString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getValue(String key, String field) {
        if (field == null) {
            return getString(key);
        }
        JSONObject json = getObject(key);
        return json == null ? null : json.opt(field);
    }

    /**
     * The ad type's object inside the key's value (by type name), or null.
     */
    public static JSONObject getConfig(String key, AdType adType) {
        JSONObject json = getObject(key);
        if (json == null || adType == null) {
            return null;
        }
        return json.optJSONObject(adType.getName());
    }

    /**
     * Every stored value that is a whole number, by key.
     */
    public static Map<String, Integer> getCountMap() {
        Map<String, Integer> counts = new HashMap<>();
        for (Iterator<Map.Entry<String, String>> it = values.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            try {
                counts.put(e.getKey(), Integer.parseInt(e.getValue().trim()));
            } catch (NumberFormatException ignored) {
                // not a count
            }
        }
        return counts;
    }
}
