/*
 * Derives two per-ad thresholds in seconds from per-position config read through ConfigStore,
 * mostly capped at one second under the video length. The results are kept in static fields so
 * every caller sees the same values. refresh is the entry point: it picks which query methods to
 * use from the ad source, the request and the media type, stores the results as cachedStart and
 * cachedLimit, and resets consumed. getRemainingMillis and getCachedRemainingMillis subtract
 * consumed from those values and scale by 1000, so they only describe the current ad after refresh
 * has run for it.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;
import com.qq.e.comm.plugin.prefs.ConfigStore;

/**
 * 播放时长计算器。
 * <p>
 * 按广告缓存最近一次计算结果（单位：秒），供各处共用。
 * </p>
 */
public class PlayTimeCalculator {

    /**
     * Ad id of the last ad refresh computed values for; it is null until the first refresh.
     */
    private static volatile String cachedKey;
    private static volatile int cachedStart;
    private static volatile int cachedLimit;
    /**
     * Reset to 0 by refresh and overwritten by setConsumed; it is subtracted from both cached
     * values before scaling.
     */
    private static volatile int consumed;

    /**
     * For example, cachedLimit 15 and consumed 5 give 10000; the result turns negative once
     * consumed exceeds the limit.
     */
    public static int getRemainingMillis() {
        return (cachedLimit - consumed) * 1000;
    }

