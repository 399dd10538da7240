package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSettingsConfig {
    int timeout;
    int delay;
    int maxCount;
    int limit;
    int interval;
    boolean enabled;
    double ratio;
    int level;
    boolean showClose;
    boolean autoPlay;
    int pageCount;
    boolean muted;
    int mode;
    JSONArray extras;
    String headline;
    String summary;
    int duration;
    boolean valid;

    /**
     * map must not be null: the parser and the flag read below both dereference it.
     */
    public AdSettingsConfig(JSONObject map) {
        AdSettingsConfigParser.parseConfig(this, map);
        // valid starts true. Only an explicit 1 under the flag key clears it; 0 or a missing key
        // keeps it.
        valid = true;
        int val = map.optInt(decrypt_string.decrypt(new int[]{7083, 205, 199, 217}));
        if (val == 1) {
            valid = false;
        }
    }
}
