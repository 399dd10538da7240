package com.bytedance.sdk.openadsdk.core.settings;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * Whether requests at start must wait (written for AdSettings.initModules): they do while the
 * device has no connection.
 */
public final class NetworkGate {
    private NetworkGate() {
    }

    public static boolean isBlocked() {
        return AppContext.getContext() == null || !NetworkUtils.isConnected(AppContext.getContext());
    }
}
