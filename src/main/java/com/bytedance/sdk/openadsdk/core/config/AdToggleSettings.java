package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/** The toggle block of an ad (see {@link ToggleConfig}), kept on the ad and written back with it. */
public class AdToggleSettings {
    private final ToggleConfig nestedConfig;

    /** Reads the toggle block from the ad JSON. */
    public AdToggleSettings(JSONObject json) {
        nestedConfig = new ToggleConfig(json);
    }

    /** The ad's toggle block, or null when the ad has none. */
    public static ToggleConfig getNestedConfig(AdData adData) {
        AdToggleSettings settings = adData == null ? null : adData.getToggleSettings();
        return settings == null ? null : settings.nestedConfig;
    }

    /** Writes the toggle block into the ad's JSON snapshot. */
    public void appendTo(JSONObject json) {
        nestedConfig.toJson(json);
    }

    /** Whether the second reward is off while the ad plays in the background (CountdownController):
     *  the toggle block carries no such switch in the tree, so it is not. */
    public static boolean isUseBackground(AdData adData) {
        return false;
    }

    /** The toggle block's material items (RewardVideoLoader): the block carries no item list in the tree, so none. */
    public static java.util.ArrayList<MaterialItem> getItems(AdData adData) {
        return new java.util.ArrayList<MaterialItem>();
    }
}
