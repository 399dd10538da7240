package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;

import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its caller (the splash view, once a show is reported): the preload of the next
 * splash for the same slot.
 */
public class SplashPreloader {
    public static void preload(Context context, AdCacheEntry slot) {
        // Nothing in the tree stores a splash ad (SplashContext reads every slot as uncached), so a
        // preload has nowhere to keep what it loads: none is made.
    }
}
