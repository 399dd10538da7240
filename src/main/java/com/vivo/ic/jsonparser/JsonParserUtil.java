/*
 * Reads typed values out of an org.json JSONObject and returns a default instead of throwing. The
 * default comes back when the object or key is null, the key is absent, or the value doesn't
 * convert. The default is either one the caller gives or zero. The number getters and getString
 * check presence first and then defer to the opt methods, while getStringArray builds on
 * getJSONArray.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads from server JSON: a missing key, a null object or a value of another type gives
 * the default instead of an exception.
 */
public class JsonParserUtil {

    public static int getInt(String key, JSONObject object) {
        return getInt(key, object, 0);
    }

    public static int getInt(String key, JSONObject object, int defaultValue) {
        // The has check returns the default before optInt is reached. optInt itself also falls
        // back to the default when the value can't be coerced: the string "abc" gives the default,
        // while "12" becomes 12.
        if (object == null || key == null || !object.has(key)) {
            return defaultValue;
        }
        return object.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject object) {
        return getLong(key, object, 0L);
    }

    public static long getLong(String key, JSONObject object, long defaultValue) {
        if (object == null || key == null || !object.has(key)) {
            return defaultValue;
        }
        return object.optLong(key, defaultValue);
    }

    public static float getFloat(String key, JSONObject object) {
        return getFloat(key, object, 0f);
    }

    public static float getFloat(String key, JSONObject object, float defaultValue) {
        if (object == null || key == null || !object.has(key)) {
            return defaultValue;
        }
        // A string such as "NaN" coerces to NaN, which the next line swaps for the default. The
        // float cast turns a double beyond float range, such as 1e300, into Infinity.
        double value = object.optDouble(key, defaultValue);
        return Double.isNaN(value) ? defaultValue : (float) value;
    }

    /**
     * The value as text, or null when missing or JSON null.
     */
    public static String getString(String key, JSONObject object) {
        // isNull catches an explicit JSON null, which optString would otherwise turn into the text
        // "null". Other values become text, so the number 5 gives "5".
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key, null);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        if (object == null || key == null) {
            return null;
        }
        // There is no has check here, because optJSONObject already returns null when the key is
        // missing or holds something other than an object.
        return object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONArray(key);
    }

    /**
     * The array's entries as text; null when the key holds no array.
     */
    public static List<String> getStringArray(String key, JSONObject object) {
        JSONArray array = getJSONArray(key, object);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // Each entry goes through optString, so the number 3 becomes "3". An empty array gives an
        // empty list, not null.
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
