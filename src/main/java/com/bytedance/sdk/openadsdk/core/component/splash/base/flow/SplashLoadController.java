/*
 * Picks how one splash load is served, based on the mode given to startLoad, and sends every
 * outcome to a single caller callback. It can use SplashAdLoader, SplashRequester, or both. Mode 1
 * tries the ad loader and falls back to the requester when it fails. Mode 2 starts the requester
 * and then the ad loader unless isCacheBlocked says no. Mode 3 runs both and reports the first
 * success. Mode 4 uses only the ad loader, and mode 0 only the requester. The flags and
 * cachedInfo/firstResult are shared by the callbacks and are never reset, so a second startLoad on
 * the same instance starts with what the first left behind.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.base.flow;

import com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashContext;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashSettings;
import com.bytedance.sdk.openadsdk.core.component.splash.load.SplashAdLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.load.SplashRequester;
import com.bytedance.sdk.openadsdk.core.config.StatsRecord;
import com.bytedance.sdk.openadsdk.core.log.LogManager;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.common.decrypt_string;

public class SplashLoadController {

    /**
     * Set only when both request and callback were non-null in the constructor; startLoad treats a
     * null here as "do nothing".
     */
    private SplashSettings request;
    private SplashCallback<SplashResult, SplashCacheInfo> callback;
    private SplashContext context;
    /**
     * Set in mode 3 once the ad loader has failed; together with networkDone it decides when a
     * failure may go to the caller.
     */
    volatile boolean cacheReady;
    volatile boolean networkDone;
    /**
     * Set in mode 3 by whichever loader succeeds first; later successes from either side are
     * dropped.
     */
    volatile boolean firstLoaded;
    /**
     * Failure info from the ad loader, kept so a requester success that arrives later can copy its
     * type and expire time.
     */
    private SplashCacheInfo cachedInfo;
    /**
     * The requester's success, kept so an ad loader failure that arrives later can stamp type and
     * expire time onto it after the caller has it.
     */
    private SplashResult firstResult;


    /**
     * With a null request or callback the fields stay null, which makes startLoad a no-op; context
     * is stored even when null.
     */
    public SplashLoadController(SplashSettings request, SplashCallback<SplashResult, SplashCacheInfo> callback, SplashContext context) {
        if (request == null || callback == null) {
            return;
        }
        this.request = request;
        this.callback = callback;
        this.context = context;
    }

    /**
     * 启动加载
     */
    public void startLoad(int mode) {
        // Also covers the constructor's early return, so no loader is ever started without a
        // callback to report to.
        if (request == null || callback == null) {
            return;
        }
        String str = decrypt_string.decrypt(new int[]{10225, 157, 158, 144, 149, 176, 149, 209, 165, 136, 129, 148, 209});
        // The same prefix plus the mode number goes to both the debug Logger and LogManager under
        // one tag.
        String startMessage = str + mode;
        String tag = decrypt_string.decrypt(new int[]{13419, 56, 27, 7, 10, 24, 3, 52, 45, 30, 7, 7, 39, 2, 5, 0});
        Logger.debug(tag, startMessage);
        LogManager.info(tag, str + mode);

        // A mode other than 0 to 4 only logs and starts nothing, so the callback is never called.
        switch (mode) {
            case 1:
                // the requester only runs after the ad loader failed
                new SplashAdLoader(context).load(request, new SplashCallback<SplashResult, SplashCacheInfo>() {
                    @Override
                    public void onSuccess(SplashResult response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(SplashCacheInfo response) {
                        // The request takes the failed load's type and expire time before the
                        // retry; a null failure info leaves the request as it was.
                        if (response != null && request != null) {
                            request.setType(response.getType());
                            request.setExpireTime(response.getExpireTime());
                        }
                        SplashRequester requester = new SplashRequester();
                        // The requester gets the caller's callback directly, so its success or
                        // failure is passed on unchanged.
                        requester.request(request, callback);
                    }
                });
                break;
            case 2:
                SplashRequester requester = new SplashRequester();
                requester.request(request, new SplashCallback<SplashResult, SplashCacheInfo>() {
                    @Override
                    public void onSuccess(SplashResult response) {
                        firstResult = response;
                        // Covers the case where the ad loader failed first; if it fails later, its
                        // onFailure stamps the same two values onto firstResult instead.
                        if (cachedInfo != null && response != null) {
                            response.setType(cachedInfo.getType());
                            response.setExpireTime(cachedInfo.getExpireTime());
                        }
                        String message = decrypt_string.decrypt(new int[]{35942, 120824, 125328, 130575, 125439, 122566, 66331, 126582, 122617, 70, 15, 21, 37, 7, 5, 14, 3, 70}) + response.getSourceInfo();
                        String logTag = decrypt_string.decrypt(new int[]{37919, 76, 111, 115, 126, 108, 119, 64, 89, 106, 115, 115, 83, 118, 113, 116});
                        LogManager.info(logTag, message);
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(SplashCacheInfo response) {
                        String s = decrypt_string.decrypt(new int[]{33371, 121285, 124845, 127026, 124866, 119035, 68902, 121706, 69502, 123});
                        LogManager.info(decrypt_string.decrypt(new int[]{59024, 195, 224, 252, 241, 227, 248, 207, 214, 229, 252, 252, 220, 249, 254, 251}), s);
                        // In mode 2 nothing blocks a second report, so the caller can get one call
                        // from each loader, for example a requester failure followed by an ad
                        // loader success.
                        callback.onFailure(response);
                    }
                });

                AdCacheEntry cache = null;
                StatsRecord sr = null;
                // request cannot be null here because of the guard at the top; the check only
                // keeps cache and stats null-safe for isCacheBlocked.
                if (request != null) {
                    cache = request.getCacheEntry();
                    sr = request.getStatsRecord();
                }
                // When blocked, only the requester started above will report in this mode.
                boolean blocked = SplashLoadController.isCacheBlocked(cache, sr);
                if (blocked) {
                    return;
                }

                SplashAdLoader adLoader = new SplashAdLoader(context);
                adLoader.load(request, new SplashCallback<SplashResult, SplashCacheInfo>() {
                    @Override
                    public void onSuccess(SplashResult response) {
                        String message = decrypt_string.decrypt(new int[]{50099, 113824, 104683, 111066, 108074, 102675, 85198, 106915, 102700, 147, 218, 192, 240, 210, 208, 219, 214, 147}) + response.getSourceInfo();
                        String logTag = decrypt_string.decrypt(new int[]{7135, 140, 175, 179, 190, 172, 183, 128, 153, 170, 179, 179, 147, 182, 177, 180});
                        LogManager.info(logTag, message);
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(SplashCacheInfo response) {
                        // Stored before the callback so that a requester success arriving
                        // afterwards still picks up this type and expire time.
                        cachedInfo = response;
                        String str = decrypt_string.decrypt(new int[]{58621, 174, 141, 145, 156, 142, 149, 162, 187, 136, 145, 145, 177, 148, 147, 150});
                        String s = decrypt_string.decrypt(new int[]{58246, 105621, 112862, 102895, 99871, 110886, 93435, 113335, 93859, 166, 166});
                        LogManager.info(str, s);
                        if (firstResult != null && response != null) {
                            firstResult.setType(response.getType());
                            firstResult.setExpireTime(response.getExpireTime());
                        }
                        callback.onFailure(response);
                    }
                });
                break;
            case 3:
                // both run at once: the first success is reported, a failure only once both failed
                SplashRequester networkLoader = new SplashRequester();
                networkLoader.request(request, new SplashCallback<SplashResult, SplashCacheInfo>() {
                    @Override
                    public void onSuccess(SplashResult response) {
                        // Saved even when the result is dropped, so a later ad loader failure can
                        // still stamp type and expire time onto it.
                        firstResult = response;
                        if (firstLoaded) {
                            return;
                        }
                        if (cachedInfo != null && response != null) {
                            response.setType(cachedInfo.getType());
                            response.setExpireTime(cachedInfo.getExpireTime());
                        }
                        firstLoaded = true;
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(SplashCacheInfo response) {
                        // A requester failure is passed on only if the ad loader has already
                        // failed. If the ad loader succeeded instead, cacheReady stays false and
                        // the caller sees just that success.
                        networkDone = true;
                        if (cacheReady) {
                            callback.onFailure(response);
                        }
                    }
                });
                SplashAdLoader cacheLoader = new SplashAdLoader(context);
                cacheLoader.load(request, new SplashCallback<SplashResult, SplashCacheInfo>() {
                    @Override
                    public void onSuccess(SplashResult response) {
                        if (firstLoaded) {
                            return;
                        }
                        firstLoaded = true;
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(SplashCacheInfo response) {
                        // cachedInfo is filled before cacheReady is set, so a requester success
                        // that sees the flag also finds the info.
                        cachedInfo = response;
                        if (firstResult != null && response != null) {
                            firstResult.setType(response.getType());
                            firstResult.setExpireTime(response.getExpireTime());
                        }
                        cacheReady = true;
                        // The second of the two failures makes the report, with its own argument.
                        // For example, if the requester fails first and this loader fails next,
                        // the caller gets this loader's info.
                        if (networkDone) {
                            callback.onFailure(response);
                        }
                    }
                });
                break;
            case 4:
                // The wrapper only forwards, so the caller sees exactly what the ad loader
                // reports.
                SplashAdLoader local = new SplashAdLoader(context);
                local.load(request, new SplashCallback<SplashResult, SplashCacheInfo>() {
                    @Override
                    public void onSuccess(SplashResult response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(SplashCacheInfo response) {
                        callback.onFailure(response);
                    }
                });
                break;
            case 0:
                SplashRequester defaultRequester = new SplashRequester();
                // Like mode 1's fallback, the requester reports straight to the caller's callback.
                defaultRequester.request(request, callback);
                break;
        }

    }

    /**
     * True only when both arguments are non-null, the cache has a non-empty file path and
     * eventCount is zero or less. For example, a file path with eventCount 0 is valid, while
     * eventCount 1 makes it invalid.
     */
    public static boolean isCacheValid(AdCacheEntry cache, StatsRecord stats) {
        return cache != null && stats != null && !TextUtils.isEmpty(cache.getFilePath()) && stats.eventCount <= 0;
    }

    /**
     * Tests bit value 8 of the stored retry count, and only for a valid cache. For example, a
     * count of 12 (binary 1100) gives 12 & 8 = 8, so blocked; a count of 5 gives 0, so not
     * blocked; an invalid cache is never blocked.
     */
    public static boolean isCacheBlocked(AdCacheEntry cache, StatsRecord stats) {
        boolean valid = isCacheValid(cache, stats);
        if (valid) {
            SettingsStore store = SettingsStore.getInstance();
            int allowed = store.getRetryCount();
            int blockType = 8;
            return (allowed & blockType) == blockType;
        }
        return false;
    }
}
