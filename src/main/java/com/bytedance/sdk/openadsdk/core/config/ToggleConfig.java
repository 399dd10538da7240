/*
 * Reads four toggle settings, two flags and two integers, from a nested object inside a settings
 * JSON, and can write them back as a nested object into another JSON. It also offers static checks
 * on an AdData. The static methods look up an instance through AdToggleSettings.getNestedConfig
 * and fall back to false or 0 when that returns null. canShow combines the enabled flag with the
 * ad's skip time, last show time, status and landing URL.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ToggleConfig {
    private boolean enabled, forced;
    private int limit, interval;
    /**
     * Expects a non-null jsonObject. When the nested object is missing, the fields keep their Java
     * defaults of false and 0. These match the optBoolean and optInt fallbacks used when an
     * individual key is absent.
     */
    public ToggleConfig(JSONObject jsonObject){
        JSONObject toggleObj = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{53417, 222, 192, 199, 205, 198, 222, 246, 197, 200, 199, 205, 192, 199, 206}));
        if (toggleObj == null) {
            return;
        }
        enabled = toggleObj.optBoolean(decrypt_string.decrypt(new int[]{18799, 12, 14, 1, 48, 5, 26, 2, 31, 48, 27, 0, 48, 3, 14, 1, 11, 6, 1, 8}), false);
        forced = toggleObj.optBoolean(decrypt_string.decrypt(new int[]{17537, 226, 224, 239, 222, 226, 237, 232, 226, 234, 222, 245, 238, 222, 237, 224, 239, 229, 232, 239, 230}), false);
        limit = toggleObj.optInt(decrypt_string.decrypt(new int[]{40910, 175, 187, 186, 161, 145, 186, 161, 145, 162, 175, 160, 170, 167, 160, 169, 145, 186, 183, 190, 171}), 0);
        interval = toggleObj.optInt(decrypt_string.decrypt(new int[]{31304, 41, 61, 60, 39, 23, 60, 39, 23, 36, 41, 38, 44, 33, 38, 47, 23, 60, 33, 37, 45}), 0);
    }

    /**
     * Fills the nested object first and attaches it to json only after all four puts succeed. On a
     * JSONException the message is logged and json is left unchanged.
     */
    public void toJson(JSONObject json){
        if (json == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(decrypt_string.decrypt(new int[]{31, 124, 126, 113, 64, 117, 106, 114, 111, 64, 107, 112, 64, 115, 126, 113, 123, 118, 113, 120}), enabled);
            object.put(decrypt_string.decrypt(new int[]{22131, 16, 18, 29, 44, 16, 31, 26, 16, 24, 44, 7, 28, 44, 31, 18, 29, 23, 26, 29, 20}), forced);
            object.put(decrypt_string.decrypt(new int[]{64008, 105, 125, 124, 103, 87, 124, 103, 87, 100, 105, 102, 108, 97, 102, 111, 87, 124, 113, 120, 109}), limit);
            object.put(decrypt_string.decrypt(new int[]{7292, 29, 9, 8, 19, 35, 8, 19, 35, 16, 29, 18, 24, 21, 18, 27, 35, 8, 21, 17, 25}), interval);
            json.put(decrypt_string.decrypt(new int[]{62736, 103, 121, 126, 116, 127, 103, 79, 124, 113, 126, 116, 121, 126, 119}), object);
        } catch (JSONException e) {
            Logger.error(decrypt_string.decrypt(new int[]{27916, 124, 109, 126, 127, 105, 44, 102, 127, 99, 98, 54}) + e.getMessage());
        }
    }

    /**
     * Returns true only when every check passes. Example: enabled, skip time 2, last show time 5,
     * status 15 and a non-empty landing URL give true. The same ad with last show time 7, or with
     * status 6, gives false.
     */
    public static boolean canShow(AdData adData) {
        ToggleConfig nestedConfig = AdToggleSettings.getNestedConfig(adData);
        if (nestedConfig == null) {
            return false;
        }
        if (!nestedConfig.enabled) {
            return false;
        }

        if (adData.getSkipTime() == 1) {
            return false;
        }

        if (adData.getSkipTime() == 2 && adData.getLastShowTime() == 3) {
            return false;
        }

        if (adData.getSkipTime() == 2 && adData.getLastShowTime() == 7) {
            return false;
        }

        if (adData.getAdStatus() != 5 && adData.getAdStatus() != 15) {
            return false;
        }

        // getId returns the landing URL, so an ad whose landing URL is empty never passes.
        return !TextUtils.isEmpty(getId(adData));
    }

    /**
     * Unlike canShow, this and the next two getters ignore the enabled flag. Whenever a config is
     * found, they return its stored value.
     */
    public static boolean isForced(AdData adData){
        ToggleConfig nestedConfig = AdToggleSettings.getNestedConfig(adData);
        if (nestedConfig == null) {
            return false;
        }
        return nestedConfig.forced;
    }

    public static int getLimit(AdData adData){
        ToggleConfig nestedConfig = AdToggleSettings.getNestedConfig(adData);
        if (nestedConfig == null) {
            return 0;
        }
        return nestedConfig.limit;
    }

    public static int getInterval(AdData adData){
        ToggleConfig nestedConfig = AdToggleSettings.getNestedConfig(adData);
        if (nestedConfig == null) {
            return 0;
        }
        return nestedConfig.interval;
    }

    /**
     * For a null adData this returns a fixed decoded string instead of null. Otherwise the landing
     * URL serves as the id.
     */
    public static String getId(AdData adData) {
        if (adData == null) {
            return decrypt_string.decrypt(new int[]{1618});
        }
        return adData.getLandingUrl();
    }
}
