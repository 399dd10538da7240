package com.qq.e.comm.plugin.poll;

/**
 * The settings the SDK polls from its config server. The request report sends the poll state.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the settings an ad response carries. Which of its blocks are settings is read under
     * keys that are not in this build, so nothing is taken.
     */
    public void update(org.json.JSONObject json) {
    }

    /** The state of the config poll; no poll runs in this build (no config server), so null. */
    public Integer getState() {
        return null;
    }
}
