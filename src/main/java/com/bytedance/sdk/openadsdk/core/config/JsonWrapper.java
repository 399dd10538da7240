/*
 * Wraps a JSONObject in a public data field and builds wrappers from text or from an existing
 * object. Both parse and getPrimaryValue fall back on fixed decoded strings or null instead of
 * throwing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {

    public JSONObject data;

    @Override
    public String toString() {
        // With no data, a fixed decoded string takes the place of the JSON text.
        return data == null ? decrypt_string.decrypt(new int[]{58151}) : data.toString();
    }

    
    /**
     * Returns the fixed fallback when data or the nested object is missing, but returns "" when
     * the nested object exists and only its inner key is absent.
     */
    public String getPrimaryValue() {
        JSONObject jSONObject = null;
        if (data != null) {
            jSONObject = data.optJSONObject(decrypt_string.decrypt(new int[]{10151, 215, 194, 213, 193, 200, 213, 202, 198, 201, 196, 194, 248, 205, 212}));
        }
        if (jSONObject != null) {
            return jSONObject.optString(decrypt_string.decrypt(new int[]{26383, 122, 125, 99}));
        }
        return decrypt_string.decrypt(new int[]{60988});
    }

    /**
     * Gives null both for empty input and for malformed JSON, so callers cannot tell the two
     * apart.
     */
    public static JsonWrapper parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return wrap(new JSONObject(str));
        } catch (JSONException unused) {
            return null;
        }
    }

    public static JsonWrapper wrap(JSONObject jSONObject) {
        JsonWrapper jsonWrapper = new JsonWrapper();
        jsonWrapper.data = jSONObject;
        return jsonWrapper;
    }
}
