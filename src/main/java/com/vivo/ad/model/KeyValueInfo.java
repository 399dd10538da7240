/*
 * Reads one key string and one value string from a JSON object with JsonParserUtil, each under a
 * key built by decrypt_string.decrypt. Both are public fields that callers can read or overwrite
 * directly.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class KeyValueInfo implements Serializable {
    public String key;
    public String value;

    public KeyValueInfo(JSONObject jsonObject) {
        key = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                18482, 93, 64, 91, 85, 91, 92, 123, 86}), jsonObject);
        value = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                59809, 209, 192, 213, 201}), jsonObject);
    }
}
