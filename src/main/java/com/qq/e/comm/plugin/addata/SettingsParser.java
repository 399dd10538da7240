/*
 * Fills AdSettings from JSON. Two integer flags become booleans. A nested configuration, stored as
 * a JSON string, becomes an AdSettingsConfig, with built-in fallback text used when that string is
 * too short or cannot be parsed.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class SettingsParser {
    static void parseSettings(AdSettings settings, JSONObject jsonObject) {
        // Only the exact value 2 turns showClose on, and only 1 turns enabled on. Absent keys
        // default to 0, meaning off.
        settings.showClose = jsonObject.optInt(decrypt_string.decrypt(new int[]{27206, 42, 39, 40, 34, 47, 40, 33, 25, 54, 39, 33, 35}), 0) == 2;
        settings.enabled = jsonObject.optInt(decrypt_string.decrypt(new int[]{7322, 242, 251, 233, 197, 255, 244, 254, 249, 251, 232,
                254}), 0) == 1;
        JSONObject adConfig = null;
        String config = jsonObject.optString(decrypt_string.decrypt(new int[]{13553, 148, 137, 133}));
        // Strings shorter than two characters skip parsing entirely. Parse errors are swallowed,
        // and adConfig stays null so the fallback is tried.
        if (config != null && config.length() >= 2) {
            try {
                adConfig = new JSONObject(config);
            } catch (Exception e) {
            }
        }
        if (adConfig == null) {
            try {
                adConfig = new JSONObject(decrypt_string.decrypt(new int[]{59320, 195, 197}));
            } catch (Exception e) {
            }
        }
        // If the fallback also fails to parse, settings.adConfig is left unchanged.
        if (adConfig != null) {
            settings.adConfig = new AdSettingsConfig(adConfig);
        }
    }
}
