package com.bytedance.adsdk.ugeno.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** JSON helpers of the template engine. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The text as a JSON object, or defaultValue when it is empty or not an object. */
    public static JSONObject parseJson(String text, JSONObject defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /** The text as a JSON array, or defaultValue when it is empty or not an array. */
    public static JSONArray parseJsonArray(String text, JSONArray defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /** Copies every key of source into target, replacing values target already has. */
    public static void merge(JSONObject source, JSONObject target) {
        if (source == null || target == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /** Appends the elements of source to target. */
    public static void mergeArray(JSONArray target, JSONArray source) {
        if (source == null || target == null) {
            return;
        }
        for (int i = 0; i < source.length(); i++) {
            target.put(source.opt(i));
        }
    }
}
