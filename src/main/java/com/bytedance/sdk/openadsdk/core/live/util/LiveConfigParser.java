/*
 * Reads live-related settings and counts out of JSON config strings and show maps. isConfigEnabled
 * parses a config string and requires one named section to exist. It then returns the inverse of
 * hasEnabledItem, which scans an array of entries for one that is active, limited and time-bound.
 * The two count getters read the same key, one from a JSON extra string and one from a map, and
 * each falls back to 0.
 */
package com.bytedance.sdk.openadsdk.core.live.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveConfigParser {
    public static boolean isConfigEnabled(String configJson) {
        try {
            if (TextUtils.isEmpty(configJson)) return false;
            
            JSONObject json = new JSONObject(configJson);
            // optJSONObject returns null when the key is absent or its value is not an object, so
            // a config without this section counts as disabled.
            JSONObject status = json.optJSONObject(decrypt_string.decrypt(new int[]{42669, 200, 195, 217, 200, 223, 242, 223, 200, 220, 216, 200, 222, 217}));
            if (status == null) return false;
            
            // Parses the whole string again rather than reusing json. The result is true only when
            // the section exists and no entry qualifies, so a config with one qualifying entry
            // gives false.
            return !hasEnabledItem(configJson);
            
        } catch (Exception e) {
            // Malformed JSON ends up here and is reported as disabled.
            return false;
        }
    }
    
    private static boolean hasEnabledItem(String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString)) return false;
            
            JSONObject data = new JSONObject(jsonString);
            JSONObject items = data.optJSONObject(decrypt_string.decrypt(new int[]{18426, 159, 148, 142, 159, 136, 165, 136, 159, 139, 143, 159, 137, 142}));
            if (items == null) return false;
            
            // optInt yields 0 for a missing or non-numeric value, and 0 fails the strategy check
            // below.
            int strategyType = items.optInt(decrypt_string.decrypt(new int[]{20456, 137, 139, 156, 129, 158, 129, 156, 145, 183, 156, 145, 152, 141}));
            JSONArray configArray = items.optJSONArray(decrypt_string.decrypt(new int[]{25651, 90, 93, 80, 65, 108, 80, 92, 70, 67, 92, 93}));
            
            // Only strategy 1 is scanned; any other value means no entry qualifies.
            if (strategyType != 1) return false;
            if (configArray == null) return false;
            
            // Stops at the first entry whose status is 1, limit is above 0 and end value is above
            // 0. For example, {status 1, limit 3, end 0} is skipped.
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject config = configArray.optJSONObject(i);
                
                int status = config.optInt(decrypt_string.decrypt(new int[]{3164, 53, 50, 40, 57, 46, 61, 63, 40, 53, 51, 50, 3, 40, 37, 44, 57}));
                if (status == 1) {
                    int limit = config.optInt(decrypt_string.decrypt(new int[]{21763, 119, 98, 112, 104, 92, 119, 106, 110, 102}));
                    if (limit > 0) {
                        long endTime = config.optLong(decrypt_string.decrypt(new int[]{9496, 110, 121, 116, 109, 125}));
                        if (endTime > 0) return true;
                    }
                }
            }
        } catch (Exception e) {
            // A non-object element leaves config null, the optInt call on it throws, and the scan
            // ends here with false.
            return false;
        }
        return false;
    }
    
    /**
     * Written for the live handler: the same count read out of the ad's extra JSON instead of the
     * show map, under the key getCountFromMap reads (a guess: the caller names no key). An empty,
     * unparsable or keyless extra gives 0.
     */
    public static int getCountFromExtra(String extra) {
        if (TextUtils.isEmpty(extra)) return 0;
        try {
            // optInt gives 0 when the key is missing or not a number; invalid JSON throws and is
            // caught below.
            return new JSONObject(extra).optInt(decrypt_string.decrypt(new int[]{27559, 203, 206, 209, 194, 248, 212, 198, 198, 212, 248, 215, 198, 213, 198, 202, 248, 206, 201, 211, 194, 213, 198, 196, 211, 206, 200, 201, 248, 211, 222, 215, 194}));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getCountFromMap(Map<String, Object> dataMap) {
        String KEY = decrypt_string.decrypt(new int[]{27559, 203, 206, 209, 194, 248, 212, 198, 198, 212, 248, 215, 198, 213, 198, 202, 248, 206, 201, 211, 194, 213, 198, 196, 211, 206, 200, 201, 248, 211, 222, 215, 194});
        try {
            // A missing key yields null, whose unboxing throws; a non-Integer value fails the
            // cast; a null map throws too. All three cases return 0 below.
            return (Integer) dataMap.get(KEY);
        } catch (Exception e) {
            return 0;
        }
    }
}
