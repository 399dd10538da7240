package com.qq.e.comm.plugin.addata;

import org.json.JSONObject;

/**
 * Display settings of an ad request, filled by SettingsParser: whether it is enabled, whether the
 * close button shows, and the ad's own config block.
 */
class AdSettings {
    boolean enabled;
    boolean showClose;
    AdSettingsConfig adConfig;

    AdSettings(JSONObject json) {
        if (json != null) {
            SettingsParser.parseSettings(this, json);
        }
    }
}
