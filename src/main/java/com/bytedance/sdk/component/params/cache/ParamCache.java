package com.bytedance.sdk.component.params.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra click parameters kept per ad (key: the ad's hash code and tag), read when a click is sent
 * (interaction.action.VideoEventReporter, download.action.DownloadBridgeController). Nothing in the
 * tree keeps any, so every key reads an empty map.
 */
public class ParamCache {
    private static final ParamCache INSTANCE = new ParamCache();

    public static ParamCache getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getParams(String key) {
        return new HashMap<>();
    }
}
