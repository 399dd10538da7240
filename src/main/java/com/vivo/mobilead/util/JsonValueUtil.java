package com.vivo.mobilead.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads a text value with a fallback for a missing, null or empty entry.
 */
public class JsonValueUtil {

    public static String getStringOrDefault(String key, JSONObject object, String defaultValue) {
        if (object == null || key == null || object.isNull(key)) {
            return defaultValue;
        }
        String value = object.optString(key, null);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
