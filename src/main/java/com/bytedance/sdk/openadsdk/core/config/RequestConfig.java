/*
 * Parses request settings from JSON: a count, a level, a timeout that defaults to 100, and a
 * nested JSON string carrying a url and a size; toJson writes them back. The static helpers read
 * the config from an AdData and return null, false or 0 when the ad or its config is missing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestConfig {
    public int count;
    public int level;
    /**
     * Keeps 100 when the input is null or the key is missing.
     */
    public long timeoutMs = 100L;

    public String url;
    public long size;

    public RequestConfig(JSONObject json) {
        if (json == null) return;

        count = json.optInt(decrypt_string.decrypt(new int[]{40317, 13, 15, 24, 17, 18, 28, 25, 34, 9, 4, 13, 24}));
        level = json.optInt(decrypt_string.decrypt(new int[]{15234, 242, 240, 231, 238, 237, 227, 230, 221, 224, 231, 234, 227, 244, 235, 237, 240}), 0);
        timeoutMs = json.optLong(decrypt_string.decrypt(new int[]{4284, 209, 217, 209, 211, 206, 197, 227, 208, 213, 209, 213, 200}), 100L);

        try {
            String data = json.optString(decrypt_string.decrypt(new int[]{15087, 131, 142, 129, 139, 134, 129, 136, 176, 159, 142, 136, 138, 176, 159, 157, 138, 131, 128, 142, 139, 176, 140, 128, 129, 137, 134, 136}));
            // An empty or missing data string leaves url null and size 0.
            if (TextUtils.isEmpty(data)) return;
            // Malformed text throws here and is caught below, leaving url and size unset while
            // count, level and timeout are already set.
            JSONObject dataJson = new JSONObject(data);
            url = dataJson.optString(decrypt_string.decrypt(new int[]{21925, 198, 205, 196, 203, 203, 192, 201, 250, 203, 196, 200, 192}));
            size = dataJson.optLong(decrypt_string.decrypt(new int[]{64678, 212, 195, 213, 201, 211, 212, 197, 195, 229, 201, 211, 200, 210}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{39140, 148, 150, 129, 136, 139, 133, 128, 187, 144, 157, 148, 129}), count);
            json.put(decrypt_string.decrypt(new int[]{3591, 119, 117, 98, 107, 104, 102, 99, 88, 101, 98, 111, 102, 113, 110, 104, 117}), level);
            json.put(decrypt_string.decrypt(new int[]{40607, 242, 250, 242, 240, 237, 230, 192, 243, 246, 242, 246, 235}), timeoutMs);
            // Without a url the nested block is left out entirely, so size is written only
            // together with url. The block is put as an object, and optString in the constructor
            // turns it back into JSON text that can be parsed again.
            if (TextUtils.isEmpty(url)) return json;
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{42359, 20, 31, 22, 25, 25, 18, 27, 40, 25, 22, 26, 18}), url);
            data.put(decrypt_string.decrypt(new int[]{59705, 75, 92, 74, 86, 76, 75, 90, 92, 122, 86, 76, 87, 77}), size);
            json.put(decrypt_string.decrypt(new int[]{592, 60, 49, 62, 52, 57, 62, 55, 15, 32, 49, 55, 53, 15, 32, 34, 53, 60, 63, 49, 52, 15, 51, 63, 62, 54, 57, 55}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getRequestUrl(AdData ad) {
        return ad == null || ad.getRequestConfig() == null ? null : ad.getRequestConfig().url;
    }

    public static boolean isActive(AdData ad) {
        // Active only when count is exactly 1 and level is not negative; for example count 1 with
        // level -1 gives false.
        return ad != null && ad.getRequestConfig() != null && ad.getRequestConfig().count == 1 && ad.getRequestConfig().level >= 0;
    }

    public static long getTimeout(AdData ad) {
        // Returns 0 when the config is missing, which differs from the default of 100 in a parsed
        // config.
        return ad == null || ad.getRequestConfig() == null ? 0 : ad.getRequestConfig().timeoutMs;
    }
}
