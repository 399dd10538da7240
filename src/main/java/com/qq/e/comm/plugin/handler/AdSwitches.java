/*
 * Reads ad switches and limits from the plugin's config helper, keyed by slot and ad source. The
 * limit and timeout are fetched lazily and cached in static fields. A cached value of zero or less
 * is read again on the next call. The eligibility checks combine AdData flags with checkSwitch.
 * checkSwitch returns true for an ad type that is not switch-controlled; otherwise it reads a
 * per-slot integer, where exactly 1 means on. Some stored values point at another config entry
 * instead of holding the number itself.
 */
package com.qq.e.comm.plugin.handler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.e.comm.plugin.prefs.ConfigStore;

public class AdSwitches {
    /**
     * Zero until the first read; a stored value of zero or less leaves it unset, so the config is
     * queried again on every call.
     */
    private static int cachedLimit;
    private static int cachedTimeout;
    /**
     * Built once from the split config string, so later changes to that entry are not seen.
     */
    private static Set<String> allowedIds;

    public static int getLimit() {
        if (cachedLimit <= 0) {
            cachedLimit = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{25214, 29, 12, 10, 17}), 8);
            // values above 10000 refer to another config entry
            if (cachedLimit > 10000) {
                // For example, a stored value of 10005 makes the limit the entry named "10005",
                // with default 8.
                cachedLimit = ConfigReader.getInstance().getInt(String.valueOf(cachedLimit), 8);
            }
        }
        return cachedLimit;
    }

    /**
     * Prefers the value under the key suffixed with the ad source code, but that value wins only
     * if it is above min. With min 0, a source value of 2 returns 2, while a source value of 0
     * falls back to the plain key.
     */
    private static int queryCount(AdData adData, String key, int min) {
        String sourceKey = key + decrypt_string.decrypt(new int[]{22668, 211}) + adData.getAdSource().sourceCode;
        int result = PluginManager.getInstance().getHelper().getInt(sourceKey, String.valueOf(adData.getSlotId()), min);
        if (result > min) {
            return result;
        }
        return PluginManager.getInstance().getHelper().getInt(key, String.valueOf(adData.getSlotId()), min);
    }

    public static boolean isAllowedId(int id) {
        if (allowedIds == null) {
            allowedIds = new HashSet<>(Arrays.asList(PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{2196, 247, 224, 245, 203, 247, 253, 240, 231, 227}), decrypt_string.decrypt(new int[]{12743, 246, 247, 247, 255, 235, 245, 247, 247, 255})).split(decrypt_string.decrypt(new int[]{18649, 245}))));
        }
        // Matches on String.valueOf(id), so an entry matches only if it is the exact decimal form
        // of the id.
        return allowedIds.contains(String.valueOf(id));
    }

    public static boolean isEnabledFor(AdData adData) {
        // An enabled ad source short-circuits the per-slot lookup.
        if (adData.getAdSource().isEnabled()) {
            return true;
        }
        return ConfigStore.getIntConfig(decrypt_string.decrypt(new int[]{55860, 87, 64, 85, 107, 80, 87, 67, 85, 93}), String.valueOf(adData.getSlotId()), 0) == 1;
    }

    public static boolean isEligible(AdData adData, int code) {
        // The slot setting must be exactly 1 before checkSwitch is consulted; any other value
        // yields false.
        if (ConfigStore.getIntConfig(decrypt_string.decrypt(new int[]{55385, 53, 41, 6, 61, 58, 46, 56, 48}), String.valueOf(adData.getSlotId()), 0) == 1) {
            return checkSwitch(adData, code);
        }
        return false;
    }

    public static boolean checkEligible(AdData adData, boolean flag, int code) {
        // With flag set, isEnabledFor is also required. Without it, the result equals canShowAt.
        if (flag) {
            return adData.needsAdLoadTime() && isEnabledFor(adData) && checkSwitch(adData, code);
        }
        return adData.needsAdLoadTime() && checkSwitch(adData, code);
    }

    public static int getTimeout() {
        if (cachedTimeout <= 0) {
            cachedTimeout = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{24541, 175, 175, 169, 178}), 4);
        }
        return cachedTimeout;
    }

    public static boolean isEnabledByCounters(AdData adData) {
        int grp1Val = queryCount(adData, decrypt_string.decrypt(new int[]{57392, 67, 91, 84, 81, 89, 67, 68, 81}), 0);
        // The first key takes precedence; the second is read only when the first resolves to 0,
        // and the result counts only if exactly 1.
        int result = grp1Val == 0 ? queryCount(adData, decrypt_string.decrypt(new int[]{58124, 127, 103, 102, 109, 101, 127, 120, 109}), 0) : grp1Val;
        return result == 1;
    }

    private static boolean checkSwitch(AdData adData, int adType) {
        if (!ApkStatus.isSwitchControlled(adType)) {
            return true;
        }
        // adData may be null here; the switch is then read with a null slot id, and no indirection
        // happens.
        String slotId = adData == null ? null : String.valueOf(adData.getSlotId());
        int enabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{49618, 187, 177, 165, 179, 187}), slotId, 0);
        // values from 10000 on refer to another config entry
        if (adData != null && enabled >= 10000) {
            // The indirect entry is read against the ad's config. For example, a stored 10003
            // means the switch is on only if entry "10003" holds 1.
            return ConfigReader.getInstance().getIntFor(adData.getAdConfig(), String.valueOf(enabled), 0) == 1;
        }
        return enabled == 1;
    }

    public static boolean isFlagSet(AdData adData) {
        return queryCount(adData, decrypt_string.decrypt(new int[]{62321, 2, 26, 27, 16, 24, 2, 5, 16}), 0) == 1;
    }

    public static boolean canShowAt(AdData adData, int code) {
        return adData.needsAdLoadTime() && checkSwitch(adData, code);
    }
}
