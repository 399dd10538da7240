package com.ralnevan.insight.runtime;

/**
 * How long a cached config stays fresh: one hour (the tree names no interval field in a config).
 */
public final class ConfigProvider {
    private static final long DEFAULT_INTERVAL = 3600000L;

    private ConfigProvider() {
    }

    public static long getUpdateInterval(String key) {
        return DEFAULT_INTERVAL;
    }
}
