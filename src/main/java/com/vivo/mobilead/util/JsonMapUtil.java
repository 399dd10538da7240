/*
 * Parses object text with org.json and converts each level recursively, counting the depth down by
 * one for each object or array it enters. When the depth reaches zero, that value is kept as its
 * JSON text.
 */
package com.vivo.mobilead.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON object text into nested maps and lists, down to a depth limit; deeper values stay
 * as their JSON text. Text that is no JSON object gives an empty map.
 */
public class JsonMapUtil {

    public static Map<String, Object> parseToMap(String json, int maxDepth) {
        try {
            return toMap(new JSONObject(json), maxDepth);
        } catch (JSONException e) {
            // Malformed text, or text whose top value is not an object, ends up here.
            return new HashMap<>();
        }
    }

    private static Map<String, Object> toMap(JSONObject object, int depth) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are converted at depth - 1: parseToMap(json, 1) keeps top-level scalars but
            // returns nested objects and arrays as text.
            map.put(key, convert(object.opt(key), depth - 1));
        }
        return map;
    }

    private static Object convert(Object value, int depth) {
        // A JSON null becomes a Java null in the map or list.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return depth > 0 ? toMap((JSONObject) value, depth) : value.toString();
        }
        if (value instanceof JSONArray) {
            if (depth <= 0) {
                return value.toString();
            }
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), depth - 1));
            }
            return list;
        }
        return value;
    }
}
