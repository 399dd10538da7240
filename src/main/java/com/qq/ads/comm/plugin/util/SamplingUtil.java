/*
 * Decides by chance whether to sample, using one shared time-seeded Random and a rate read from
 * plugin config as a count out of 10000.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;

import java.util.Random;

public class SamplingUtil {
    private static final Random RANDOM = new Random(System.currentTimeMillis());

    public static void init() {
    }

    /**
     * nextInt(denom) yields 0 to denom-1, so num 10 with denom 10000 hits 10 of 10000 values, or
     * 0.1%. Non-positive arguments never hit, and num >= denom always hits.
     */
    public static boolean hitSample(int num, int denom) {
        if (num <= 0 || denom <= 0) {
            return false;
        }
        if (num >= denom) {
            return true;
        }
        return RANDOM.nextInt(denom) < num;
    }

    public static boolean isSampled() {
        boolean z = false;
        ConfigManager configManager = PluginManager.getInstance().getHelper();
        if (configManager != null) {
            // With the default rate of 10, about 1 call in 1000 is sampled; a null config helper
            // returns false.
            if (hitSample(configManager.getInt(decrypt_string.decrypt(new int[]{30424, 171, 189, 187, 173, 170, 177, 172, 161, 142, 173, 180, 182, 189, 170, 185, 186, 177, 180, 177, 172, 161, 138, 189, 168, 183, 170, 172}), 10), 10000)) {
                z = true;
            }
        }
        return z;
    }
}
