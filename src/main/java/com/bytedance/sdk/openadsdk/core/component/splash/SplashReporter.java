package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Splash load reports. Written from its caller (SplashAdLoader): the event and label names the
 * SDK reports the preload's outcome under are not in the tree, so nothing is reported.
 */
public class SplashReporter {

    public static void reportPreloadResult(AdCacheEntry entry, boolean success, long startTime, long endTime) {
    }
}
