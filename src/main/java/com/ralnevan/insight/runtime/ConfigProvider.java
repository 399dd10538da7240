package com.ralnevan.insight.runtime;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How long a cached config stays fresh: the "update_interval" (seconds) of the app id's config,
 * one hour when the config names none.
 */
public final class ConfigProvider {
    private static final long DEFAULT_INTERVAL = 3600000L;

    private ConfigProvider() {
    }

    public static long getUpdateInterval(String key) {
        JSONArray configs = RuntimeInfo.getConfigs();
        if (configs != null) {
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.optJSONObject(i);
                if (config != null && String.valueOf(key).equals(config.optString("aid"))) {
                    long seconds = config.optLong("update_interval", 0L);
                    return seconds > 0 ? seconds * 1000L : DEFAULT_INTERVAL;
                }
            }
        }
        return DEFAULT_INTERVAL;
    }
}
