/*
 * Reads splash-ad settings from the plugin's config helper and from ConfigStore, applies defaults
 * and range limits, and returns them as ratios, limits, timeouts and switches. Most methods are
 * independent lookups. Two pieces of static state are shared. setSplashDuration records the
 * caller's duration in splashDuration, which getLoadTimeout later reads. cachedDuration holds a
 * lower bound that is loaded once. reportAdShow writes a batch of per-position values through
 * ConfigStore, and reportAdExposure may update SplashLimiter.
 */
package com.qq.e.comm.plugin.splash;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.addata.NativeAdItem;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.util.GDTLogger;

public class SplashConfig {

    /**
     * Lower bound for the splash duration. It is read from the helper on the first positive
     * setSplashDuration call and is kept in (0, 5000], falling back to 1500. A value of 0 means it
     * has not been loaded yet.
     */
    private static int cachedDuration;

    /**
     * Last duration passed to setSplashDuration. Any nonzero value here, negative included, sets
     * bit 2 in getLoadTimeout.
     */
    static int splashDuration;
    /**
     * The splash type id as a string, used as the scope key for every ConfigStore read and write
     * in this class.
     */
    private static final String deviceKey = String.valueOf(AdType.SPLASH.getId());

    /**
     * Picks one of four keys from the video and full-screen flags. A configured positive value is
     * read as a percentage, for example 80 becomes 0.8.
     */
    static double getMinRatio(boolean isVideo, boolean isFullScreen) {
        String key;
        if (isFullScreen) {
            if (isVideo) {
                key = decrypt_string.decrypt(new int[]{46477, 238, 229, 255, 235, 235, 254, 225});
            } else {
                key = decrypt_string.decrypt(new int[]{32448, 163, 168, 178, 172});
            }
        } else {
            if (isVideo) {
                key = decrypt_string.decrypt(new int[]{52767, 124, 119, 109, 121, 121, 108});
            } else {
                key = decrypt_string.decrypt(new int[]{31048, 43, 32, 58});
            }
        }
        final int percent = PluginManager.getInstance().getHelper().getInt(key, 0);
        if (percent > 0) {
            return percent / 100.0;
        }
        // Defaults when the key is unset or not positive: video gets 0.95 whether or not it is
        // full screen, and images get 0.85 full screen or 0.75 otherwise.
        if (isVideo) {
            return 0.95;
        }
        return isFullScreen ? 0.85 : 0.75;
    }

