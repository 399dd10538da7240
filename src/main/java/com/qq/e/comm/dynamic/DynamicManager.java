package com.qq.e.comm.dynamic;

import com.qq.e.comm.managers.status.SDKStatus;

/**
 * The dynamic-resource switch: plugin start turns it on, and the edge resource downloader names
 * its files with its version, the plugin version, so that a new plugin fetches them anew.
 */
public class DynamicManager {
    private static final DynamicManager INSTANCE = new DynamicManager();
    private volatile boolean enabled;

    public static DynamicManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getVersion() {
        return SDKStatus.getPluginVersion();
    }
}
