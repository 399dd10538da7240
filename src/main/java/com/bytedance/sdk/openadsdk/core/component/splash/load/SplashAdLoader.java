/*
 * Loads a splash ad from the local cache and, when splash preload is enabled in the app settings,
 * preloads its material before delivering it. load checks through the SplashContext that a cached
 * ad exists for the code id and that the cache is still valid, then asks for the cached result.
 * All outcomes go to one SplashCallback through a single SplashCacheInfo that is marked as cached
 * and reused for every failure.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load;

import com.bytedance.sdk.openadsdk.core.AdRequestManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashReporter;
import com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.common.decrypt_string;

/**
 * Loads a cached splash ad and, if enabled, preloads its material before delivering it.
 */
public class SplashAdLoader {
    private String splashId;
    private AdCacheEntry meta;
    /**
     * One instance serves every load call, so fields set by an earlier failure stay until they are
     * overwritten.
     */
    private SplashCacheInfo result = new SplashCacheInfo();
    private boolean useCache;
    private SplashContext requester;

    public SplashAdLoader(SplashContext requester) {
        this.requester = requester;
        // Read once here, so a later change to the preload setting does not affect this loader.
        this.useCache = AppContext.getSettings().isSplashPreloadEnabled();
    }

    public void load(SplashSettings settings, final SplashCallback<SplashResult, SplashCacheInfo> callback) {
        // Null settings or a null callback end the load with no callback at all.
        if (settings == null || callback == null) {
            return;
        }

        result.setCached(true);
        meta = settings.getAdSlot();
        splashId = settings.getCodeId();

        if (checkPreconditions()) {
            requestMaterial(splashId, callback);
        } else {
            callback.onFailure(result);
        }
    }

    /**
     * Fails with load status 0 when there is no cached ad for the code id, or status 2 when the
     * cached entry is invalid; both set type 1.
     */
    private boolean checkPreconditions() {
        if (!requester.hasCachedAd(splashId)) {
            result.setLoadStatus(0);
            result.setType(1);
            result.setSource(decrypt_string.decrypt(new int[]{
                    2570, 100, 101, 42, 105, 107, 105, 98, 111
            }));
            return false;
        }

        if (requester.isCacheInvalid(meta, true)) {
            result.setLoadStatus(2);
            result.setType(1);
            result.setSource(decrypt_string.decrypt(new int[]{
                    22180, 199, 197, 199, 204, 193, 132, 193, 220, 212, 205, 214, 193, 192
            }));
            return false;
        }

        return true;
    }

    private void requestMaterial(String slotId, final SplashCallback<SplashResult, SplashCacheInfo> callback) {
        requester.readCachedAd(slotId, new SplashContext.CacheReadCallback() {
            @Override
            public void onCacheRead(SplashResult splashResult) {
                // With preload on, the null checks for the result and its material happen in
                // preloadVideo instead of here.
                if (useCache) {
                    preloadVideo(splashResult, callback);
                } else {
                    if (splashResult == null || splashResult.getMaterial() == null) {
                        if (splashResult == null) {
                            result.setType(1);
                            result.setSource(decrypt_string.decrypt(new int[]{
                                    26122, 100, 101, 42, 107, 110, 42, 103, 101, 110, 111, 102, 42, 105, 107, 105, 98, 111
                            }));
                            callback.onFailure(result);
                            return;
                        }
                        if (splashResult.getMaterial() == null) {
                            result.setType(1);
                            result.setSource(decrypt_string.decrypt(new int[]{
                                    11440, 222, 223, 144, 195, 192, 220, 209, 195, 216, 144, 221, 209, 196, 213, 194, 217, 209, 220
                            }));
                            callback.onFailure(result);
                            return;
                        }
                    }
                    callback.onSuccess(splashResult);
                }
            }

            @Override
            public void onCacheFailed() {
                result.setType(1);
                result.setSource(decrypt_string.decrypt(new int[]{
                        50829, 253, 236, 255, 254, 232, 173, 224, 236, 249, 232, 255, 228, 236, 225, 173, 235, 236, 228, 225
                }));
                callback.onFailure(result);
            }
        });
    }

    private void preloadVideo(final SplashResult splashResult, final SplashCallback<SplashResult, SplashCacheInfo> callback) {
        if (callback == null) {
            return;
        }

        if (splashResult == null || splashResult.getMaterial() == null) {
            result.setType(1);
            result.setSource(decrypt_string.decrypt(new int[]{
                    11212, 175, 164, 169, 175, 167, 236, 191, 169, 190, 186, 169, 190, 236, 175, 173, 175, 164, 169, 236, 169, 190, 190, 163, 190
            }));
            callback.onFailure(result);
            return;
        }

        AdData response = splashResult.getMaterial();
        String adTag = response.getAdTag();
        // The material's tag and preload timeout decide what the ad manager preloads and how long
        // it may take.
        long timeout = response.getPreloadTimeout();

        AppContext.getAdManager().preloadMaterial(adTag, timeout, new AdRequestManager.PreloadCallback() {
            @Override
            public void onPreloaded(boolean success, long startTime, long endTime) {
                // The preload result is reported before the callback in both the success and the
                // failure case.
                SplashReporter.reportPreloadResult(meta, success, startTime, endTime);
                if (success) {
                    callback.onSuccess(splashResult);
                } else {
                    // A failed preload sets type 22 and stores the preload start time as the
                    // expire time on the result.
                    result.setType(22);
                    result.setSource(decrypt_string.decrypt(new int[]{
                            46664, 43, 32, 45, 43, 35, 104, 59, 45, 58, 62, 45, 58, 104, 43, 41, 43, 32, 45, 104, 61, 38, 41, 62, 41, 33, 36, 41, 42, 36, 45
                    }));
                    result.setExpireTime(startTime);
                    callback.onFailure(result);
                }
            }
        });
    }
}
