/*
 * Two checks on live ad payloads. checkJsonArray fails a JSON array of components when any element
 * names one of three blocked component types. hasUgenoFlag reports whether the ad's template
 * config carries one particular key.
 */
package com.bytedance.sdk.openadsdk.core.live.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.slot.ConfigHolder;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveJsonChecker {
    public static boolean checkJsonArray(String json) {
        // An empty string has no components, so it passes.
        if (TextUtils.isEmpty(json)) return true;
        
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for a non-object element, and the catch then passes the
                // whole array even if a later element would match.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    // The null default makes a missing name compare unequal to every blocked
                    // value.
                    String componentName = jsonObject.optString(decrypt_string.decrypt(new int[]{64819, 93, 82, 94, 86}), null);
                    if (TextUtils.equals(componentName, decrypt_string.decrypt(new int[]{55185, 244, 242, 206, 227, 244, 230, 240, 227, 245, 206, 246, 254, 253, 245})) ||
                        TextUtils.equals(componentName, decrypt_string.decrypt(new int[]{58514, 224, 247, 229, 243, 224, 246, 205, 245, 253, 254, 246})) || 
                        TextUtils.equals(componentName, decrypt_string.decrypt(new int[]{32961, 160, 180, 181, 169, 158, 179, 164, 182, 160, 179, 165, 158, 166, 174, 173, 165}))) {
                        return false;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Unparsable input passes, the same as empty input.
            return true;
        }
        return true;
    }
    
    public static boolean hasUgenoFlag(AdData adSlot) {
        ConfigHolder template = adSlot.getConfigHolder();
        if (template != null) {
            JSONObject config = template.getConfigJson();
            if (config != null) {
                // opt returns JSONObject.NULL, not null, for an explicit JSON null, so a key
                // present with a null value still counts as set.
                return config.opt(decrypt_string.decrypt(new int[]{34746, 201, 217, 210, 223, 215, 219, 229, 215, 219, 202})) != null;
            }
        }
        return false;
    }
}
