package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.core.SdkConfig;

/**
 * The SDK's public entry.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return SdkConfig.SDK_VERSION;
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
