/*
 * Resolves the tuning values for a view-interaction feature: integer counts and durations, float
 * ratios, an integer list and on/off switches. Most values come from a fixed chain of lookups: a
 * per-ad-source key chosen from the AdData's AdType, then a general key scoped to the ad's
 * position id and ad config, then a field in the SwipeEvent's params JSON, then a hard-coded
 * default. When no AdData is given, the PluginManager helper is asked for a global value instead
 * of ConfigStore. Private getStateTag methods pick the per-source key, private getters do the
 * per-source step, and the public resolve and read methods add the JSON and default steps. Two
 * static fields are shared: a switch value cached on first read, and a timestamp written by
 * recordStartTime and compared by isRecentlyRequested.
 */
package com.qq.e.comm.plugin.sensorconfig;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.StringUtil;
import com.qq.ads.comm.plugin.util.ViewExposureUtil;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.swipe.SwipeEvent;

import java.util.Set;

/**
 * Has only static members and no instance state. Because both static fields are shared
 * process-wide, every caller sees the same cached switch and the same recorded time.
 */
public class SourceConfigReader {
    /**
     * Wall-clock milliseconds stored by recordStartTime. It stays 0 until the first recording, so
     * before that the elapsed time measured by isRecentlyRequested equals the current epoch time.
     */
    private static long lastRecordedTime;
    /**
     * A value of -1 means the switch has not been read yet. After the first read of isSwitchOn,
     * the value is kept and never read again from the helper.
     */
    private static int cachedSwitchState = -1;

    /**
     * With no AdData, the global value is used; otherwise the lookup is scoped to the position id.
     * Both paths fall back to 500.
     */
    public static int getTimeoutMs(AdData adData) {
        String key = decrypt_string.decrypt(new int[]{58723, 16, 23, 0, 21, 10, 14});
        if (adData == null) {
            return PluginManager.getInstance().getHelper().getInt(key, 500);
        }
        return PluginManager.getInstance().getHelper().getInt(key, adData.getPosId(), 500);
    }

