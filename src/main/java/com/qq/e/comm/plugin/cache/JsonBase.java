/*
 * Wraps a single JSONObject that is parsed from an optional string and shared with subclasses
 * through the protected json field. Construction logs the class name and the input, tries to parse
 * the input, and falls back to an empty object when the input is empty or malformed. As a result,
 * json is never null once a constructor returns.
 */
package com.qq.e.comm.plugin.cache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

class JsonBase {

    /**
     * volatile makes the assigned reference visible to other threads reading through getJson; it
     * does not guard the object's contents.
     */
    protected volatile JSONObject json;

    JsonBase() {
        this((String) null);
    }

    JsonBase(String str) {
        String className = getClass().getSimpleName();
        GDTLogger.d(decrypt_string.decrypt(new int[]{51588, 205, 234, 237, 240, 237, 229, 232, 237, 254, 225, 164}) + className + decrypt_string.decrypt(new int[]{1504, 204, 170, 147, 143, 142, 221}) + str);
        // TextUtils.isEmpty treats null and "" alike, so the no-argument constructor skips parsing
        // entirely.
        if (!TextUtils.isEmpty(str)) {
            try {
                this.json = new JSONObject(str);
            } catch (JSONException ex) {
                GDTLogger.d(decrypt_string.decrypt(new int[]{58931, 121, 64, 92, 93, 118, 75, 80, 86, 67, 71, 90, 92, 93, 19, 100, 91, 90, 95, 86, 19, 81, 70, 90, 95, 87}) + className + decrypt_string.decrypt(new int[]{63596, 76, 37, 2, 31, 24, 13, 2, 15, 9, 76, 10, 30, 3, 1, 76, 38, 63, 35, 34}));
            }
        }
        // json is still null here both when the input was empty and when parsing threw.
        if (this.json == null) {
            this.json = new JSONObject();
        }
    }

    JSONObject getJson() {
        return this.json;
    }
}
