package com.bytedance.sdk.openadsdk.core.live;

import com.bytedance.sdk.openadsdk.core.live.action.LiveAction;
import com.bytedance.sdk.openadsdk.core.live.action.LiveAdManager;

/**
 * Where the SDK reaches the live plugin: the one {@link LiveAction}, a {@link LiveAdManager}
 * made on first use (it looks the plugin up through the host's bridges as it is made).
 */
public class AdAbHelper {
    private static volatile LiveAction instance;

    public static LiveAction getInstance() {
        if (instance == null) {
            synchronized (AdAbHelper.class) {
                if (instance == null) {
                    instance = new LiveAdManager();
                }
            }
        }
        return instance;
    }
}
