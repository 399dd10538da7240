/*
 * Reads count-like integers for an ad from SDK configuration, using keys suffixed with the ad
 * source's config name. getCountWithFallback tries the source-specific key first and then the
 * plain key. resolveCount combines a configured value with the request's mode.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;

import java.util.Random;

public class CountConfig {
    /**
     * Created lazily on first use in resolveCount; static and not synchronized.
     */
    private static Random random;

    /**
     * Returns 0 when neither the typed key nor the plain key is set.
     */
    static int getMaxCount(final AdData adData) {
        return getCountWithFallback(adData, decrypt_string.decrypt(new int[]{
                45294, 138, 130, 141, 154, 139
        }), 0);
    }

    public static int resolveCount(final AdData adData, final AdRequest adRequest) {
        final int intConfigWithParams = ConfigStore.getIntConfigWithParams(buildCountKey(adData,
                decrypt_string.decrypt(new int[]{
                        40629, 198, 222, 198, 214, 197, 199, 214
                })), adData.getPlacementId(), 0, adData.getAdConfig());
        // With a config value of 30, nextInt(100) gives 0..99. Draws of 31..99 (69 of 100) return
        // 0, so about 31% of calls pass. Values of 100 or more always pass.
        if (intConfigWithParams > 0) {
            if (CountConfig.random == null) {
                CountConfig.random = new Random();
            }
            // Values below 100 act as a percentage chance
            if (intConfigWithParams < 100 && CountConfig.random.nextInt(100) > intConfigWithParams) {
                return 0;
            }
            if (adRequest == null) {
                return 1;
            }
            final int mode = adRequest.getMode();
            // A positive mode replaces the default of 1; a mode of zero or below gives 1.
            if (mode > 0) {
                return mode;
            }
            return 1;
        } else {
            // When the config value is 0 or below, a non-negative request mode (including 0) is
            // returned; otherwise the result is -1.
            if (adRequest != null) {
                final int mode = adRequest.getMode();
                if (mode >= 0) {
                    return mode;
                }
            }
            return -1;
        }
    }

    private static int getCountWithFallback(final AdData adData, final String key, final int defaultValue) {
        final String typedKey = buildCountKey(adData, key);
        // A default of -1 marks the typed key as unset, so a configured 0 on the typed key is
        // returned and stops the fallback.
        final int value = PluginManager.getInstance().getSdkConfig().getInt(typedKey, adData.getPlacementId(), -1);
        if (value >= 0) {
            return value;
        }
        return PluginManager.getInstance().getSdkConfig().getInt(key, adData.getPlacementId(), defaultValue);
    }

    private static String buildCountKey(final AdData adData, final String key) {
        // Builds the key as the base key, then a decrypted separator, then the ad source's config
        // name.
        return key + decrypt_string.decrypt(new int[]{46934, 9}) + adData.getAdSource().getConfigName();
    }

    public static int getSecondaryCount(final AdData adData) {
        return ConfigStore.getIntConfigWithParams(buildCountKey(adData, decrypt_string.decrypt(new int[]{
                23397, 22, 14, 22, 6, 4, 6, 6, 17
        })), adData.getPlacementId(), 0, adData.getAdConfig());
    }

    /**
     * Defaults to 8 when neither key is set.
     */
    public static int getTertiaryCount(final AdData adData) {
        return getCountWithFallback(adData, decrypt_string.decrypt(new int[]{
                19369, 205, 197, 202, 221, 205
        }), 8);
    }
}
