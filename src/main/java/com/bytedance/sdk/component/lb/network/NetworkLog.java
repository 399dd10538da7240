package com.bytedance.sdk.component.lb.network;

import com.bytedance.sdk.component.utils.Logger;

/** Log lines of the network layer; written only while the SDK's debug log is on. */
public class NetworkLog {
    private static final String TAG = "NetLog";

    public static boolean isEnabled() {
        return Logger.isDebug();
    }

    public static void verbose(String message) {
        Logger.verbose(TAG, message);
    }

    public static void logInfo(String tag, String message) {
        Logger.info(tag, message);
    }
}
