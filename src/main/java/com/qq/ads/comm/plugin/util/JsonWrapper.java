/*
 * Wraps a JSONObject behind chainable put methods that skip empty keys, log any JSONException
 * through Logger instead of propagating it, and return the wrapper itself. Every constructor
 * leaves json non-null, falling back to an empty object for null, blank, unparsable or specially
 * matched input.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    private static final String TAG = "com.qq.e.comm.plugin.util.j0";

    // Wrapped object
    private JSONObject json;

    public JsonWrapper() {
        json = new JSONObject();
    }

    /**
     * If the input is not valid json, the wrapped object is empty.
     *
     * @param inputString
     */
    public JsonWrapper(String inputString) {
        try {
            // Input that is null, whitespace-only, or equal to the decoded literal after the input
            // is lower-cased yields an empty object without a parse attempt.
            if (inputString == null || inputString.trim().isEmpty()
                    || decrypt_string.decrypt(new int[]{42407, 201, 210, 203, 203}).equals(inputString.toLowerCase())) {
                json = new JSONObject();
            } else {
                json = new JSONObject(inputString);
            }
        } catch (JSONException e) {
            Logger.logError(TAG, e.getMessage(), e);
            json = new JSONObject();
        }
    }

    public JsonWrapper(JSONObject j) {
        if (j == null) {
            json = new JSONObject();
        } else {
            // The given object is stored by reference, so puts through this wrapper also change
            // the caller's JSONObject.
            json = j;
        }
    }

    public static JsonWrapper from(String inputString) {
        return new JsonWrapper(inputString);
    }

    public JsonWrapper put(String key, double value) {
        // JSONObject.put rejects NaN and infinite doubles with a JSONException, which is logged
        // and leaves the key unset.
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            Logger.logError(TAG, e.getMessage(), e);
        }

        return this;
    }

    public JsonWrapper put(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            Logger.logError(TAG, e.getMessage(), e);
        }

        return this;
    }

    public JsonWrapper put(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            Logger.logError(TAG, e.getMessage(), e);
        }

        return this;
    }

    public JsonWrapper put(String key, Object value) {
        try {
            // A null value is skipped instead of being passed to JSONObject.put, so it never
            // removes an existing key.
            if (!TextUtils.isEmpty(key) && value != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            Logger.logError(TAG, e.getMessage(), e);
        }

        return this;
    }

    public JsonWrapper put(String key, String value) {
        try {
            // An empty value is skipped as well, so an empty string cannot be stored through this
            // overload and any existing value stays.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            Logger.logError(TAG, e.getMessage(), e);
        }

        return this;
    }

    public JsonWrapper put(String key, boolean value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            Logger.logError(TAG, e.getMessage(), e);
        }

        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
