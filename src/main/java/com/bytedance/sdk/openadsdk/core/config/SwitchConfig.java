/*
 * Reads an on/off flag and a mode from a nested JSON object and writes them back, with static
 * accessors that read the config attached to an AdData. Missing data or a missing config reads as
 * disabled and not preferred.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {
    private boolean enabled;
    private int mode;

    /**
     * The argument must not be null. Without the nested object both fields stay false and 0. The
     * flag is true only for the value 1, so 2 or a missing key gives false.
     */
    public SwitchConfig(JSONObject jsonObject) {
        JSONObject switchObject = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{26760, 228, 233, 230, 236, 225, 230, 239, 215, 248, 233, 239, 237, 215, 235, 231, 230, 238}));
        if (switchObject != null) {
            enabled = switchObject.optInt(decrypt_string.decrypt(new int[]{41747, 96, 100, 122, 99, 118, 76, 113, 114, 112, 120, 76, 103, 106, 99, 118}), 0) == 1;
            mode = switchObject.optInt(decrypt_string.decrypt(new int[]{34968, 254, 241, 244, 236, 253, 234, 199, 236, 234, 249, 251, 243}), 0);
        }
    }

    /**
     * Unlike ActionConfig, this always writes the nested object, storing the flag as 1 or 0. The
     * two try blocks are separate, so if building the inner object fails, the partly filled object
     * is still attached.
     */
    public void writeTo(JSONObject jsonObject) {
        JSONObject switchObject = new JSONObject();
        try {
            switchObject.put(decrypt_string.decrypt(new int[]{59219, 32, 36, 58, 35, 54, 12, 49, 50, 48, 56, 12, 39, 42, 35, 54}), enabled ? 1 : 0);
            switchObject.put(decrypt_string.decrypt(new int[]{23836, 122, 117, 112, 104, 121, 110, 67, 104, 110, 125, 127, 119}), mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{8628, 216, 213, 218, 208, 221, 218, 211, 235, 196, 213, 211, 209, 235, 215, 219, 218, 210}), switchObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static SwitchConfig extractConfig(AdData adData) {
        if (adData != null) {
            return adData.getSwitchConfig();
        }
        return null;
    }

    public static boolean isEnabled(AdData adData) {
        SwitchConfig config = extractConfig(adData);
        if (config == null) {
            return false;
        }
        return config.enabled;
    }

    /**
     * Only mode 1 counts; the enabled flag is not checked here.
     */
    public static boolean isPreferred(AdData adData) {
        SwitchConfig config = extractConfig(adData);
        if (config == null) {
            return false;
        }
        return config.mode == 1;
    }
}
