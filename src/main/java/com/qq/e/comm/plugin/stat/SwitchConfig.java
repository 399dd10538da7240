/*
 * Reads a fixed set of reporting switches, thresholds and id lists from plugin configuration once,
 * when the class loads, and exposes them through static getters. Because every field is static
 * final, configuration changes made after class load are not seen until the process restarts. A
 * single random bucket drawn at load decides both sampling flags. The two network-flag checks read
 * the current network state on each call and test it against masks fixed at load.
 */
package com.qq.e.comm.plugin.stat;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;

import java.util.HashSet;
import java.util.Random;

class SwitchConfig {
    private static final ConfigManager service;
    private static final int bucket;
    private static final boolean sampleHitA;
    private static final boolean sampleHitB;
    private static final boolean switchOn;
    private static final int frequencyLimit;
    private static final boolean reportEnabled;
    private static final int timeoutSeconds;
    private static final int retrySeconds;
    private static final int pollInterval;
    private static final int reportInterval;
    private static final int flagMaskA;
    private static final int flagMaskB;
    private static final HashSet<Integer> allowedIds;
    private static final HashSet<Integer> blockedIds;

    static {
        service = PluginManager.getInstance().getHelper();
        // The bucket lies in 0 to 9999 and is compared against thresholds on the same scale. The
        // default threshold of 10000 samples every process, and a threshold of 2500 samples
        // roughly a quarter. Both flags use the same bucket, so with threshold A no larger than
        // threshold B, any process in sample A is also in sample B.
        bucket = new Random(System.currentTimeMillis()).nextInt(10000);
        service.getInt(decrypt_string.decrypt(new int[]{52821, 56, 52, 45, 6, 60, 59, 50, 57, 48, 6, 60, 47, 48}), 1024);
        sampleHitA = bucket < service.getInt(decrypt_string.decrypt(new int[]{23658, 26, 15, 24, 12, 56, 11, 30, 15}), 10000);
        sampleHitB = bucket < service.getInt(decrypt_string.decrypt(new int[]{10999, 146, 129, 146, 153, 131, 165, 150, 131, 146}), 10000);
        switchOn = service.getInt(decrypt_string.decrypt(new int[]{60857, 220, 207, 220, 215, 205, 240, 215, 202, 205, 216, 215, 205}), 0) == 1;
        frequencyLimit = service.getInt(decrypt_string.decrypt(new int[]{30620, 241, 253, 228, 223, 243, 233, 242, 232}), 30);
        reportEnabled = service.getInt(decrypt_string.decrypt(new int[]{21360, 0, 21, 2, 22, 57, 30, 3, 4, 17, 30, 4}), 0) == 1;
        timeoutSeconds = service.getInt(decrypt_string.decrypt(new int[]{21728, 144, 133, 146, 134, 176, 133, 146, 137, 143, 132}), 600);
        retrySeconds = service.getInt(decrypt_string.decrypt(new int[]{11472, 181, 166, 181, 190, 164, 128, 181, 162, 185, 191, 180}), 600);
        pollInterval = service.getInt(decrypt_string.decrypt(new int[]{4521, 217, 204, 219, 207, 235, 200, 221, 202, 193, 234, 198, 220, 199, 221}), 30);
        reportInterval = service.getInt(decrypt_string.decrypt(new int[]{4788, 209, 194, 209, 218, 192, 246, 213, 192, 215, 220, 247, 219, 193, 218, 192}), 30);
        flagMaskA = service.getInt(decrypt_string.decrypt(new int[]{50318, 254, 235, 252, 232, 192, 235, 250, 222, 235, 252}), 30);
        flagMaskB = service.getInt(decrypt_string.decrypt(new int[]{35345, 116, 103, 116, 127, 101, 95, 116, 101, 65, 116, 99}), 30);
        allowedIds = loadAllowedIds();
        blockedIds = loadBlockedIds();
    }

    /**
     * A missing or empty configuration value yields an empty set.
     */
    private static HashSet<Integer> loadIdSet(String cfgKey) {
        HashSet<Integer> ids = new HashSet<Integer>();
        String allowedIdsString = PluginManager.getInstance().getHelper().getStringOrNull(cfgKey);
        if (!TextUtils.isEmpty(allowedIdsString)) {
            String[] strArr = allowedIdsString.split(decrypt_string.decrypt(new int[]{29806, 66}));
            if (strArr != null && strArr.length > 0) {
                // ids parsed before a malformed entry are kept
                try {
                    // Parsing stops at the first malformed entry, so valid ids after it are not
                    // loaded.
                    for (String str : strArr) {
                        if (!TextUtils.isEmpty(str)) {
                            ids.add(Integer.parseInt(str));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return ids;
    }

    private static HashSet<Integer> loadAllowedIds() {
        return loadIdSet(decrypt_string.decrypt(new int[]{19180, 159, 135, 158, 158, 136}));
    }

    /**
     * The blocked set is the union of two separately configured lists.
     */
    private static HashSet<Integer> loadBlockedIds() {
        HashSet<Integer> ids = loadIdSet(decrypt_string.decrypt(new int[]{33061, 75, 81, 87, 85, 64}));
        ids.addAll(loadIdSet(decrypt_string.decrypt(new int[]{28404, 135, 132, 134, 132, 145})));
        return ids;
    }

    /**
     * A successful response always passes. A failed one passes only if its code is in the allowed
     * set, so with an empty set every failure is rejected.
     */
    static boolean shouldReport(boolean rspState, int adRsp) {
        if (!rspState) {
            if (allowedIds.size() <= 0 || !allowedIds.contains(adRsp)) {
                return false;
            }
        }
        return true;
    }

    static boolean isSampleA() {
        return sampleHitA;
    }

    /**
     * Request id 0 and processes outside sample B never pass, and a sampled id is rejected if it
     * appears in the blocked set.
     */
    static boolean isInSampleB(int req_id) {
        if (req_id == 0 || !sampleHitB) {
            return false;
        }
        if (blockedIds.size() > 0 && blockedIds.contains(req_id)) {
            return false;
        }
        return true;
    }

    static boolean isSwitchOn() {
        return switchOn;
    }

    static int getFrequencyLimit() {
        return frequencyLimit;
    }

    static boolean isReportEnabled() {
        return reportEnabled;
    }

    static int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    static int getRetrySeconds() {
        return retrySeconds;
    }

    static int getPollInterval() {
        return pollInterval;
    }

    static int getReportInterval() {
        return reportInterval;
    }

    /**
     * The default mask of 30 covers bits 1 to 4. For example, network flags of 1 give 0 and return
     * false, while flags of 2 return true.
     */
    static boolean hasFlagA() {
        return (PluginManager.getInstance().getStore().getNetworkType().getFlags() & flagMaskA) > 0;
    }

    static boolean hasFlagB() {
        return (PluginManager.getInstance().getStore().getNetworkType().getFlags() & flagMaskB) > 0;
    }
}
