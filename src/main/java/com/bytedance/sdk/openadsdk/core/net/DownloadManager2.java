package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.component.net.ComponentManager;

/**
 * Holds the SDK's network component (the first commit's VideoPreloadManager asks it for its
 * ComponentManager), made on first use with the builder's timeouts (10 s each).
 */
public final class DownloadManager2 {
    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private volatile ComponentManager netClient;

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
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
