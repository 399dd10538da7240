package com.vivo.mobilead.antifraud.report;

/**
 * Holds the anti-fraud settings from the server. None has come yet (the config request's address
 * is hidden), so getConfig answers null and the callers use their defaults.
 */
public final class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private volatile RemoteConfig config;

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public RemoteConfig getConfig() {
        return config;
    }
}
