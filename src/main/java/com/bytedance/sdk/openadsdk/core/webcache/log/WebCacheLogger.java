package com.bytedance.sdk.openadsdk.core.webcache.log;

import com.bytedance.sdk.component.utils.Logger;

/**
 * Log lines of the web resource cache, under one tag.
 */
public final class WebCacheLogger {
    private static final String TAG = "WebCacheLogger";

    private WebCacheLogger() {
    }

    public static void info(String message) {
        Logger.info(TAG, message);
    }

    public static void error(String message) {
        Logger.e(TAG, message);
    }
}
