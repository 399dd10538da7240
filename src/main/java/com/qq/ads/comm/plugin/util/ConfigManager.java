package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.core.PluginManager;

/**
 * The QUIC settings: whether QUIC is on, and the level a URL runs at (0 = plain HTTP, not
 * reported; 1 = plain HTTP, reported; 2 or more = tried over QUIC first).
 */
public class ConfigManager {
    static final String KEY_ENABLED = "quic_enabled";
    static final String KEY_LEVEL = "quic_level";
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isFeatureEnabled() {
        return PluginManager.getInstance().getHelper().getInt(KEY_ENABLED, 0) == 1;
    }

    /** Only http and https URLs can run over QUIC; any other URL is level 0. */
    public int getUrlLevel(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return 0;
        }
        return PluginManager.getInstance().getHelper().getInt(KEY_LEVEL, 0);
    }
}
