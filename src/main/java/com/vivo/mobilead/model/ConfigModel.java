package com.vivo.mobilead.model;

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
     * Reads the config object of a config response; a null object gives the defaults. The field
     * names are nowhere in the tree: version and close button are guessed names, the extra
     * parameter switch (no job needs it) stays off.
     */
    public static ConfigModel fromJson(JSONObject json) {
        if (json == null) {
            return new ConfigModel(0, false, false);
        }
        return new ConfigModel(json.optInt("version"), json.optInt("closeButton") == 1, false);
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
