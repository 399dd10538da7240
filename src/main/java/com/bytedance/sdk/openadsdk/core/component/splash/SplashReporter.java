package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Splash load reports. Written from its caller (SplashAdLoader): the event and label names the
 * SDK reports under are not in the tree, so the outcome only goes to the debug log.
 */
public class SplashReporter {

    public static void reportPreloadResult(AdCacheEntry entry, boolean success, long startTime, long endTime) {
        Logger2.debug("SplashReporter", "preload " + (entry != null ? entry.getSlotId() : null)
                + " success=" + success + " ms=" + (endTime - startTime));
    }
}