    public static int queryStartTime(AdData adData) {
        String pid = adData.getPosId();
        JsonWrapper adDataJson = adData.getAdConfig();
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{13903, 38, 41, 60, 44, 60, 59}), pid, 0, adDataJson);
    }

    /**
     * Video ads are capped at one second under their duration, other ads only by config. The key
     * is a decoded prefix with the policy number appended, default 5: policy 3 on a 30 second
     * video with no key set gives min(29, 5) = 5.
     */
    private static int getLimitWithOffset(AdData adData, int policy) {
        String pid = adData.getPosId();
        JsonWrapper adDataJson = adData.getAdConfig();
        int dynamicLimit = adData.isVideo() ? adData.getVideoDuration() - 1 : Integer.MAX_VALUE;
        return Math.min(dynamicLimit, ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{587, 56, 32, 40, 57, 47, 20}) + policy, pid, 5, adDataJson));
    }

    /**
     * Because the first key defaults to 0, it has no effect unless config sets it to a positive
     * value.
     */
    public static int getPageLimit(AdData adData, boolean skipFirstKey) {
        return computePageLimit(adData, skipFirstKey,
                decrypt_string.decrypt(new int[]{29343, 246, 241, 236, 235, 239, 243}), 0,
                decrypt_string.decrypt(new int[]{52345, 16, 13, 10, 15, 28, 13}), 30);
    }

    /**
     * Starts from the video duration minus one. The first key lowers it only when positive, so
     * zero or negative counts as unset, and the second key always applies. Example: duration 31
     * gives 30, first key 20 gives 20, second key default 30 leaves 20; with the first key at 0
     * the result is 30.
     */
    private static int computePageLimit(AdData adData, boolean skipFirstKey, String firstKey, int firstDefault, String secondKey, int secondDefault) {
        String pid = adData.getPosId();
        JsonWrapper adDataJson = adData.getAdConfig();
        int ret = adData.getVideoDuration() - 1;
        if (!skipFirstKey) {
            int firstLimit = ConfigStore.getIntConfigWithParams(firstKey, pid, firstDefault, adDataJson);
            if (firstLimit > 0) {
                ret = Math.min(ret, firstLimit);
            }
        }
        return Math.min(ret, ConfigStore.getIntConfigWithParams(secondKey, pid, secondDefault, adDataJson));
    }

    /**
     * The argument is stored unchanged and subtracted from the second-valued caches before the
     * getters multiply by 1000.
     */
    public static void setConsumed(int millis) {
        consumed = millis;
    }

    public static int getCachedRemainingMillis() {
        return (cachedStart - consumed) * 1000;
    }

    /**
     * Unlike the other methods, this one works in milliseconds: a 10 second video with no config
     * gives min(9000, 5000) = 5000.
     */
    public static int getMaxDuration(AdData adData) {
        return Math.min((adData.getVideoDuration() - 1) * 1000,
                ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{25419, 34, 45, 56, 61, 38, 59, 63}), adData.getPosId(), 5000, adData.getAdConfig()));
    }

    /**
     * Policy 1 and the default policies use the paired keys with defaults 0 and 30, and other
     * policies go through getLimitWithOffset. Without an AdRequest the policy-1 path is taken.
     */
    public static int getPageLimitWithPolicy(AdData adData, boolean skipFirstKey) {
        AdRequest adRequest = adData.getAdRequest();
        if (adRequest != null) {
            int loadPolicy = adRequest.getLoadPolicy();
            if (loadPolicy == 1 || RewardVideoUtil.isDefaultPolicy(loadPolicy)) {
                return computePageLimit(adData, skipFirstKey,
                        decrypt_string.decrypt(new int[]{62018, 48, 39, 49, 54, 50, 46}), 0,
                        decrypt_string.decrypt(new int[]{57981, 15, 24, 10, 28, 15, 25, 43, 20, 25, 24, 18, 56, 27, 27, 24, 30, 9, 20, 11, 24, 41, 20, 16, 24}), 30);
            } else {
                return getLimitWithOffset(adData, loadPolicy);
            }
        }
        return computePageLimit(adData, skipFirstKey,
                decrypt_string.decrypt(new int[]{62018, 48, 39, 49, 54, 50, 46}), 0,
                decrypt_string.decrypt(new int[]{57981, 15, 24, 10, 28, 15, 25, 43, 20, 25, 24, 18, 56, 27, 27, 24, 30, 9, 20, 11, 24, 41, 20, 16, 24}), 30);
    }

    public static int queryEndTime(AdData adData) {
        String pid = adData.getPosId();
        JsonWrapper adDataJson = adData.getAdConfig();
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{42929, 215, 194, 195, 216, 210, 194, 197}), pid, 0, adDataJson);
    }

    /**
     * Uses the same policy split as getPageLimitWithPolicy, but the policy-1 and no-request paths
     * read a single key that defaults to 15.
     */
    public static int queryCloseTime(AdData adData) {
        AdRequest adRequest = adData.getAdRequest();
        if (adRequest != null) {
            int loadPolicy = adRequest.getLoadPolicy();
            if (loadPolicy == 1 || RewardVideoUtil.isDefaultPolicy(loadPolicy)) {
                String pid = adData.getPosId();
                JsonWrapper adDataJson = adData.getAdConfig();
                return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{1100, 42, 63, 37, 62, 56}), pid, 15, adDataJson);
            } else {
                return getLimitWithOffset(adData, loadPolicy);
            }
        }
        String pid = adData.getPosId();
        JsonWrapper adDataJson = adData.getAdConfig();
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{1100, 42, 63, 37, 62, 56}), pid, 15, adDataJson);
    }

    public static int queryTimeout(AdData adData) {
        String pid = adData.getPosId();
        JsonWrapper adDataJson = adData.getAdConfig();
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{4352, 114, 101, 119, 97, 114, 100, 80, 97, 103, 101, 67, 108, 111, 115, 101, 84, 105, 109, 101}), pid, 0, adDataJson);
    }

    public static int queryDuration(AdData adData) {
        String pid = adData.getPosId();
        JsonWrapper adDataJson = adData.getAdConfig();
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{38939, 105, 126, 108, 122, 105, 127, 75, 122, 124, 126, 94, 125, 125, 126, 120, 111, 114, 109, 126, 79, 114, 118, 126}), pid, 15, adDataJson);
    }

    /**
     * The config default of 0 keeps the result at 0 or below unless the key is set, however long
     * the video is.
     */
    public static int queryMinDuration(AdData adData) {
        return Math.min(adData.getVideoDuration() - 1, ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{45313, 115, 100, 118, 96, 115, 101, 87, 104, 101, 100, 110, 66, 109, 110, 114, 100, 82, 105, 110, 118, 85, 104, 108, 100}), adData.getPosId(), 0, adData.getAdConfig()));
    }

    public static void refresh(AdData adData) {
        String adId = String.valueOf(adData.getAdId());
        // 同一广告只计算一次
        if (adId.equals(cachedKey)) {
            return;
        }
        cachedKey = adId;
        int start;
        int limit;
        // Reward video ads are checked in order: custom page first, then video, then other media.
        // Each branch pairs one query for start with one query for limit.
        if (adData.getAdSource().isRewardVideo()) {
            if (adData.getAdRequest() != null && adData.getAdRequest().isCustomPage()) {
                start = queryDuration(adData);
                limit = queryTimeout(adData);
            } else if (adData.isVideo()) {
                start = getPageLimitWithPolicy(adData, false);
                limit = queryMinDuration(adData);
            } else {
                start = queryCloseTime(adData);
                limit = queryEndTime(adData);
            }
        } else {
            // -1 marks a disabled start limit, which makes getCachedRemainingMillis negative. For
            // video ads getMaxDuration returns milliseconds, so 5000 becomes a limit of 5.
            start = adData.isLimitEnabled() ? getPageLimit(adData, false) : -1;
            limit = adData.isVideo() ? getMaxDuration(adData) / 1000 : queryStartTime(adData);
        }
        cachedStart = start;
        cachedLimit = limit;
        // Resetting consumed keeps the previous ad's progress from being subtracted from the new
        // ad's values.
        consumed = 0;
    }
}
