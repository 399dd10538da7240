/*
 * Singleton loader for full-screen reward video ads that builds a RewardPopup and a LoadTask for
 * the base RewardLoader. It also adds a per-slot load entry point and extends reportAdReady to
 * preload template items. The task's start registers the popup in the full-screen request manager,
 * keyed by the isLoadNext flag, then notifies the listener, reports an event with extra fields and
 * shows the ad. The task's cancel runs at most once, which matters because RewardLoadTask.dispatch
 * can cancel the losing callback again on later attempts. isFullScreen returning true sends count
 * and removal calls to the full-screen bucket.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.base;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardPopup;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardRequestManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.component.reward.ui.dialog.RewardParams;
import com.bytedance.sdk.openadsdk.core.config.AdBlockChecker;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;
import com.bytedance.sdk.openadsdk.core.config.AdToggleSettings;
import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.bytedance.sdk.openadsdk.core.config.RangeConfig;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressView;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RequestInfo;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoLoader extends RewardLoader {

    /**
     * volatile lets the double-checked locking below publish a fully built loader to other
     * threads.
     */
    private static volatile RewardVideoLoader instance;

    public static RewardVideoLoader getInstance() {
        if (instance == null) {
            synchronized (RewardVideoLoader.class) {
                if (instance == null) {
                    instance = new RewardVideoLoader(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private RewardVideoLoader(Context context) {
        super(context);
    }

    @Override
    protected boolean shouldSkipLoad(AdResponse cacheData, AdCacheEntry entry) {
        if (cacheData != null) {
            List<AdData> ads = cacheData.getAdList();
            if (ads != null) {
                AdData firstAd = ads.get(0);

                // Any nonzero level from RangeConfig on the first cached ad skips the load
                // outright, without asking the base class; level 0 falls through to it.
                if (RangeConfig.getLevel(firstAd) != 0) {
                    return true;
                }
            }
        }
        return super.shouldSkipLoad(cacheData, entry);
    }

    public void loadRewardAdForSlot(AdCacheEntry entry, String slotId, int slotIndex, RewardLoadListener listener) {
        RewardParams params = new RewardParams();
        params.setSlotId(slotId);
        // The index is stored plus one, so a caller's slotIndex 0 becomes 1 in the params.
        params.setSlotIndex(slotIndex + 1);
        // Passes false as the second argument, together with the built params, to the base class
        // loadRewardAd.
        loadRewardAd(entry, false, listener, params);
    }

    @Override
    protected void reportAdReady(AdData ad, AdCacheEntry entry) {
        Logger.debug(decrypt_string.decrypt(new int[]{53640, 218, 237, 255, 233, 250, 236, 222, 225, 236, 237, 231, 196, 231,
                        233, 236, 197, 233, 230, 233, 239, 237, 250}),
                entry.getSlotId() + decrypt_string.decrypt(new int[]{3979, 127111, 254, 254, 226, 239, 127121}) + ad.getAdId()
                        + decrypt_string.decrypt(new int[]{27828, 148, 198, 209, 199, 148, 216, 219, 213, 208, 221, 218, 211}));
        // The base readiness report runs first, then every template item attached to the ad is
        // requested.
        super.reportAdReady(ad, entry);
        // Each toggle-settings item is preloaded by its id and url, with no view attached; an
        // empty item list preloads nothing.
        for (MaterialItem item : AdToggleSettings.getItems(ad)) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setUrl(item.getUrl());
            requestInfo.setId(item.getId());
            requestInfo.setTemplateKey(item.getUrl());
            TemplateHelper.preload(item.getId(), item.getUrl(), (ExpressView) null);
        }
        // The same preload runs for each item from the ad's material info.
        for (MaterialItem item : AdMaterialInfo.getItems(ad)) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setUrl(item.getUrl());
            requestInfo.setId(item.getId());
            requestInfo.setTemplateKey(item.getUrl());
            TemplateHelper.preload(item.getId(), item.getUrl(), (ExpressView) null);
        }
    }

    @Override
    public LoadTask createLoadTask(
            AdData ad, AdCacheEntry entry, RewardLoadListener loadListener, long endTime, boolean onlyCache, boolean isLoadNext
    ) {
        RewardPopup rewardPopup = new RewardPopup(appContext, ad, entry);
        Logger.debug(decrypt_string.decrypt(new int[]{32756, 166, 145, 131, 149, 134, 144, 162, 157, 144, 145, 155, 184, 155,
                        149, 144, 185, 149, 154, 149, 147, 145, 134}),
                decrypt_string.decrypt(new int[]{757, 148, 145, 213, 154, 151, 159, 213, 150, 135, 144, 148, 129,
                        144, 213, 128, 128, 156, 145, 207}) + ad.getAdId());

        rewardPopup.setOnlyCache(onlyCache);
        // 101 marks a cache-only popup and 102 a normal one, as in the native loader.
        rewardPopup.setPopupType(onlyCache ? 101 : 102);
        // A create time of 0 or less falls back to now plus the disk cache's max age. Otherwise
        // seconds are scaled to milliseconds, so 300 becomes 300000.
        if (ad.getCreateTime() <= 0) {
            rewardPopup.setExpireTime(System.currentTimeMillis() + AdDiskCacheManager.getInstance().getMaxAgeMillis());
        } else {
            rewardPopup.setExpireTime(ad.getCreateTime() * 1000L);
        }
        // prepare runs only when the metrics, app-ad and block checks all return false.
        if (!LiveMetricsReporter.canReportMetrics(ad)
                && !AdTypes.isAppAd(ad)
                && !AdBlockChecker.isBlocked(ad)
        ) {
            rewardPopup.prepare();
        }
        return new LoadTask() {

            // Guards cancel so that the disk-cache update or request removal happens at most once
            // per task, even if dispatch cancels it repeatedly.
            private final AtomicBoolean called = new AtomicBoolean(false);

            @Override
            public void start() {
                Logger.debug(decrypt_string.decrypt(new int[]{58256, 194, 245, 231, 241, 226, 244, 198, 249, 244, 245, 255, 220,
                                255, 241, 244, 221, 241, 254, 241, 247, 245, 226}),
                        decrypt_string.decrypt(new int[]{22891, 10, 15, 75, 4, 9, 1, 75, 7, 4, 10, 15, 75, 30, 30,
                                2, 15, 81}) + ad.getAdId());
                // Registers the popup in the full-screen manager selected by isLoadNext; cancel
                // removes it from the manager chosen by the same two flags.
                RewardRequestManager.getInstance(true, isLoadNext)
                        .put(entry.getSlotId(), ad, rewardPopup);

                if (loadListener != null) {
                    loadListener.onAdLoaded(rewardPopup);
                }

                // Extra fields cover the load-next flag, the cache-only flag, whether the entry
                // carries extra data, the full-screen cached count, the display mode and the
                // material status.
                JSONObject extra = new JSONObject();
                try {
                    extra.put(decrypt_string.decrypt(new int[]{63577, 48, 42, 6, 41, 53, 56, 32, 6, 56, 62, 56, 48, 55}),
                            isLoadNext);
                    extra.put(decrypt_string.decrypt(new int[]{41594, 19, 9, 37, 28, 8, 21, 23, 37, 25, 27, 25, 18,
                            31}), onlyCache);
                    extra.put(decrypt_string.decrypt(new int[]{16178, 91, 65, 109, 83, 86, 95}),
                            !TextUtils.isEmpty(entry.getExtraData()));
                    extra.put(decrypt_string.decrypt(new int[]{25776, 211, 209, 211, 216, 213, 239, 195, 196, 194,
                            209, 196, 213, 215, 201}), RewardRequestManager.count(isFullScreen()));
                    extra.put(decrypt_string.decrypt(new int[]{58322, 161, 160, 177, 141, 160, 183, 163, 141, 187,
                            182}), ad.getDisplayMode());
                    extra.put(decrypt_string.decrypt(new int[]{28709, 76, 86, 122, 72, 68, 85}), ad.getMaterialStatus());
                } catch (JSONException ignore) {
                }

                EventReporter.getInstance().reportAdWithExtra(ad,
                        decrypt_string.decrypt(new int[]{42361, 10, 13, 24, 13, 10, 38, 11, 28, 14, 24, 11, 29, 38, 31,
                                12, 21, 21, 38, 24, 29, 38, 21, 22, 24, 29, 28, 29}), extra);
                // Passes this task to the base class showAd, which can later call onFinish.
                showAd(this, ad, entry);
            }

            @Override
            public void onFinish() {
                // An endTime of 0 means there is no start time to measure from, so the duration
                // log is skipped.
                if (endTime != 0) {
                    AdEventLogger.logDuration(ad,
                            DeviceStatusUtils.getTypeName(entry.getSource()),
                            endTime);
                }
                // The status is set to 1 before onAdFinished, so the listener sees the finished
                // popup.
                rewardPopup.setStatus(1);
                if (loadListener != null) {
                    loadListener.onAdFinished(rewardPopup);
                }
            }

            @Override
            public void cancel() {
                // Only the first call does any work; later calls, such as a second cancel from
                // RewardLoadTask.dispatch, return without doing anything.
                if (called.compareAndSet(false, true)) {
                    // A cache-only task marks its saved ad string in the disk cache, while a
                    // network-loaded task is removed from the request manager it was registered
                    // in.
                    if (onlyCache) {
                        AdDiskCacheManager.getInstance().saveAdStringExpiring(isFullScreen(), entry.getSlotId(), ad.getAdId(), false);
                    } else {
                        RewardRequestManager.getInstance(isFullScreen(), isLoadNext)
                                .remove(entry, ad);
                    }
                }
            }
        };
    }

    @Override
    protected boolean isFullScreen() {
        // true sends count and removal calls to the full-screen bucket, matching the
        // getInstance(true, isLoadNext) used in start.
        return true;
    }
}
