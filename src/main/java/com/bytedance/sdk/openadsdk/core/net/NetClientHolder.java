package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.component.net.ComponentManager;

/**
 * Holds the SDK's network component (the first commit's VideoPreloadManager asks it for its
 * ComponentManager), made on first use with the builder's timeouts (10 s each).
 */
public final class NetClientHolder {
    private static final NetClientHolder INSTANCE = new NetClientHolder();

    private volatile ComponentManager netClient;

    private NetClientHolder() {
    }

    public static NetClientHolder getInstance() {
        return INSTANCE;
    }

    public ComponentManager getNetClient() {
        if (netClient == null) {
            synchronized (this) {
                if (netClient == null) {
                    netClient = new ComponentManager.Builder().build();
                }
            }
        }
        return netClient;
    }
}
