package com.qq.ads.comm.plugin.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers over JSON objects and arrays.
 */
public class ListUtil {
    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isEmpty(JSONObject object) {
        return object == null || object.length() == 0;
    }

    /**
     * A shallow copy; null gives an empty object.
     */
    public static JSONObject copy(JSONObject source) {
        JSONObject out = new JSONObject();
        try {
            merge(out, source);
        } catch (JSONException ignored) {
            // copied from a valid object
        }
        return out;
    }

    /**
     * Puts every top-level pair of from into into (from's value wins) and returns into; a null
     * into gives a copy of from. A pair JSONObject refuses (a NaN number) throws, as put does.
     */
    public static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        if (into == null) {
            into = new JSONObject();
        }
        if (from != null) {
            Iterator<String> keys = from.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                into.put(k, from.opt(k));
            }
        }
        return into;
    }

    /**
     * A new array with the items of first and then second; nulls count as empty.
     */
    public static JSONArray mergeArrays(JSONArray first, JSONArray second) {
        JSONArray out = new JSONArray();
        for (JSONArray a : new JSONArray[]{first, second}) {
            if (a != null) {
                for (int i = 0; i < a.length(); i++) {
                    out.put(a.opt(i));
                }
            }
        }
        return out;
    }

    /**
     * The object's top-level pairs; null gives an empty map.
     */
    public static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, object.opt(k));
            }
        }
        return map;
    }
}
