/*
 * Singleton loader that turns a non-full-screen (native) reward ad into a RewardNativePopup and
 * wraps it in a LoadTask for the base RewardLoader. createLoadTask sets up the popup's cache mode
 * and expiry, and prepares it only when three checks allow it. The returned task's start registers
 * the popup in RewardRequestManager, notifies the listener, reports an event and shows the ad.
 * cancel undoes the cached state for the mode the task was built with. isFullScreen returning
 * false picks the non-full-screen buckets used by the count and removal calls.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.base;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardNativePopup;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardRequestManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdBlockChecker;
import com.bytedance.sdk.openadsdk.core.config.AdPlayInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardNativeLoader extends RewardLoader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RewardNativeLoader instance;

    public static RewardNativeLoader getInstance() {
        if (instance == null) {
            synchronized (RewardNativeLoader.class) {
                if (instance == null) {
                    // Built with the application context from AppContext, so the singleton never
                    // holds an activity.
                    instance = new RewardNativeLoader(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private RewardNativeLoader(Context context) {
        super(context);
    }

    @Override
    protected boolean shouldSkipLoad(AdResponse cacheData, AdCacheEntry entry) {
        // Only the first ad in the cached response is checked. When it is active, loading is
        // skipped unless its native mode is 1. Otherwise the base class decides.
        if (cacheData != null) {
            List<AdData> ads = cacheData.getAdList();
            if (ads != null) {
                AdData firstAd = ads.get(0);
                if (AdPlayInfo.isActive(firstAd)) {
                    return firstAd.getNativeInfo().getMode() != 1;
                }
            }
        }
        return super.shouldSkipLoad(cacheData, entry);
    }

    @Override
    public LoadTask createLoadTask(
            AdData ad, AdCacheEntry entry, RewardLoadListener loadListener, long endTime, boolean onlyCache, boolean isLoadNext
    ) {
        RewardNativePopup rewardNativePopup = new RewardNativePopup(appContext, ad, entry);
        Logger.debug(decrypt_string.decrypt(new int[]{11461, 131, 176, 169, 169, 150, 166, 183, 160, 160, 171, 147, 172, 161,
                        160, 170, 137, 170, 164, 161, 136, 164, 171, 164, 162, 160, 183}),
                decrypt_string.decrypt(new int[]{41477, 100, 97, 37, 106, 103, 111, 37, 112, 112, 108, 97, 63})
                        + ad.getAdId());

        rewardNativePopup.setOnlyCache(onlyCache);
        // Popup type 101 marks a cache-only load and 102 marks a normal load.
        rewardNativePopup.setPopupType(onlyCache ? 101 : 102);
        // A missing or zero create time gives an expiry of now plus the disk cache's max age.
        // Otherwise the create time is scaled by 1000, so 120 becomes 120000; the 1000L keeps the
        // product in long arithmetic.
        if (ad.getCreateTime() <= 0) {
            rewardNativePopup.setExpireTime(System.currentTimeMillis() + AdDiskCacheManager.getInstance().getMaxAgeMillis());
        } else {
            rewardNativePopup.setExpireTime(ad.getCreateTime() * 1000L);
        }
        // prepare runs only when all three checks come back false.
        if (!LiveMetricsReporter.canReportMetrics(ad)
                && !AdTypes.isAppAd(ad)
                && !AdBlockChecker.isBlocked(ad)
        ) {
            rewardNativePopup.prepare();
        }
        return new LoadTask() {
            @Override
            public void start() {
                Logger.debug(decrypt_string.decrypt(new int[]{44880, 22, 37, 60, 60, 3, 51, 34, 53, 53, 62, 6, 57, 52, 53, 63,
                                28, 63, 49, 52, 29, 49, 62, 49, 55, 53, 34}),
                        decrypt_string.decrypt(new int[]{44114, 51, 54, 114, 61, 48, 56, 114, 62, 61, 51, 54, 114,
                                39, 39, 59, 54, 104}) + ad.getAdId());
                // Registers the popup under the slot id in the non-full-screen request manager,
                // the same bucket that cancel later removes from.
                RewardRequestManager.getInstance(false, false)
                        .put(entry.getSlotId(), ad, rewardNativePopup);

                if (loadListener != null) {
                    loadListener.onAdLoaded(rewardNativePopup);
                }

                // The extra object carries the cache-only flag, whether the entry has extra data,
                // the current cached count for this screen type, the display mode and the material
                // status.
                JSONObject extra = new JSONObject();
                try {
                    extra.put(decrypt_string.decrypt(new int[]{35994, 243, 233, 197, 252, 232, 245, 247, 197, 249, 251,
                            249, 242, 255}), onlyCache);
                    extra.put(decrypt_string.decrypt(new int[]{36566, 191, 165, 137, 183, 178, 187}),
                            !TextUtils.isEmpty(entry.getExtraData()));
                    extra.put(decrypt_string.decrypt(new int[]{616, 11, 9, 11, 0, 13, 55, 27, 28, 26, 9, 28, 13, 15,
                            17}), RewardRequestManager.count(isFullScreen()));
                    extra.put(decrypt_string.decrypt(new int[]{6423, 100, 101, 116, 72, 101, 114, 102, 72, 126, 115}),
                            ad.getDisplayMode());
                    extra.put(decrypt_string.decrypt(new int[]{42429, 212, 206, 226, 208, 220, 205}), ad.getMaterialStatus());
                } catch (JSONException ignore) {
                }

                EventReporter.getInstance().reportAdWithExtra(ad,
                        decrypt_string.decrypt(new int[]{57905, 66, 69, 80, 69, 66, 110, 67, 84, 70, 80, 67, 85, 110,
                                87, 68, 93, 93, 110, 80, 85, 110, 93, 94, 80, 85, 84, 85}), extra);
                // Hands this task to the base class showAd, which can later call onFinish.
                showAd(this, ad, entry);
            }

            @Override
            public void onFinish() {
                // The duration is logged on every finish using the endTime captured when the task
                // was created; the video loader skips this when endTime is 0.
                AdEventLogger.logDuration(ad,
                        DeviceStatusUtils.getTypeName(entry.getSource()),
                        endTime);
                // Status 1 is set before the listener hears onAdFinished, so the listener sees the
                // updated status.
                rewardNativePopup.setStatus(1);
                if (loadListener != null) {
                    loadListener.onAdFinished(rewardNativePopup);
                }
            }

            @Override
            public void cancel() {
                // A cache-only task is undone by marking its saved ad string in the disk cache; a
                // network task is removed from the request manager. No flag guards this, so a
                // repeated cancel repeats the call.
                if (onlyCache) {
                    AdDiskCacheManager.getInstance().saveAdStringExpiring(isFullScreen(), entry.getSlotId(), ad.getAdId(), false);
                } else {
                    RewardRequestManager.getInstance(isFullScreen(), false)
                            .remove(entry, ad);
                }
            }
        };
    }

    @Override
    protected boolean isFullScreen() {
        // false sends every count, register and remove call to the non-full-screen cache bucket.
        return false;
    }
}
