package com.bytedance.sdk.openadsdk.core.monitor;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

/**
 * The check SdkInitUtils runs five seconds after init (written for that caller): the start
 * passed when the SDK is up and not switched off.
 */
public final class StartupChecker {
    private StartupChecker() {
    }

    public static boolean check() {
        AdSdkManager manager = AdSdkManager.getInstance();
        return manager != null && !manager.isDisabled();
    }
}
