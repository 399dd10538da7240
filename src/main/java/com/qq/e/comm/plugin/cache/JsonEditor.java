/*
 * Reads and writes a JSONObject at two levels: top-level keys through get and put, and nested
 * values stored under a fixed container key, then a caller-named sub-object, then the key itself.
 * Reads use opt methods, so a missing or non-object level yields null rather than an exception.
 * putNested creates any missing level before it writes. Write failures are logged and swallowed.
 */
package com.qq.e.comm.plugin.cache;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

class JsonEditor extends JsonBase {

    JsonEditor() {
        super();
    }

    JsonEditor(String str) {
        super(str);
    }

    Object get(String key) {
        return this.json.opt(key);
    }

    /**
     * Returns null when the container, the named sub-object or the key is missing; getNestedObject
     * and putNested use the same container key.
     */
    Object getNested(String key, String nested) {
        JSONObject prop = this.json.optJSONObject(decrypt_string.decrypt(new int[]{52109, 253, 254}));
        JSONObject jSONObject;
        if (prop != null) {
            jSONObject = prop.optJSONObject(nested);
        } else {
            jSONObject = null;
        }
        if (jSONObject != null) {
            return jSONObject.opt(key);
        }
        return null;
    }

    /**
     * The returned object is the one held inside json, so changing it changes this editor's data.
     */
    JSONObject getNestedObject(String nested) {
        JSONObject prop = this.json.optJSONObject(decrypt_string.decrypt(new int[]{52109, 253, 254}));
        return prop == null ? null : prop.optJSONObject(nested);
    }

    /**
     * putOpt does nothing when the key or value is null, so put cannot remove a key. Only
     * putNested removes, and only at the nested level.
     */
    void put(String key, Object str) {
        try {
            this.json.putOpt(key, str);
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{2395, 30, 35, 56, 62, 43, 47, 50, 52, 53, 123, 44, 51, 50, 55, 62, 123, 46, 43, 63, 58, 47, 62, 123, 40, 62, 47, 47, 50, 53, 60}));
        }
    }

    /**
     * 写入嵌套对象中的值，值为 null 时移除该键
     */
    void putNested(String key, Object str, String nested) {
        // This is built from the same array as the readers, so reads and writes address the same
        // container.
        final String NESTED = decrypt_string.decrypt(new int[]{57388, 92, 95});
        try {
            JSONObject prop = this.json.optJSONObject(NESTED);
            if (prop == null) {
                prop = new JSONObject();
                // Missing levels are attached before the value is written. For example, removing a
                // key on an empty object still leaves an empty container holding an empty
                // sub-object.
                this.json.putOpt(NESTED, prop);
            }
            JSONObject jSONObject = prop.optJSONObject(nested);
            if (jSONObject == null) {
                jSONObject = new JSONObject();
                prop.putOpt(nested, jSONObject);
            }
            if (str == null) {
                jSONObject.remove(key);
            } else {
                jSONObject.putOpt(key, str);
            }
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{4310, 147, 174, 181, 179, 166, 162, 191, 185, 184, 246, 161, 190, 191, 186, 179, 246, 163, 166, 178, 183, 162, 179, 246, 165, 179, 162, 162, 191, 184, 177}));
        }
    }

}
