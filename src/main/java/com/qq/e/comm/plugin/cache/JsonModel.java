/*
 * Flat key/value JSON model that DefaultConfig extends. get returns any top-level value, or null
 * when it is missing. put adds or replaces a value and logs instead of throwing. toString wraps
 * the JSON text between two fixed strings.
 */
package com.qq.e.comm.plugin.cache;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;

class JsonModel extends JsonBase {

    JsonModel() {
        super();
    }

    JsonModel(String str) {
        super(str);
    }

    Object get(String key) {
        return this.json.opt(key);
    }

    /**
     * putOpt skips null keys and values, so put(key, null) leaves an existing entry unchanged
     * rather than clearing it.
     */
    void put(String key, Object str) {
        try {
            this.json.putOpt(key, str);
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{43676, 217, 228, 255, 249, 236, 232, 245, 243, 242, 188, 235, 244, 245, 240, 249, 188, 233, 236, 248, 253, 232, 249, 188, 239, 249, 232, 232, 245, 242, 251}));
        }
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{4870, 65, 66, 82, 85, 66, 77, 85, 99, 114, 114, 111, 104, 97, 93}) + this.json.toString() + decrypt_string.decrypt(new int[]{40763, 102});
    }

}
