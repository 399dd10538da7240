/*
 * Carries one cache entry's URL, name, type, path, key, size and an extras JSONObject between JSON
 * and typed getters. The fields are private and only fromJson assigns them, so a CacheInfo built
 * any other way returns nulls and 0 from every getter. fromJson and toJson each take their key
 * strings from their own decrypt_string.decrypt calls, made at call time.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheInfo {
    private String url;
    private String name;
    private String type;
    private String path;
    private JSONObject extras;
    private String key;
    private int size;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public String getKey() {
        return key;
    }

    public int getSize() {
        return size;
    }

    /**
     * Returns null for a null input. Otherwise every field is read with an opt call, so a missing
     * key gives an empty string for the text fields, 0 for size and null for extras, and never
     * throws.
     */
    public static CacheInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CacheInfo cacheInfo = new CacheInfo();
		cacheInfo.url = json.optString(decrypt_string.decrypt(new int[]{62561, 8, 5}));
		cacheInfo.path = json.optString(decrypt_string.decrypt(new int[]{36735, 27, 30, 11, 30}));
		cacheInfo.type = json.optString(decrypt_string.decrypt(new int[]{29363, 198, 193, 223}));
		cacheInfo.name = json.optString(decrypt_string.decrypt(new int[]{45969, 252, 245, 164}));
		cacheInfo.key = json.optString(decrypt_string.decrypt(new int[]{44844, 73, 84, 92, 94, 73, 95, 95, 115, 75, 73, 95, 88, 89, 94, 73, 115, 92, 94, 69, 67, 94, 69, 88, 85}));
		cacheInfo.size = json.optInt(decrypt_string.decrypt(new int[]{9416, 165, 169, 188, 173, 186, 161, 169, 164, 151, 188, 177, 184, 173}));
		cacheInfo.extras = json.optJSONObject(decrypt_string.decrypt(new int[]{21907, 240, 230, 224, 231, 252, 254, 204, 240, 252, 254, 227, 252, 253, 246, 253, 231, 224}));
        return cacheInfo;
    }

    /**
     * Builds a new JSONObject on each call. org.json drops a key whose value is null, so a null
     * url or extras leaves that key out. If a put throws, the remaining puts are skipped and the
     * partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
			result.put(decrypt_string.decrypt(new int[]{62617, 240, 253}), url);
            result.put(decrypt_string.decrypt(new int[]{59156, 121, 112, 33}), name);
            result.put(decrypt_string.decrypt(new int[]{55294, 139, 140, 146}), type);
            result.put(decrypt_string.decrypt(new int[]{45534, 186, 191, 170, 191}), path);
			result.put(decrypt_string.decrypt(new int[]{21302, 91, 87, 66, 83, 68, 95, 87, 90, 105, 66, 79, 70, 83}), size);
            result.put(decrypt_string.decrypt(new int[]{33851, 88, 78, 72, 79, 84, 86, 100, 88, 84, 86, 75, 84, 85, 94, 85, 79, 72}), extras);
            result.put(decrypt_string.decrypt(new int[]{10427, 222, 195, 203, 201, 222, 200, 200, 228, 220, 222, 200, 207, 206, 201, 222, 228, 203, 201, 210, 212, 201, 210, 207, 194}), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
