package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its caller (the splash view's loadSplash): what a splash view is shown from: the
 * context, the slot's code id and slot, the loaded ad (SplashLoadController's SplashResult) and its
 * media (the media loaders' SplashAdResult), whether it came from the cache and the request info.
 */
public class SplashLoadParams {
    private final Context context;
    private final String codeId;
    private final AdCacheEntry adSlot;
    private final SplashResult result;
    private final SplashAdResult adResult;
    private final boolean fromCache;
    private final String requestInfo;

    public SplashLoadParams(Context context, String codeId, AdCacheEntry adSlot, SplashResult result,
                            SplashAdResult adResult, boolean fromCache, String requestInfo) {
        this.context = context;
        this.codeId = codeId;
        this.adSlot = adSlot;
        this.result = result;
        this.adResult = adResult;
        this.fromCache = fromCache;
        this.requestInfo = requestInfo;
    }

    public Context getContext() {
        return context;
    }

    public String getCodeId() {
        return codeId;
    }

    public AdCacheEntry getAdSlot() {
        return adSlot;
    }

    public SplashResult getResult() {
        return result;
    }

    public SplashAdResult getAdResult() {
        return adResult;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public String getRequestInfo() {
        return requestInfo;
    }
}
