package com.vivo.mobilead.antifraud.report.config;

/**
 * The cache and config versions the server's last answer named, kept for the process.
 */
public final class ConfigVersionStore {

    private static final ConfigVersionStore INSTANCE = new ConfigVersionStore();

    private int cacheVersion = -1;
    private int configVersion = -1;

    private ConfigVersionStore() {
    }

    public static ConfigVersionStore getInstance() {
        return INSTANCE;
    }

    public synchronized void saveVersions(int cacheVersion, int configVersion) {
        this.cacheVersion = cacheVersion;
        this.configVersion = configVersion;
    }
}