    /**
     * A null or expired item yields 0, so no showing is allowed for it.
     */
    public static int getFrequencyLimit(NativeAdItem adItem) {
        if (adItem == null || ExpireChecker.isExpired(adItem)) {
            return 0;
        }
        int frequency = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{639, 12, 15, 19, 30, 12, 23, 44, 20, 22, 15, 47, 16, 12}), adItem.getPosId(), 3);
        // Values outside 0..4 are replaced by 3. For example, a configured 7 or -1 both become 3,
        // while a configured 0 is kept.
        return frequency < 0 || frequency > 4 ? 3 : frequency;
    }

    /**
     * The first source is read in seconds with a default of 5. Any value other than 5 is converted
     * to milliseconds, for example 3 becomes 3000.
     */
    static int getExpireTime(AdData adData) {
        final String posId = adData.getPosId();
        JsonWrapper adConfig = adData.getAdConfig();

        int timeout = ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{64896, 243, 240, 236, 223, 229, 248, 240, 244, 233, 237, 229, 223, 229, 248, 240}), posId, 5, adConfig);
        // An exact 5, whether it came from the default or was configured, falls through to the
        // helper value for the position. That value defaults to 5000.
        if (timeout != 5) {
            return timeout * 1000;
        }
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{17357, 190, 189, 161, 146, 168, 181, 189, 185, 164, 160, 168}), posId, 5000);
    }

    /**
     * Per-position value with a default of 7200.
     */
    static int getCacheTime(String posId) {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{532, 100, 125, 103}), posId, 7200);
    }

    /**
     * The ConfigStore string holds two integers joined by a separator. The first is a bit mask of
     * conditions (time) and the second is a timeout. The configured timeout is used only when it
     * is positive and none of its mask bits match the current conditions.
     */
    static int getLoadTimeout(boolean isSkip, String posId) {
        int timeout;
        String count = ConfigStore.getStringConfigByKey(decrypt_string.decrypt(new int[]{41436, 175, 179, 186, 168, 191}), deviceKey, posId, decrypt_string.decrypt(new int[]{7175}));
        int time = -1;
        timeout = time;
        // An empty string leaves both time and timeout at -1, which forces the fallback. If
        // parsing fails partway, for example when the second field is missing, the exception is
        // logged and timeout stays -1.
        if (!TextUtils.isEmpty(count)) {
            String separator = decrypt_string.decrypt(new int[]{61745, 29});
            try {
                final String[] split = count.split(separator);
                time = Integer.parseInt(split[0]);
                timeout = Integer.parseInt(split[1]);
            } catch (Exception e) {
                Logger.logException(e.getMessage(), e);
            }
        }

        // bit 1: skip requested, bit 2: custom splash duration set
        int targets = (isSkip ? 1 : 0);
        targets += (splashDuration == 0 ? 0 : 2);
        // Worked example: time=2 and timeout=4000. With skip requested and no custom duration,
        // targets=1 and 2&1=0, so 4000 is returned. Once a duration is set, targets=3 and 2&3=2,
        // so the fallback is used.
        if (timeout > 0 && (time >= 0) && ((time & targets) == 0)) {
            return timeout;
        }
        // Fallback per-position value, defaulting to 3000.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{52172, 191, 188, 160, 147, 160, 184, 165, 161, 169}), posId, 3000);
    }

    /**
     * The raw argument is stored in the static field first. Non-positive values are only logged
     * and are never written to the helper.
     */
    static void setSplashDuration(int splashDuration) {
        SplashConfig.splashDuration = splashDuration;

        if (splashDuration <= 0) {
            Object[] objArray = new Object[0];
            Logger.logArgs(decrypt_string.decrypt(new int[]{26215, 80231, 80424, 125922, 66449, 66449, 127768, 80789, 126425, 75869, 129215, 126403, 79451}), objArray);
            return;
        }
        ConfigManager helper = PluginManager.getInstance().getHelper();

        // The lower bound is read once and reused on later calls.
        if (SplashConfig.cachedDuration <= 0) {
            int cachedDuration = helper.getInt(decrypt_string.decrypt(new int[]{6283, 248, 251, 231, 212, 231, 255, 226, 230, 238, 212, 230, 226, 229}), 1500);
            if (cachedDuration <= 5000 && cachedDuration > 0) {
                SplashConfig.cachedDuration = cachedDuration;
            } else {
                SplashConfig.cachedDuration = 1500;
            }
        }
        // The parameter is clamped before it is persisted. For example, with a bound of 1500, an
        // 800 is stored as 1500 and a 7000 is stored as 5000, and each case logs a warning.
        if (splashDuration < SplashConfig.cachedDuration) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{7209, 82729, 82022, 102828, 96735, 96735, 100694, 86015, 85013, 106282, 84701, 86547, 114}) + SplashConfig.cachedDuration + decrypt_string.decrypt(new int[]{17669, 41, 37, 48, 53, 53, 53, 88, 113161, 71927, 71939, 116864, 73971, 73971, 118906, 118459, 68415}) + SplashConfig.cachedDuration + decrypt_string.decrypt(new int[]{64326, 43, 53, 117572}), null);
            splashDuration = SplashConfig.cachedDuration;
        } else if (splashDuration > 5000) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{7209, 82729, 82022, 102828, 96735, 96735, 100694, 86015, 85013, 106282, 84701, 86547, 114}) + SplashConfig.cachedDuration + decrypt_string.decrypt(new int[]{41886, 178, 190, 171, 174, 174, 174, 195, 89234, 130668, 130968, 77339, 116328, 116328, 79585, 75808, 126372, 171, 174, 174, 174, 243, 237, 103324}), null);
            splashDuration = 5000;
        }
        // The clamped duration is written to the helper.
        helper.put(decrypt_string.decrypt(new int[]{53056, 51, 48, 44, 31, 44, 52, 41, 45, 37}), splashDuration);
    }

    public static boolean isSplashEnabled() {
        // Enabled when the value is 1, which is also the default.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{23312, 99, 115, 99, 126, 100}), 1) == 1;
    }

    /**
     * A null config is never a match. Otherwise the request's template id must equal the splash
     * type id.
     */
    public static boolean isSameDevice(AdRequestConfig config) {
        return config != null && (config.getTemplateId() == AdType.SPLASH.getId());
    }

    /**
     * Per-position state from ConfigStore, defaulting to 0.
     */
    static int getPosIdState(String posId) {
        return ConfigStore.getIntConfigByKeyNotified(decrypt_string.decrypt(new int[]{14944, 19, 16, 19, 3}), deviceKey, posId, 0, null);
    }

    /**
     * Off unless the value is exactly 1. The default is 0.
     */
    static boolean isPreloadEnabled() {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{18571, 248, 251, 231, 234, 248, 227, 199, 228, 234, 239, 238, 239, 206, 229, 250, 254, 238, 254, 238, 195, 238, 234, 239}), 0) == 1;
    }

    /**
     * Requires a non-expired item whose position has a nonzero ad type, as returned by getAdType.
     */
    public static boolean hasValidAd(NativeAdItem adItem) {
        return adItem != null && !ExpireChecker.isExpired(adItem) && getAdType(adItem.getPosId()) != 0;
    }

    public static boolean isAdReported(AdData item) {
        // Without an ad bundle and a trace id the ad is never treated as reported, whatever the
        // helper holds.
        if (item == null || item.getAdBundle() == null || item.getAdBundle().getTraceId() == null) {
            return false;
        }
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{37756, 15, 15, 17, 21}), item.getPosId(), 0) == 1;
    }

    /**
     * Per-position value that defaults to 0. hasValidAd treats 0 as no valid ad.
     */
    private static int getAdType(String posId) {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{64212, 167, 164, 184, 181, 167, 188, 135, 191, 189, 164, 135, 188, 187, 163, 144, 177, 184, 181, 173}), posId, 0);
    }

    /**
     * Null data is ignored. reportAdExposure runs first, then four per-position values are reset
     * in a single writer batch that is applied together.
     */
    static void reportAdShow(AdData adData) {
        if (adData == null) {
            return;
        }
        SplashConfig.reportAdExposure(adData);

        ConfigStore.newWriter().putIntByKey(adData, deviceKey, decrypt_string.decrypt(new int[]{4367, 124, 127, 124, 108}), 0).putIntByKey(adData, deviceKey, decrypt_string.decrypt(new int[]{25030, 181, 170, 160, 179, 182}), 0).putStringDefault(adData, deviceKey, decrypt_string.decrypt(new int[]{35676, 47, 51, 58, 40, 63}), decrypt_string.decrypt(new int[]{48413})).putIntByKey(adData, deviceKey, decrypt_string.decrypt(new int[]{33772, 159, 159, 135, 156, 132, 137}), 0).apply();
    }

    public static boolean isFullScreen() {
        // True when the value equals -1, which is also the default, so full screen applies unless
        // the key holds some other value.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{29173, 134, 158, 134, 155, 144, 145}), -1) == -1;
    }

    /**
     * The configured value is in units of 100. For example, the default 5 becomes 500. Values
     * above 10000 are replaced by SplashLimiter's default limit before scaling.
     */
    static int getMaxDelay(String posId) {
        int maxDelay = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{27533, 254, 253, 225, 210, 225, 253, 249, 228, 224, 232}), posId, 5);
        if (maxDelay > 10000) {
            maxDelay = SplashLimiter.getDefaultLimit();
        }
        // Any value of -1 or below collapses to -1.
        return (maxDelay > -1) ? maxDelay * 100 : -1;
    }

    /**
     * The data must be non-null, because its position id is read at once. reportAdShow checks this
     * before calling.
     */
    static void reportAdExposure(AdData adData) {
        ConfigManager helper = PluginManager.getInstance().getHelper();
        final String posId = adData.getPosId();
        int limit = helper.getInt(decrypt_string.decrypt(new int[]{35750, 213, 214, 202, 249, 202, 214, 210, 207, 203, 195}), posId, 5);
        // Only a configured limit above 10000 changes anything. In that case the limit's decimal
        // string is used as a key into the ad's own config, with 5 as the default, and the result
        // is passed to SplashLimiter.
        if (limit > 10000) {
            SplashLimiter.setLimit(ConfigReader.getInstance().read(adData.getAdConfig(), String.valueOf(limit), 5));
        }
    }

    static boolean isSkipEnabled() {
        // Enabled unless the value is something other than 1. The default is 1.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{52939, 184, 187, 167, 170, 184, 163, 157, 162, 175, 174, 164, 134, 175, 254, 136, 163, 174, 168, 160}), 1) == 1;
    }

    public static boolean isClickEnabled(String posId) {
        // Off unless the ConfigStore value for the position is exactly 1.
        return ConfigStore.getIntConfigByKey(decrypt_string.decrypt(new int[]{41735, 116, 116, 108, 119, 111, 98}), deviceKey, posId, 0) == 1;
    }

    static boolean isVideoAd(String posId) {
        // A position counts as video only when its helper value is 1.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{32487, 131, 130, 130, 151, 171, 142, 137, 140, 184, 132, 136, 137, 129, 142, 149, 138}), posId, 0) == 1;
    }

    static boolean isCountdownEnabled(String posId) {
        // Same ConfigStore lookup style as getPosIdState, reduced to a flag.
        return ConfigStore.getIntConfigByKeyNotified(decrypt_string.decrypt(new int[]{7993, 74, 85, 95, 76, 73}), deviceKey, posId, 0, null) == 1;
    }

    /*
     * The preload stage (4: after a response, 5: after a delivered ad, 6: on a cache miss), the
     * cache-on-error and auto-download switches are position settings whose keys are not in the
     * tree: none is set (stage 0 schedules no fetch; both switches off).
     */
    static int getPreloadStage(String posId) {
        return 0;
    }

    static boolean useCacheOnError(String posId) {
        return false;
    }

    public static boolean getAutoDownload() {
        return false;
    }

    /** What a loaded ad changes in the splash settings is not in the tree: it is only logged. */
    static void onAdLoaded(NativeAdItem ad) {
        // A null ad is logged with a null position id.
        Logger.logArgs("splash ad loaded", ad == null ? null : ad.getPosId());
    }
}