    /**
     * Takes the per-source or general count from getPrimaryCount when it is positive. Because that
     * lookup is given 1 as its default, the JSON step is reached only when a stored value of zero
     * or less overrides it.
     */
    public static int resolveCountOrDefault(AdData adData, SwipeEvent config) {
        int primaryCount = getPrimaryCount(adData);
        if (primaryCount > 0) {
            return primaryCount;
        }
        // optInt returns 1 when the params field is absent or not numeric. A null config fails
        // here, so callers must pass one.
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{1908, 22, 23}), 1);
        Object[] args = {optInt};
        Logger.logFormatted(decrypt_string.decrypt(new int[]{20670, 217, 218, 202, 225, 202, 223, 217, 225, 205, 219, 208, 205, 209, 204}), decrypt_string.decrypt(new int[]{11336, 98263, 88407, 98142, 83983, 90696, 83983, 114063, 83071, 83817, 84280, 90935, 88416, 72792, 12, 27, 4, 98186, 84280, 97396, 85598, 97556, 94941, 97396, 114, 104, 109, 59, 72793}), args);
        return optInt;
    }

    /**
     * Reads only the params JSON and never consults any store. It returns -1 when the field is
     * missing, which lets callers tell "absent" apart from a real value.
     */
    public static int readCountFromJson(SwipeEvent config) {
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{27267, 247, 247, 240}), -1);
        Object[] args = {optInt};
        Logger.logFormatted(decrypt_string.decrypt(new int[]{54962, 213, 214, 198, 237, 198, 211, 213, 237, 193, 215, 220, 193, 221, 192}), decrypt_string.decrypt(new int[]{21123, 78062, 72835, 78062, 76207, 72719, 80290, 121681, 68645, 115851, 66239, 73212, 75691, 90771, 199, 208, 207, 65857, 79859, 66239, 185, 163, 166, 240, 90770}), args);
        return optInt;
    }

    /**
     * The key is paired with a fixed name in the helper lookup, with a default of 3. Multiplying
     * by the long literal 1000L widens before the product is formed, so 3 becomes 3000 without int
     * overflow.
     */
    public static long getDelayMs(String key) {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{34377, 39, 60, 58, 36, 32}), key, 3) * 1000L;
    }

    /**
     * Returns the first view that passes isExposureSatisfied, in the set's iteration order. For an
     * unordered set, which view wins among several qualifying ones is not fixed. Returns null for
     * an empty set or when none qualifies.
     */
    public static AnimatableView findFirstVisible(Set<AnimatableView> set, int visibleThreshold, int coverThreshold) {
        for (AnimatableView animatableView : set) {
            if (isExposureSatisfied(animatableView, visibleThreshold, coverThreshold)) {
                return animatableView;
            }
        }
        return null;
    }

    /**
     * Picks the per-source key for isEnabledFromConfig by testing the kind flags in a fixed order,
     * primary through septenary, so the first true flag wins. It returns null for any other kind,
     * and the caller then goes straight to the general key.
     */
    private static String getStateTagA(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{24429, 30, 27, 12, 24, 10, 10, 50, 94});
        } else if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{50507, 56, 61, 42, 62, 44, 44, 20, 115});
        } else {
            if (adType.isTertiaryKind()) {
                return decrypt_string.decrypt(new int[]{32668, 239, 234, 253, 233, 251, 251, 195, 165});
            }
            if (adType.isQuaternaryKind()) {
                return decrypt_string.decrypt(new int[]{3210, 249, 252, 235, 255, 237, 237, 213, 191});
            }
            if (adType.isQuinaryKind()) {
                return decrypt_string.decrypt(new int[]{43133, 14, 11, 28, 8, 26, 26, 34, 74});
            }
            if (adType.isSenaryKind()) {
                return decrypt_string.decrypt(new int[]{11979, 184, 189, 170, 190, 172, 172, 148, 255});
            }
            if (adType.isSeptenaryKind()) {
                return decrypt_string.decrypt(new int[]{2963, 224, 229, 242, 230, 244, 244, 204, 165});
            }
            return null;
        }
    }

    public static void onAdEventA(AdData adData, SensorController sensorController, String str) {
    }

    public static void onAdEventB(SensorController sensorController, String str) {
    }

    /**
     * The first call reads the helper with a default of 1 and caches the result. Only the exact
     * value 1 counts as on, so 0, 2 or any other number reads as off.
     */
    public static boolean isSwitchOn() {
        if (cachedSwitchState == -1) {
            cachedSwitchState = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{17185, 82, 67, 70, 84, 83}), 1);
        }
        return cachedSwitchState == 1;
    }

    public static boolean isNotNegative(int value) {
        return value > -1;
    }

    /**
     * Returns true when less than intervalMs has passed since recordStartTime, and logs that. For
     * example, a time recorded at 10000 with now at 10400 and an interval of 500 gives 400, which
     * is less than 500, so the result is true. With nothing recorded yet, the difference is the
     * full epoch time, so realistic intervals give false.
     */
    public static boolean isRecentlyRequested(long intervalMs) {
        if (System.currentTimeMillis() - lastRecordedTime >= intervalMs) {
            return false;
        }
        Logger.logMessage(decrypt_string.decrypt(new int[]{22443, 204, 207, 223, 244, 223, 202, 204, 244, 216, 206, 197, 216, 196, 217}), decrypt_string.decrypt(new int[]{51170, 107429, 100834, 107429, 205, 107919, 100834, 107919, 84005, 100716, 89971, 113059}));
        return true;
    }

    /**
     * Applies two tests in order. First the view must exist and meet the visibility threshold.
     * Then, if coverThreshold is positive, it must not be reported as covered.
     */
    private static boolean isExposureSatisfied(AnimatableView animatableView, int visibleThreshold, int coverThreshold) {
        if (animatableView == null) {
            return false;
        }
        View view = animatableView.getView();
        // The visibility check needs a Context, which is taken from the view itself. That is why a
        // missing view is rejected before this call.
        if (view == null || !ViewExposureUtil.isVisibleEnough(view.getContext(), view, visibleThreshold, true)) {
            return false;
        }
        // Zero or a negative threshold turns the cover test off entirely, so visibility alone
        // decides.
        if (coverThreshold <= 0) {
            return true;
        }
        // The Pair's first element is the covered flag as a Boolean, and its second element is
        // logged only for diagnostics.
        Pair coverResult = ViewExposureUtil.checkCovered(view, coverThreshold);
        Logger.logVerbose(decrypt_string.decrypt(new int[]{15090, 149, 150, 134, 173, 134, 147, 149, 173, 129, 151, 156, 129, 157, 128}), decrypt_string.decrypt(new int[]{53237, 83806, 83571, 112931, 107553, 98430, 78063}) + coverResult.second);
        // Inverts the covered flag: a covered view fails even when it is visible enough.
        return !((Boolean) coverResult.first);
    }

    /**
     * Reads the value as a string with a string default, then parses it as a float. The parse gets
     * 0.0f as its fallback, so unparseable text yields 0.
     */
    public static float getRatioConfigB() {
        return StringUtil.parseFloatOr(PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{35121, 66, 69, 69, 88, 92, 84, 85, 110, 66}), decrypt_string.decrypt(new int[]{10144, 144, 142, 149})), 0.0f);
    }

    /**
     * Calls getAdSource directly, so adData must not be null. It uses only the per-source key from
     * getStateTagH, with no general-key step, and returns -1 for kinds that key does not cover.
     */
    public static int getSourceCacheTtl(AdData adData) {
        String stateTagH = getStateTagH(adData.getAdSource());
        if (stateTagH != null) {
            return ConfigStore.getIntConfigWithParams(stateTagH, adData.getPosId(), -1, adData.getAdConfig());
        }
        return -1;
    }

    /**
     * Applies the full lookup chain with positive-only acceptance, so 0 counts as unset. For
     * example, a per-source 0 and a general 3 gives 3; all levels unset and a missing JSON field
     * gives 2.
     */
    public static int resolveSourceOrDefault(AdData adData, SwipeEvent config) {
        int value;
        // A log tag shared by the three log calls below. It is not a config key.
        String key = decrypt_string.decrypt(new int[]{22590, 89, 90, 74, 97, 74, 95, 89, 97, 77, 91, 80, 77, 81, 76});
        // The general key. It is read from the helper when there is no AdData, and scoped to the
        // position otherwise; it is also passed to the log so the source of the value shows up.
        String globalKey = decrypt_string.decrypt(new int[]{5668, 87, 87, 80, 73, 87});

        if (adData == null) {
            value = PluginManager.getInstance().getHelper().getInt(globalKey, -1);
        } else {
            String stateTagF = getStateTagF(adData.getAdSource());
            if (stateTagF != null) {
                int typeValue = ConfigStore.getIntConfigWithParams(stateTagF, adData.getPosId(), -1, adData.getAdConfig());
                if (typeValue > 0) {
                    Object[] args = {stateTagF, typeValue};
                    Logger.logFormatted(key, decrypt_string.decrypt(new int[]{54713, 111102, 105401, 111102, 83070, 114062, 114328, 110793, 105158, 106641, 124329, 101083, 112056, 101049, 99530, 131, 153, 156, 202, 149, 153, 99717, 131, 153, 156, 202, 124328}), args);
                    return typeValue;
                }
            }
            // Reached when the ad's kind has no per-source key or its value was not positive.
            value = ConfigStore.getIntConfigWithParams(globalKey, adData.getPosId(), -1, adData.getAdConfig());
        }
        // Both branches meet here. In the null-AdData case, only the global value was tried before
        // the JSON step.
        if (value > 0) {
            Object[] args = {globalKey, value};
            Logger.logFormatted(key, decrypt_string.decrypt(new int[]{53150, 109529, 98718, 109529, 89689, 108457, 107711, 109294, 98529, 113334, 130958, 110501, 102558, 106221, 164, 190, 187, 237, 178, 190, 106402, 164, 190, 187, 237, 130959}), args);
            return value;
        }
        // A default of 2 applies when the params field is missing or not numeric.
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{51112, 202, 203}), 2);
        Object[] args = {optInt};
        Logger.logFormatted(key, decrypt_string.decrypt(new int[]{21863, 78112, 72551, 78112, 115872, 81232, 81478, 77847, 72216, 73807, 91511, 35, 52, 43, 67237, 77847, 66907, 79729, 66619, 68594, 66907, 93, 71, 66, 20, 91510}), args);
        return optInt;
    }

    /**
     * Supplies the per-source key for getSizeListConfig, which looks it up as a string rather than
     * an int.
     */
    private static String getStateTagB(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{24114, 65, 86, 83, 74, 84, 87, 109, 1});
        } else if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{41506, 81, 70, 67, 90, 68, 71, 125, 26});
        } else {
            if (adType.isTertiaryKind()) {
                return decrypt_string.decrypt(new int[]{58740, 7, 16, 21, 12, 18, 17, 43, 77});
            }
            if (adType.isQuaternaryKind()) {
                return decrypt_string.decrypt(new int[]{30030, 61, 42, 47, 54, 40, 43, 17, 123});
            }
            if (adType.isQuinaryKind()) {
                return decrypt_string.decrypt(new int[]{5431, 68, 83, 86, 79, 81, 82, 104, 0});
            }
            if (adType.isSenaryKind()) {
                return decrypt_string.decrypt(new int[]{50805, 6, 17, 20, 13, 19, 16, 42, 65});
            }
            if (adType.isSeptenaryKind()) {
                return decrypt_string.decrypt(new int[]{7483, 72, 95, 90, 67, 93, 94, 100, 13});
            }
            return null;
        }
    }

    public static void onAdEventC(AdData adData, SensorController sensorController, String str) {
    }

    /**
     * Works the same way as getRatioConfigB but reads a different key and string default; 0.0f
     * comes back when parsing fails.
     */
    public static float getRatioConfigC() {
        return StringUtil.parseFloatOr(PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{13094, 85, 82, 82, 79, 75, 67, 66, 121, 82}), decrypt_string.decrypt(new int[]{19647, 143, 145, 141})), 0.0f);
    }

    /**
     * Returns -1 for a null AdData. Otherwise it builds the per-source key by joining a base key,
     * a separator and the type key from the AdType.
     */
    public static int getCachedSourceTtl(AdData adData) {
        if (adData == null) {
            return -1;
        }
        AdType adType = adData.getAdSource();
        String key = decrypt_string.decrypt(new int[]{27028, 231, 255, 231, 224, 247, 226});
        int value = ConfigStore.getIntConfigWithParams(key + decrypt_string.decrypt(new int[]{4350, 161}) + adType.getTypeKey(), adData.getPosId(), -1, adData.getAdConfig());
        // Accepts 0 as a real value (unlike the positive-only getters), so only negative values
        // fall through.
        if (value >= 0) {
            return value;
        }
        // The fallback passes a null JsonWrapper, so the ad's own config is not consulted at this
        // step; only the position-scoped value or -1 comes back.
        return ConfigStore.getIntConfigWithParams(key, adData.getPosId(), -1, (JsonWrapper) null);
    }

    /**
     * Uses getSizeWithFallback when it is positive. Because that lookup already defaults to 140,
     * the JSON field is read only when a stored value of zero or less is found. The JSON default
     * is also 140.
     */
    public static int resolveTtlOrDefault(AdData adData, SwipeEvent config) {
        int sizeWithFallback = getSizeWithFallback(adData);
        if (sizeWithFallback > 0) {
            return sizeWithFallback;
        }
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{16900, 102, 114}), 140);
        Object[] args = {optInt};
        Logger.logFormatted(decrypt_string.decrypt(new int[]{48755, 20, 23, 7, 44, 7, 18, 20, 44, 0, 22, 29, 0, 28, 1}), decrypt_string.decrypt(new int[]{4309, 82762, 91594, 82883, 95378, 89813, 95378, 90272, 95642, 85619, 90026, 91645, 73925, 145, 134, 153, 82711, 95653, 82153, 94915, 82313, 85568, 82153, 239, 245, 240, 166, 73924}), args);
        return optInt;
    }

    /**
     * Supplies the per-source key for resolveRetryOrDefault.
     */
    private static String getStateTagC(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{21645, 254, 232, 255, 226, 236, 254, 210, 190});
        }
        if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{36307, 160, 182, 161, 188, 178, 160, 140, 235});
        }
        if (adType.isTertiaryKind()) {
            return decrypt_string.decrypt(new int[]{59339, 184, 174, 185, 164, 170, 184, 148, 242});
        }
        if (adType.isQuaternaryKind()) {
            return decrypt_string.decrypt(new int[]{65167, 252, 234, 253, 224, 238, 252, 208, 186});
        }
        if (adType.isQuinaryKind()) {
            return decrypt_string.decrypt(new int[]{39624, 187, 173, 186, 167, 169, 187, 151, 255});
        }
        if (adType.isSenaryKind()) {
            return decrypt_string.decrypt(new int[]{2810, 137, 159, 136, 149, 155, 137, 165, 206});
        }
        if (adType.isSeptenaryKind()) {
            return decrypt_string.decrypt(new int[]{26764, 255, 233, 254, 227, 237, 255, 211, 186});
        }
        return null;
    }

    /**
     * Same first step as resolveCountOrDefault but with no JSON step. When the lookup yields zero
     * or less, it logs and returns the constant 1.
     */
    public static int getDefaultCount(AdData adData) {
        int primaryCount = getPrimaryCount(adData);
        if (primaryCount > 0) {
            return primaryCount;
        }
        Object[] args = {1};
        Logger.logFormatted(decrypt_string.decrypt(new int[]{3928, 63, 60, 44, 7, 44, 57, 63, 7, 43, 61, 54, 43, 55, 42}), decrypt_string.decrypt(new int[]{50697, 83939, 108603, 106970, 107086, 100361, 107086, 88014, 110142, 109864, 107385, 100726, 111393, 128537, 104277, 104604, 103989, 51, 41, 44, 122, 128536}), args);
        return 1;
    }

    /**
     * getPrimaryMs uses -1 at every level, so an unset value reaches the JSON field here. Its
     * default of 60 applies when that field is absent too.
     */
    public static int readDurationOrDefault60(AdData adData, SwipeEvent config) {
        int primaryMs = getPrimaryMs(adData);
        if (primaryMs > 0) {
            return primaryMs;
        }
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{56478, 234, 243}), 60);
        Object[] args = {optInt};
        Logger.logFormatted(decrypt_string.decrypt(new int[]{30824, 15, 12, 28, 55, 28, 9, 15, 55, 27, 13, 6, 27, 7, 26}), decrypt_string.decrypt(new int[]{4620, 94305, 89100, 94305, 105824, 82084, 96181, 83485, 89459, 91940, 74268, 72, 95, 64, 82382, 96124, 82480, 94234, 82768, 85145, 82480, 54, 44, 41, 127, 74269}), args);
        return optInt;
    }

    /**
     * Supplies the per-source key for readSwitchOrDefault.
     */
    private static String getStateTagD(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{14807, 164, 188, 178, 177, 178, 164, 136, 228});
        }
        if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{25689, 42, 50, 60, 63, 60, 42, 6, 97});
        }
        if (adType.isTertiaryKind()) {
            return decrypt_string.decrypt(new int[]{9230, 125, 101, 107, 104, 107, 125, 81, 55});
        }
        if (adType.isQuaternaryKind()) {
            return decrypt_string.decrypt(new int[]{32587, 56, 32, 46, 45, 46, 56, 20, 126});
        }
        if (adType.isQuinaryKind()) {
            return decrypt_string.decrypt(new int[]{39983, 92, 68, 74, 73, 74, 92, 112, 24});
        }
        if (adType.isSenaryKind()) {
            return decrypt_string.decrypt(new int[]{42681, 202, 210, 220, 223, 220, 202, 230, 141});
        }
        if (adType.isSeptenaryKind()) {
            return decrypt_string.decrypt(new int[]{63580, 47, 55, 57, 58, 57, 47, 3, 106});
        }
        return null;
    }

    /**
     * Must be called for isRecentlyRequested to measure anything. Each call restarts the interval
     * from now.
     */
    public static void recordStartTime() {
        lastRecordedTime = System.currentTimeMillis();
    }

    /**
     * Like resolveTtlOrDefault but with no JSON step. A non-positive lookup result is replaced by
     * the constant 140, which is logged.
     */
    public static int getFallbackSize(AdData adData) {
        int sizeWithFallback = getSizeWithFallback(adData);
        if (sizeWithFallback > 0) {
            return sizeWithFallback;
        }
        Object[] args = {140};
        Logger.logFormatted(decrypt_string.decrypt(new int[]{38245, 2, 1, 17, 58, 17, 4, 2, 58, 22, 0, 11, 22, 10, 23}), decrypt_string.decrypt(new int[]{42476, 74758, 117726, 115263, 115115, 125932, 115115, 120217, 114851, 129866, 125587, 118980, 103932, 128176, 129913, 128464, 214, 204, 201, 159, 103933}), args);
        return 140;
    }

    /**
     * getFallbackDuration defaults to 45, so the JSON field is read only when a stored value of
     * zero or less overrides that default. The field's own default is also 45.
     */
    public static int readDurationOrDefault45(AdData adData, SwipeEvent config) {
        int fallbackDuration = getFallbackDuration(adData);
        if (fallbackDuration > 0) {
            return fallbackDuration;
        }
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{5449, 61, 61}), 45);
        Object[] args = {optInt};
        Logger.logFormatted(decrypt_string.decrypt(new int[]{48406, 113, 114, 98, 73, 98, 119, 113, 73, 101, 115, 120, 101, 121, 100}), decrypt_string.decrypt(new int[]{434, 91103, 85938, 91103, 100448, 89876, 104378, 86414, 85709, 95386, 78242, 246, 225, 254, 86640, 91330, 86414, 91044, 86254, 89895, 86414, 136, 146, 151, 193, 78243}), args);
        return optInt;
    }

    /**
     * Supplies the per-source key for getPrimaryCount.
     */
    private static String getStateTagE(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{17169, 98, 98, 98, 101});
        }
        if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{46434, 17, 17, 17, 22, 61, 11, 10, 17});
        }
        if (adType.isTertiaryKind()) {
            return decrypt_string.decrypt(new int[]{47897, 106, 106, 106, 109, 70, 112, 127, 106});
        }
        if (adType.isQuaternaryKind()) {
            return decrypt_string.decrypt(new int[]{2103, 68, 68, 68, 67, 104, 69, 82, 64, 86, 69, 83});
        }
        if (adType.isQuinaryKind()) {
            return decrypt_string.decrypt(new int[]{55017, 154, 154, 154, 157, 182, 139, 136, 135, 135, 140, 155});
        }
        if (adType.isSenaryKind()) {
            return decrypt_string.decrypt(new int[]{21973, 166, 166, 166, 161, 138, 176, 173, 165, 167, 176, 166, 166});
        }
        if (adType.isSeptenaryKind()) {
            return decrypt_string.decrypt(new int[]{23435, 248, 248, 248, 255, 212, 229, 234, 255, 226, 253, 238});
        }
        return null;
    }

    /**
     * Only a positive per-source value is accepted. Otherwise the general key is read with default
     * 1, and that result is returned as is, so zero or a negative value can reach the caller.
     */
    private static int getPrimaryCount(AdData adData) {
        String key = decrypt_string.decrypt(new int[]{5673, 90, 90, 90, 93, 118, 72, 69, 69});
        if (adData == null) {
            return PluginManager.getInstance().getHelper().getInt(key, 1);
        }
        String stateTagE = getStateTagE(adData.getAdSource());
        if (stateTagE != null) {
            int value = ConfigStore.getIntConfigWithParams(stateTagE, adData.getPosId(), -1, adData.getAdConfig());
            if (value > 0) {
                Object[] args = {stateTagE, value};
                Logger.logFormatted(decrypt_string.decrypt(new int[]{22450, 213, 214, 198, 237, 198, 211, 213, 237, 193, 215, 220, 193, 221, 192}), decrypt_string.decrypt(new int[]{2060, 93259, 83468, 93259, 104907, 90171, 90925, 93564, 83827, 97572, 79900, 87918, 92173, 87820, 88447, 54, 44, 41, 127, 32, 44, 88112, 54, 44, 41, 127, 79901}), args);
                return value;
            }
        }
        return ConfigStore.getIntConfigWithParams(key, adData.getPosId(), 1, adData.getAdConfig());
    }

    /**
     * Supplies the per-source key for resolveSourceOrDefault.
     */
    private static String getStateTagF(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{53831, 52, 52, 51, 42, 52, 24, 116});
        }
        if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{41420, 191, 191, 184, 161, 191, 147, 244});
        }
        if (adType.isTertiaryKind()) {
            return decrypt_string.decrypt(new int[]{51837, 14, 14, 9, 16, 14, 34, 68});
        }
        if (adType.isQuaternaryKind()) {
            return decrypt_string.decrypt(new int[]{30866, 225, 225, 230, 255, 225, 205, 167});
        }
        if (adType.isQuinaryKind()) {
            return decrypt_string.decrypt(new int[]{37801, 218, 218, 221, 196, 218, 246, 158});
        }
        if (adType.isSenaryKind()) {
            return decrypt_string.decrypt(new int[]{37217, 18, 18, 21, 12, 18, 62, 85});
        }
        if (adType.isSeptenaryKind()) {
            return decrypt_string.decrypt(new int[]{10536, 91, 91, 92, 69, 91, 119, 30});
        }
        return null;
    }

    /**
     * Runs the same chain as the int resolvers, but any value of 0 or more stops the search, and
     * only the value 1 means enabled. For example, per-source -1 with general 0 gives false; all
     * levels unset gives the JSON default 1, so true.
     */
    public static boolean isEnabledFromConfig(AdData adData, SwipeEvent config) {

        String key = decrypt_string.decrypt(new int[]{13064, 111, 108, 124, 87, 124, 105, 111, 87, 123, 109, 102, 123, 103, 122});
        String globalKey = decrypt_string.decrypt(new int[]{57477, 246, 243, 228, 240, 226, 226});

        int value;
        if (adData == null) {
            value = PluginManager.getInstance().getHelper().getInt(globalKey, -1);
        } else {
            String stateTagA = getStateTagA(adData.getAdSource());
            if (stateTagA != null) {
                int typeValue = ConfigStore.getIntConfigWithParams(stateTagA, adData.getPosId(), -1, adData.getAdConfig());
                // Uses at least 0 rather than greater than 0, so a stored 0 counts as an explicit
                // off rather than unset. A stored 2 also stops the search and reads as false.
                if (typeValue >= 0) {
                    Object[] args = {stateTagA, typeValue};
                    Logger.logFormatted(key, decrypt_string.decrypt(new int[]{24996, 67043, 77732, 67043, 125445, 72243, 67467, 79234, 81794, 227, 77531, 70796, 86452, 81606, 65957, 81572, 78039, 158, 132, 129, 215, 136, 132, 78232, 158, 132, 129, 215, 86453}), args);
                    return typeValue == 1;
                }
            }
            value = ConfigStore.getIntConfigWithParams(globalKey, adData.getPosId(), -1, adData.getAdConfig());
        }
        // The same rule holds for the general or global value: -1 is the only unset marker, and
        // only 1 means true.
        if (value >= 0) {
            Object[] args = {globalKey, value};
            Logger.logFormatted(key, decrypt_string.decrypt(new int[]{15575, 88208, 94935, 88208, 112502, 83776, 88824, 92401, 90865, 144, 95144, 84479, 68807, 89324, 91095, 93604, 237, 247, 242, 164, 251, 247, 93419, 237, 247, 242, 164, 68806}), args);
            return value == 1;
        }
        // Reached only when every store level is negative, so the feature is on by default unless
        // the JSON field holds a value other than 1.
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{33431, 245, 240}), 1);
        Object[] args = {optInt};
        Logger.logFormatted(key, decrypt_string.decrypt(new int[]{39492, 130563, 119876, 130563, 130155, 118370, 115810, 3, 70117, 123347, 120123, 126828, 109140, 0, 23, 8, 117126, 130868, 117368, 129106, 117528, 115921, 117368, 126, 100, 97, 55, 109141}), args);
        return optInt == 1;
    }

    /**
     * Defaults to 140 both for the global lookup and for the general key. A per-source value is
     * accepted only when it is positive, so a stored 0 there falls through to the general key.
     */
    private static int getSizeWithFallback(AdData adData) {
        String key = decrypt_string.decrypt(new int[]{4334, 157, 157, 157, 177, 143, 130, 130});
        if (adData == null) {
            return PluginManager.getInstance().getHelper().getInt(key, 140);
        }
        String stateTagG = getStateTagG(adData.getAdSource());
        if (stateTagG != null) {
            int value = ConfigStore.getIntConfigWithParams(stateTagG, adData.getPosId(), -1, adData.getAdConfig());
            if (value > 0) {
                Object[] args = {stateTagG, value};
                Logger.logFormatted(decrypt_string.decrypt(new int[]{54141, 26, 25, 9, 34, 9, 28, 26, 34, 14, 24, 19, 14, 18, 15}), decrypt_string.decrypt(new int[]{2356, 93555, 83764, 93555, 96577, 93307, 87954, 83531, 97308, 80164, 87638, 92469, 87604, 88135, 14, 20, 17, 71, 24, 20, 88328, 14, 20, 17, 71, 80165}), args);
                return value;
            }
        }
        return ConfigStore.getIntConfigWithParams(key, adData.getPosId(), 140, adData.getAdConfig());
    }

    /**
     * Supplies the per-source key for getSizeWithFallback.
     */
    private static String getStateTagG(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{16499, 0, 0, 0});
        }
        if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{31533, 94, 94, 94, 114, 68, 69, 94});
        }
        if (adType.isTertiaryKind()) {
            return decrypt_string.decrypt(new int[]{17449, 90, 90, 90, 118, 64, 79, 90});
        }
        if (adType.isQuaternaryKind()) {
            return decrypt_string.decrypt(new int[]{21884, 15, 15, 15, 35, 14, 25, 11, 29, 14, 24});
        }
        if (adType.isQuinaryKind()) {
            return decrypt_string.decrypt(new int[]{45972, 231, 231, 231, 203, 246, 245, 250, 250, 241, 230});
        }
        if (adType.isSenaryKind()) {
            return decrypt_string.decrypt(new int[]{39761, 34, 34, 34, 14, 52, 41, 33, 35, 52, 34, 34});
        }
        if (adType.isSeptenaryKind()) {
            return decrypt_string.decrypt(new int[]{35152, 35, 35, 35, 15, 62, 49, 36, 57, 38, 53});
        }
        return null;
    }

    /**
     * Looks up a string through the chain: per-source key from getStateTagB, then the general key,
     * then the params JSON. Each later level is tried only while the value still equals the "-1"
     * sentinel, and the result is split into integers.
     */
    public static int[] getSizeListConfig(AdData adData, SwipeEvent config) {
        // "-1" marks a value that is not set at a lookup level
        String defaultValue = String.valueOf(-1);
        String key = decrypt_string.decrypt(new int[]{8308, 7, 16, 21, 12, 18, 17});
        String value;
        if (adData == null) {
            value = PluginManager.getInstance().getHelper().getStringOr(key, defaultValue);
            defaultValue.equals(value);
        } else {
            // An AdType kind not matched by getStateTagB skips the per-source lookup but keeps the
            // sentinel, so the general key is still read.
            String stateTagB = getStateTagB(adData.getAdSource());
            if (defaultValue.equals(defaultValue) && stateTagB != null) {
                value = ConfigStore.getStringConfig(stateTagB, adData.getPosId(), defaultValue, adData.getAdConfig());
                defaultValue.equals(value);
            } else {
                value = defaultValue;
            }
            // An empty string is not the sentinel, so a stored empty value stops the search here,
            // and the method ends with {0}.
            if (defaultValue.equals(value)) {
                value = ConfigStore.getStringConfig(key, adData.getPosId(), defaultValue, adData.getAdConfig());
                defaultValue.equals(value);
            }
        }
        // The params field also defaults to the sentinel, so a missing field is caught by the next
        // check.
        if (defaultValue.equals(value)) {
            value = config.params.optString(decrypt_string.decrypt(new int[]{162, 192, 198}), defaultValue);
        }
        if (!defaultValue.equals(value) && !TextUtils.isEmpty(value)) {
            // String.split treats its argument as a regular expression and drops trailing empty
            // pieces. A value made only of separators therefore gives a zero-length array and ends
            // in {0}.
            String[] split = value.split(decrypt_string.decrypt(new int[]{23862, 26}));
            if (split != null && split.length != 0) {
                int[] sizes = new int[split.length];
                try {
                    for (int index = 0; index < split.length; index++) {
                        // Integer.parseInt does not trim, so a piece with spaces or any
                        // non-integer text throws. The whole list is then discarded and {0} comes
                        // back instead of a partial array.
                        sizes[index] = Integer.parseInt(split[index]);
                    }
                    return sizes;
                } catch (Exception ignored) {
                }
            }
        }
        // This single-element array is returned for the sentinel, an empty value, nothing to
        // split, or any parse failure, so callers always get a non-null array.
        return new int[]{0};
    }

    /**
     * No per-source step. It returns -1 when unset, either globally or for the position.
     */
    public static int getCountPreset(AdData adData) {
        String key = decrypt_string.decrypt(new int[]{9324, 31, 4, 13, 7, 9, 51, 1, 3, 8, 9, 51, 15, 3, 2, 24, 30, 3, 0});
        if (adData == null) {
            return PluginManager.getInstance().getHelper().getInt(key, -1);
        }
        return ConfigStore.getIntConfigWithParams(key, adData.getPosId(), -1, adData.getAdConfig());
    }

    /**
     * Same chain as resolveSourceOrDefault, with only positive stored values accepted. The JSON
     * default is -1, so the result can be -1, or a 0 or negative value taken directly from the
     * params field.
     */
    public static int resolveRetryOrDefault(AdData adData, SwipeEvent config) {
        int value;
        String key = decrypt_string.decrypt(new int[]{57413, 34, 33, 49, 26, 49, 36, 34, 26, 54, 32, 43, 54, 42, 55});
        String globalKey = decrypt_string.decrypt(new int[]{48806, 213, 195, 212, 201, 199, 213});
        if (adData == null) {
            value = PluginManager.getInstance().getHelper().getInt(globalKey, -1);
        } else {
            String stateTagC = getStateTagC(adData.getAdSource());
            if (stateTagC != null) {
                int typeValue = ConfigStore.getIntConfigWithParams(stateTagC, adData.getPosId(), -1, adData.getAdConfig());
                if (typeValue > 0) {
                    Object[] args = {stateTagC, typeValue};
                    Logger.logFormatted(key, decrypt_string.decrypt(new int[]{25727, 65592, 76415, 65592, 66431, 81240, 65929, 127232, 76544, 69975, 87151, 80669, 66686, 80767, 79116, 69, 95, 90, 12, 83, 95, 78915, 69, 95, 90, 12, 87150}), args);
                    return typeValue;
                }
            }
            value = ConfigStore.getIntConfigWithParams(globalKey, adData.getPosId(), -1, adData.getAdConfig());
        }
        if (value > 0) {
            Object[] args = {globalKey, value};
            Logger.logFormatted(key, decrypt_string.decrypt(new int[]{49357, 107658, 102093, 107658, 108493, 104938, 107835, 87474, 102322, 112101, 127197, 106742, 106445, 102846, 247, 237, 232, 190, 225, 237, 102641, 247, 237, 232, 190, 127196}), args);
            return value;
        }
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{64060, 94, 68}), -1);
        Object[] args = {optInt};
        Logger.logFormatted(key, decrypt_string.decrypt(new int[]{52258, 108645, 98850, 108645, 109346, 103685, 110371, 111311, 109012, 88534, 83843, 112565, 99165, 112906, 130098, 102, 113, 110, 106464, 108882, 105502, 110132, 105854, 103095, 105502, 24, 2, 7, 81, 130099}), args);
        return optInt;
    }

    /**
     * Supplies the per-source key for getSourceCacheTtl; an unmatched kind yields null.
     */
    private static String getStateTagH(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{56014, 186, 189, 186, 189, 190, 173, 186, 145, 189, 190, 162, 175, 189, 166});
        }
        if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{11276, 120, 127, 120, 127, 124, 111, 120, 83, 101, 100, 127});
        }
        if (adType.isTertiaryKind()) {
            return decrypt_string.decrypt(new int[]{26173, 73, 78, 73, 78, 77, 94, 73, 98, 84, 91, 78});
        }
        if (adType.isQuaternaryKind()) {
            return decrypt_string.decrypt(new int[]{57819, 175, 168, 175, 168, 171, 184, 175, 132, 169, 190, 172, 186, 169, 191});
        }
        if (adType.isQuinaryKind()) {
            return decrypt_string.decrypt(new int[]{36651, 95, 88, 95, 88, 91, 72, 95, 116, 73, 74, 69, 69, 78, 89});
        }
        if (adType.isSenaryKind()) {
            return decrypt_string.decrypt(new int[]{63934, 202, 205, 202, 205, 206, 221, 202, 225, 216, 219, 219, 218});
        }
        if (adType.isSeptenaryKind()) {
            return decrypt_string.decrypt(new int[]{19463, 115, 116, 115, 116, 119, 100, 115, 88, 105, 102, 115, 110, 113, 98});
        }
        return null;
    }

    /**
     * Same shape as resolveRetryOrDefault, using the getStateTagD key. Zero and negative stored
     * values fall through, and a missing JSON field yields -1.
     */
    public static int readSwitchOrDefault(AdData adData, SwipeEvent config) {
        int value;
        String key = decrypt_string.decrypt(new int[]{5664, 71, 68, 84, 127, 84, 65, 71, 127, 83, 69, 78, 83, 79, 82});
        String globalKey = decrypt_string.decrypt(new int[]{42016, 83, 75, 69, 70, 69, 83});
        if (adData == null) {
            value = PluginManager.getInstance().getHelper().getInt(globalKey, -1);
        } else {
            String stateTagD = getStateTagD(adData.getAdSource());
            if (stateTagD != null) {
                int typeValue = ConfigStore.getIntConfigWithParams(stateTagD, adData.getPosId(), -1, adData.getAdConfig());
                if (typeValue > 0) {
                    Object[] args = {stateTagD, typeValue};
                    Logger.logFormatted(key, decrypt_string.decrypt(new int[]{61846, 103889, 114582, 103889, 104086, 109977, 103520, 91369, 114409, 99518, 115078, 110324, 102807, 110230, 106725, 172, 182, 179, 229, 186, 182, 106922, 172, 182, 179, 229, 115079}), args);
                    return typeValue;
                }
            }
            value = ConfigStore.getIntConfigWithParams(globalKey, adData.getPosId(), -1, adData.getAdConfig());
        }
        if (value > 0) {
            Object[] args = {globalKey, value};
            Logger.logFormatted(key, decrypt_string.decrypt(new int[]{12763, 87452, 98267, 87452, 87771, 93652, 87085, 107684, 97956, 83187, 65995, 86496, 93915, 90280, 225, 251, 254, 168, 247, 251, 90599, 225, 251, 254, 168, 65994}), args);
            return value;
        }
        int optInt = config.params.optInt(decrypt_string.decrypt(new int[]{31022, 76, 64}), -1);
        Object[] args = {optInt};
        Logger.logFormatted(key, decrypt_string.decrypt(new int[]{3460, 92611, 82820, 92611, 92804, 86411, 93829, 95081, 92274, 104560, 99877, 95763, 82683, 96428, 81300, 192, 215, 200, 89670, 92404, 89528, 94098, 89304, 86801, 89528, 190, 164, 161, 247, 81301}), args);
        return optInt;
    }

    /**
     * Without an AdData, it reads a global seconds value with default 3 and returns it times
     * 1000L. Otherwise it delegates to getDelayMs keyed by the position id, which uses the same
     * default.
     */
    public static long getTtlMs(AdData adData) {
        if (adData == null) {
            String str = decrypt_string.decrypt(new int[]{581, 43, 48, 54, 40, 44});
            return PluginManager.getInstance().getHelper().getInt(str, 3) * 1000L;
        }
        return getDelayMs(adData.getPosId());
    }

    /**
     * Supplies the per-source key for getPrimaryMs.
     */
    private static String getStateTagI(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{5157, 86, 78, 86, 81, 72});
        }
        if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{31219, 128, 152, 128, 135, 158, 172, 154, 155, 128});
        }
        if (adType.isTertiaryKind()) {
            return decrypt_string.decrypt(new int[]{57284, 183, 175, 183, 176, 169, 155, 173, 162, 183});
        }
        if (adType.isQuaternaryKind()) {
            return decrypt_string.decrypt(new int[]{3675, 40, 48, 40, 47, 54, 4, 41, 62, 44, 58, 41, 63});
        }
        if (adType.isQuinaryKind()) {
            return decrypt_string.decrypt(new int[]{42196, 167, 191, 167, 160, 185, 139, 182, 181, 186, 186, 177, 166});
        }
        if (adType.isSenaryKind()) {
            return decrypt_string.decrypt(new int[]{6220, 63, 39, 63, 56, 33, 19, 41, 52, 60, 62, 41, 63, 63});
        }
        if (adType.isSeptenaryKind()) {
            return decrypt_string.decrypt(new int[]{38069, 198, 222, 198, 193, 216, 234, 219, 212, 193, 220, 195, 208});
        }
        return null;
    }

    /**
     * Every level defaults to -1, so a result that is not positive signals "unset" and lets
     * readDurationOrDefault60 move on to its JSON step.
     */
    private static int getPrimaryMs(AdData adData) {
        String key = decrypt_string.decrypt(new int[]{56664, 43, 51, 43, 44, 53, 7, 57, 52, 52});
        if (adData == null) {
            return PluginManager.getInstance().getHelper().getInt(key, -1);
        }
        String stateTagI = getStateTagI(adData.getAdSource());
        if (stateTagI != null) {
            int value = ConfigStore.getIntConfigWithParams(stateTagI, adData.getPosId(), -1, adData.getAdConfig());
            if (value > 0) {
                Object[] args = {stateTagI, value};
                Logger.logFormatted(decrypt_string.decrypt(new int[]{56931, 4, 7, 23, 60, 23, 2, 4, 60, 16, 6, 13, 16, 12, 17}), decrypt_string.decrypt(new int[]{53643, 111590, 106379, 111590, 89831, 99107, 111666, 99738, 106228, 107683, 123291, 102121, 110986, 102027, 98552, 177, 171, 174, 248, 167, 171, 98743, 177, 171, 174, 248, 123290}), args);
                return value;
            }
        }
        return ConfigStore.getIntConfigWithParams(key, adData.getPosId(), -1, adData.getAdConfig());
    }

    /**
     * Supplies the per-source key for getFallbackDuration.
     */
    private static String getStateTagJ(AdType adType) {
        if (adType.isPrimaryKind()) {
            return decrypt_string.decrypt(new int[]{39133, 174, 182, 174, 169, 169});
        }
        if (adType.isSecondaryKind()) {
            return decrypt_string.decrypt(new int[]{1881, 42, 50, 42, 45, 45, 6, 48, 49, 42});
        }
        if (adType.isTertiaryKind()) {
            return decrypt_string.decrypt(new int[]{7205, 86, 78, 86, 81, 81, 122, 76, 67, 86});
        }
        if (adType.isQuaternaryKind()) {
            return decrypt_string.decrypt(new int[]{9974, 133, 157, 133, 130, 130, 169, 132, 147, 129, 151, 132, 146});
        }
        if (adType.isQuinaryKind()) {
            return decrypt_string.decrypt(new int[]{32668, 239, 247, 239, 232, 232, 195, 254, 253, 242, 242, 249, 238});
        }
        if (adType.isSenaryKind()) {
            return decrypt_string.decrypt(new int[]{2760, 187, 163, 187, 188, 188, 151, 173, 176, 184, 186, 173, 187, 187});
        }
        if (adType.isSeptenaryKind()) {
            return decrypt_string.decrypt(new int[]{63636, 231, 255, 231, 224, 224, 203, 250, 245, 224, 253, 226, 241});
        }
        return null;
    }

    /**
     * A per-source value counts only when positive. Both the global and the general lookups
     * default to 45, so 45 comes back when nothing is stored.
     */
    private static int getFallbackDuration(AdData adData) {
        String key = decrypt_string.decrypt(new int[]{24531, 160, 184, 160, 167, 167, 140, 178, 191, 191});
        if (adData == null) {
            return PluginManager.getInstance().getHelper().getInt(key, 45);
        }
        String stateTagJ = getStateTagJ(adData.getAdSource());
        if (stateTagJ != null) {
            int value = ConfigStore.getIntConfigWithParams(stateTagJ, adData.getPosId(), -1, adData.getAdConfig());
            if (value > 0) {
                Object[] args = {stateTagJ, value};
                Logger.logFormatted(decrypt_string.decrypt(new int[]{18677, 146, 145, 129, 170, 129, 148, 146, 170, 134, 144, 155, 134, 154, 135}), decrypt_string.decrypt(new int[]{61067, 101606, 106635, 101606, 91993, 110637, 96387, 114359, 106996, 105379, 122523, 111081, 102026, 110987, 114680, 177, 171, 174, 248, 167, 171, 114359, 177, 171, 174, 248, 122522}), args);
                return value;
            }
        }
        return ConfigStore.getIntConfigWithParams(key, adData.getPosId(), 45, adData.getAdConfig());
    }

    /**
     * Both paths use the helper with a default of 50. The AdData case scopes only by position id
     * and never consults the ad's own config.
     */
    public static int getLimitCount(AdData adData) {
        String key = decrypt_string.decrypt(new int[]{3456, 243, 244, 227, 246, 237, 242});
        if (adData == null) {
            return PluginManager.getInstance().getHelper().getInt(key, 50);
        }
        return PluginManager.getInstance().getHelper().getInt(key, adData.getPosId(), 50);
    }
}
