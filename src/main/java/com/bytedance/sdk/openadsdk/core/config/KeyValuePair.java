/*
 * Mutable holder of four strings whose toString renders them as a small JSON object. The
 * constructor and update take their arguments in the order scope, value, key, label, which differs
 * from the field order.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class KeyValuePair {
    private String key;
    private String value;
    private String scope;
    private String label;


    /**
     * Parameters map as type to scope, val to value, k to key and title to label.
     */
    public KeyValuePair(String type, String val, String k, String title) {
        key = k;
        value = val;
        scope = type;
        label = title;
    }

    public void update(String type, String val, String k, String title) {
        key = k;
        value = val;
        scope = type;
        label = title;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // The chained puts stop at the first exception, which is swallowed, so the text holds
            // only the keys added before it; a null value removes that key instead of storing it.
            obj.put(decrypt_string.decrypt(new int[]{2842, 110, 113}), key).put(decrypt_string.decrypt(new int[]{48650, 124, 110}), scope).put(decrypt_string.decrypt(new int[]{40664, 187, 170}), label).put(decrypt_string.decrypt(new int[]{59322, 223, 200, 200}), value);
        } catch (Exception ee) {
            // ignore
        }
        return obj.toString();
    }

}
