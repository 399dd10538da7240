package com.qq.e.comm.plugin.poll;

/**
 * The settings the SDK polls from its config server. The request report sends the poll state.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The state of the config poll; no poll runs in this build (no config server), so null. */
    public Integer getState() {
        return null;
    }
}
