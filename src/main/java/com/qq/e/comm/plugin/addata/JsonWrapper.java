/*
 * Holds a JSON object and one nested object taken from it at construction. ext is null when the
 * source is null or lacks that nested object. getRaw returns the held object itself.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

public class JsonWrapper {
    private JSONObject raw;
    public JSONObject ext;

    public JsonWrapper(JSONObject jSONObject) {
        this.raw = jSONObject;
        this.ext = jSONObject == null ? null : jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{50133,165,185,180,172,182,179,178}));
    }

    public JSONObject getRaw() {
        return this.raw;
    }

    @Override
    public String toString() {
        if (this.raw == null) {
            return decrypt_string.decrypt(new int[]{11056,75,77});
        }
        return this.raw.toString();
    }
}
