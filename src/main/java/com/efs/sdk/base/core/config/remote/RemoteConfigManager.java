package com.efs.sdk.base.core.config.remote;

import java.util.HashMap;
import java.util.Map;

/** The configuration the server hands down: its version, the send URL and the flow quotas. */
public final class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    /** Base address of the log server; a setting, so that it can point at this machine. */
    static final String SERVER_PROPERTY = "efs.server";
    public final RemoteConfig remoteConfig = new RemoteConfig();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The server told of a newer configuration version: keep it (each request carries it). No
     * configuration body is fetched, so the flow quotas stay empty and the limiter keeps its own.
     */
    public void refreshConfig(int version) {
        synchronized (remoteConfig) {
            if (version > remoteConfig.mConfigVersion) {
                remoteConfig.mConfigVersion = version;
            }
        }
    }

    public Map<String, String> getFlowLimitMap() {
        return remoteConfig.mFlowLimits;
    }

    /** The address logs are sent to (the server setting); forceHttp takes it over plain http. */
    public String getSendUrl(boolean forceHttp) {
        String server = System.getProperty(SERVER_PROPERTY, "");
        return forceHttp ? server.replaceFirst("^https:", "http:") : server;
    }

    public static final class RemoteConfig {
        public int mConfigVersion = -1;
        public final Map<String, String> mFlowLimits = new HashMap<>();
    }
}
