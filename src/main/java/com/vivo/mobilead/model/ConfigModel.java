package com.vivo.mobilead.model;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * The SDK config the server hands down: its version and the switches the ad classes read.
 */
public class ConfigModel {

    private final int version;
    private final boolean closeButtonEnabled;
    private final boolean extraParamEnabled;

    public ConfigModel(int version, boolean closeButtonEnabled, boolean extraParamEnabled) {
        this.version = version;
        this.closeButtonEnabled = closeButtonEnabled;
        this.extraParamEnabled = extraParamEnabled;
    }

    /**
     * Reads the config object of a config response; a null object gives the defaults. The version
     * goes under the name AdListTask sends the stored config version with; the close-button and
     * extra-parameter switches have no name in the tree and no job needs them: they stay off.
     */
    public static ConfigModel fromJson(JSONObject json) {
        if (json == null) {
            return new ConfigModel(0, false, false);
        }
        return new ConfigModel(json.optInt(decrypt_string.decrypt(new int[]{443, 216, 211, 218, 213, 213, 222, 215, 242, 213, 221, 212})), false, false);
    }

    public int getVersion() {
        return version;
    }

    /** Whether native ads get the SDK's close button. */
    public boolean isCloseButtonEnabled() {
        return closeButtonEnabled;
    }

    public boolean isExtraParamEnabled() {
        return extraParamEnabled;
    }
}
