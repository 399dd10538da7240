package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * The splash ad cache that the cache loader (SplashAdLoader) asks: whether a slot has a cached
 * ad, whether a slot's entry is usable, and reading the cached ad back. Written from its callers.
 * Nothing in the tree stores a splash ad (no caller writes one), so every slot reads as having no
 * cached ad and a read reports failure; the cache loader then fails with its own "no cache" type.
 */
public class SplashContext {

    /** Set up on SDK start when the splash switch is on. There is no stored splash ad to load. */
    public static void init() {
    }

    /** Released when the SDK shuts down after a crash. No splash ad is stored, so none is dropped. */
    public static void release(Context context) {
    }

    public boolean hasCachedAd(String slotId) {
        return false;
    }

    /** An entry without its ad can't be shown from the cache. */
    public boolean isCacheInvalid(AdCacheEntry entry, boolean checkAd) {
        return entry == null || (checkAd && entry.getMeta() == null);
    }

    public void readCachedAd(String slotId, CacheReadCallback callback) {
        callback.onCacheFailed();
    }

    /** The outcome of reading a slot's cached ad. */
    public interface CacheReadCallback {
        void onCacheRead(SplashResult result);

        void onCacheFailed();
    }
}
