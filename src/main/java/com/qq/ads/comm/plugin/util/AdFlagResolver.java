/*
 * Builds an integer bitmask of ad capability flags by OR-ing fixed bits with bits that depend on
 * plugin configuration, store state, extra user data, device checks and, for a request, its
 * template id and ad loader. Both getAdFlags overloads start from getBaseFlags, add their own
 * bits, then pass the final value to onFlagsResolved, whose body is empty. Two static caches live
 * across calls: the allowed template id set, built once under the class lock, and cachedFlagValue,
 * read from config on first use and then reused for every placement id.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.videoplayer.VideoType;
import com.qq.e.comm.plugin.display.video.VideoTypeMapper;
import com.qq.e.comm.plugin.feature.toggle.FeatureToggle;
import com.qq.e.comm.plugin.handler.IntentUtils;
import com.qq.e.comm.plugin.pid.PIDUtil;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.splash.SplashConfig;

import java.util.HashSet;

public class AdFlagResolver {
    /**
     * Assigned once inside the double-checked block in isAdTypeAllowed and never replaced
     * afterwards; volatile so the outer null check sees the assignment made under the lock.
     */
    private static volatile HashSet<Integer> allowedAdTypes;
    /**
     * Holds the first config value read by isCachedConfigEnabled; later calls reuse it even when
     * they pass a different placement id.
     */
    private static Integer cachedFlagValue;

    /**
     * Request-free variant: getBaseFlags gets a null placement id, bit 1 depends only on the store
     * being enabled, and bit 64 is always set rather than gated on a template id.
     */
    public static int getAdFlags() {
        int flags = getBaseFlags((String) null);
        if (PluginManager.getInstance().getStore().isEnabled()) {
            flags |= 1;
        }
        int i = flags | 64;
        if (isAllowedByUserData()) {
            i |= 2048;
        }
        onFlagsResolved(i);
        return i;
    }

    public static int getAdFlags(AdRequestConfig adRequestConfig) {
        int flags = getBaseFlags(adRequestConfig.getPosId());
        boolean z = true;
        boolean z2 = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{46745, 235, 252, 238, 248, 235, 253, 220, 247, 253, 218, 248, 235, 253, 213, 248, 247, 253, 240, 247, 254, 201, 248, 254, 252, 213, 248, 247, 253, 234, 250, 248, 233, 252}), 0) == 1;
        // Bit 1 survives only when the second config integer (default 1) equals 1 and either the
        // first config integer (default 0) equals 1 or the store is enabled; with both keys unset
        // and the store disabled, z ends up false.
        if (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{31669, 199, 208, 194, 212, 199, 209, 240, 219, 209, 246, 212, 199, 209, 249, 212, 219, 209, 220, 219, 210, 229, 212, 210, 208}), 1) != 1 || (!z2 && !PluginManager.getInstance().getStore().isEnabled())) {
            z = false;
        }
        if (z) {
            flags |= 1;
        }
        if (isAdTypeAllowed(adRequestConfig.getTemplateId())) {
            flags |= 64;
        }
        // Bit 2048 needs both the same-device check and the user-data check, whereas the
        // no-argument overload uses the user-data check alone.
        if (SplashConfig.isSameDevice(adRequestConfig) && isAllowedByUserData()) {
            flags |= 2048;
        }
        if (isVideoTypeEnabled(adRequestConfig)) {
            flags |= 134217728;
        }
        onFlagsResolved(flags);
        return flags;
    }

    /**
     * Starts from one of two constants chosen by PIDUtil.checkFlag, then adds bits: 65536 if a URL
     * can be opened; 131072, 524288, 2097152, 16777216 and (since isSupported returns true)
     * 8388608 on every call; and three config-driven bits keyed by the placement id.
     */
    private static int getBaseFlags(String str) {
        int i = 54956;
        if (!PIDUtil.checkFlag(true)) {
            i = 22188;
        }
        int baseFlags = i;
        if (IntentUtils.canOpenUrl(PluginManager.getInstance().getAppContext())) {
            baseFlags |= 65536;
        }
        int flags = baseFlags | 131072 | 524288 | 2097152;
        if (isCachedConfigEnabled(str)) {
            flags |= 4194304;
        }
        if (isSupported()) {
            flags |= 8388608;
        }
        flags |= 16777216;
        if (isConfigValueOne(str)) {
            flags |= 33554432;
        }
        // The bit is added when the looked-up value is anything other than 0, negatives included;
        // an unset key defaults to 0, so the bit stays clear.
        if (!isConfigValueZero(str)) {
            return flags | 67108864;
        }
        return flags;
    }

    private static void onFlagsResolved(int i) {
    }

    /**
     * Returns true unless the extra user data value equals one specific literal; a missing key
     * gives null, which never equals the literal, so the result is then true.
     */
    private static boolean isAllowedByUserData() {
        String str = GlobalSetting.getExtraUserData().get(decrypt_string.decrypt(new int[]{1991, 180, 175, 166, 172, 166, 165, 171, 162}));
        return !decrypt_string.decrypt(new int[]{11619, 83}).equals(str);
    }

    /**
     * On first use parses a delimited config string (with a built-in default) into integers. If
     * parsing throws partway, the exception is logged and the set keeps the items added before it;
     * nothing retries later.
     */
    private static boolean isAdTypeAllowed(int i) {
        if (allowedAdTypes == null) {
            synchronized (AdFlagResolver.class) {
                if (allowedAdTypes == null) {
                    allowedAdTypes = new HashSet<>();
                    try {
                        ConfigManager helper = PluginManager.getInstance().getHelper();
                        String value = helper.getStringOr(decrypt_string.decrypt(new int[]{24764, 207, 203, 223, 221, 200}), decrypt_string.decrypt(new int[]{31592, 81, 68, 90, 91, 68, 89, 90, 68, 90, 90, 68, 90, 94, 68, 89, 89, 68, 90, 92}));
                        for (String item : value.split(decrypt_string.decrypt(new int[]{23888, 124}))) {
                            allowedAdTypes.add(Integer.parseInt(item));
                        }
                    } catch (Exception e) {
                        Logger.logException(e.getMessage(), e);
                    }
                }
            }
        }
        // A non-empty configured set decides on its own; only an empty one falls through to the
        // four hard-coded ad types.
        if (!allowedAdTypes.isEmpty()) {
            return allowedAdTypes.contains(i);
        }
        // fallback when the configured list is empty
        return i == AdType.SPLASH.getId() || i == AdType.UNIFIED_INTERSTITIAL.getId()
                || i == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getId() || i == AdType.REWARDVIDEOAD.getId();
    }

    /**
     * True only when VideoTypeMapper reports SUPPORTED for the request's ad loader and the
     * per-ad-type, per-placement config integer equals 1 (default 0); the outcome is logged either
     * way.
     */
    private static boolean isVideoTypeEnabled(AdRequestConfig adRequestConfig) {
        AdType adType = adRequestConfig.getAdLoader();
        String key = ConfigManager.buildKey(decrypt_string.decrypt(new int[]{18054, 245, 231, 240, 183}), adType);
        String placementId = adRequestConfig.getPosId();
        boolean z = VideoType.SUPPORTED == VideoTypeMapper.fromAdType(adType) && PluginManager.getInstance().getHelper().getInt(key, placementId, 0) == 1;
        Logger.logMessage(decrypt_string.decrypt(new int[]{4268, 255, 217, 220, 220, 195, 222, 216, 234, 201, 205, 216, 217, 222, 201}), decrypt_string.decrypt(new int[]{57177, 48, 42, 10, 44, 41, 41, 54, 43, 45, 24, 47, 104, 121}) + z);
        return z;
    }

    private static boolean isConfigValueZero(String str) {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{5636, 101, 113, 119, 119}), str, 0) == 0;
    }

    private static boolean isSupported() {
        return true;
    }

    private static boolean isConfigValueOne(String str) {
        // An unset key reads as 0, so bit 33554432 is off unless the value is explicitly 1.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{55254, 165, 166, 166, 164, 178}), str, 0) == 1;
    }

    /**
     * With the feature toggle off this returns false without touching the cache; otherwise the
     * default of 1 means an unset key counts as enabled.
     */
    private static boolean isCachedConfigEnabled(String str) {
        if (!FeatureToggle.isEnabled()) {
            return false;
        }
        Integer num = cachedFlagValue;
        if (num == null) {
            cachedFlagValue = Integer.valueOf(PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{6271, 12, 18, 27, 15, 30}), str, 1));
        }
        return cachedFlagValue.intValue() == 1;
    }
}
