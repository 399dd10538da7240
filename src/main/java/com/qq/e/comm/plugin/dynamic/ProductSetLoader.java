/*
 * Reads sets of strings for an ad's placement from the plugin's ConfigManager helper, each stored
 * as one delimited string. readSet looks up a single key. readSetOrFallback first tries the key
 * that ConfigManager.buildKey makes for the ad's source, then the plain key. The public loaders
 * differ only in their key and which reader they use; loadTypedSet picks its key from the ad type
 * through typeToKey. A null or empty value gives an immutable empty set; otherwise the result is a
 * new HashSet, so duplicate entries collapse.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.request.AdType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ProductSetLoader {

    /**
     * Predicates are checked in a fixed order, so a type matching several maps to the first. An
     * unmatched type gets a fallback key. adType must be non-null.
     */
    private static String typeToKey(AdType adType) {
        if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{10476, 152, 137, 179, 142, 148, 139, 179, 159, 156, 179, 143, 143, 133, 136, 159});
        }
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{18990, 90, 75, 113, 76, 86, 73, 113, 75, 86, 113, 77, 77, 71, 74, 93});
        }
        if (adType.isFeed()) {
            return decrypt_string.decrypt(new int[]{51341, 249, 232, 210, 239, 245, 234, 210, 228, 229, 210, 238, 238, 228,
                    233, 254});
        }
        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{3620, 80, 65, 123, 70, 92, 67, 123, 77, 66, 123, 71, 71, 77, 64, 87});
        }
        if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{40832, 244, 229, 223, 226, 248, 231, 223, 226, 225, 223, 227, 227, 233,
                    228, 243});
        }
        if (adType.isNative()) {
            return decrypt_string.decrypt(new int[]{19429, 145, 128, 186, 135, 157, 130, 186, 151, 147, 186, 134, 134, 140,
                    129, 150});
        }
        if (adType.isBrowser()) {
            return decrypt_string.decrypt(new int[]{44430, 250, 235, 209, 236, 246, 233, 209, 224, 251, 209, 237, 237, 231,
                    234, 253});
        }
        return decrypt_string.decrypt(new int[]{23893});
    }

    public static Set<String> loadSet(AdData adData) {
        // adData must be non-null here, as getPosId is called on it.
        return  readSetOrFallback(adData, decrypt_string.decrypt(new int[]{42446, 189, 165, 169, 170, 173, 172, 162}));
    }

    private static Set<String> readSet(AdData adData, String key) {
        Set<String> def = Collections.emptySet();
        String placementId = adData.getPosId();
        String value = PluginManager.getInstance().getHelper().getStringOrNull(key, placementId);
        // String.split treats the separator as a regular expression and drops trailing empty
        // pieces. Duplicates then collapse in the HashSet.
        return TextUtils.isEmpty(value) ? def : new HashSet<>(Arrays.asList(value.split(decrypt_string.decrypt(new int[]{29552,
                92}))));
    }

    public static Set<String> loadFallbackSet(AdData adData) {
        return readSetOrFallback(adData, decrypt_string.decrypt(new int[]{6793, 250, 226, 238, 237, 234, 235, 229, 228}));
    }

    // Reads the ad-type specific key first, then the plain key.
    private static Set<String> readSetOrFallback(AdData adData, String key) {
        Set<String> def = Collections.emptySet();
        String placementId = adData.getPosId();
        // The typed value wins whenever it is non-empty. For example, an empty typed value with a
        // set plain value returns the plain set.
        String realKey = ConfigManager.buildKey(key, adData.getAdSource());
        String value = PluginManager.getInstance().getHelper().getStringOrNull(realKey, placementId);
        if(TextUtils.isEmpty(value)) {
            value = PluginManager.getInstance().getHelper().getStringOrNull(key, placementId);
            return TextUtils.isEmpty(value) ? def : new HashSet<>(Arrays.asList(value.split(decrypt_string.decrypt(new
                    int[]{41254, 10}))));
        }
        return new HashSet<>(Arrays.asList(value.split(decrypt_string.decrypt(new int[]{41254,
                10}))));
    }

    public static Set<String> loadTypedSet(AdData adData) {
        // The only loader that checks for a null ad.
        if(adData == null) {
            return Collections.emptySet();
        }
        // Uses readSet, so there is no typed-key fallback here.
        return readSet(adData, typeToKey(adData.getAdSource()));
    }

    public static Set<String> loadSecondarySet(AdData adData) {
        // Single fixed key with no ad-type fallback.
        return readSet(adData, decrypt_string.decrypt(new int[]{10332, 40, 57, 3, 62, 36, 59, 3, 49, 56, 3, 63, 63, 53, 56,
                47}));
    }

    public static Set<String> loadOptionalSet(AdData adData) {
        // Same lookup as loadSet and loadFallbackSet, with a different base key.
        return readSetOrFallback(adData, decrypt_string.decrypt(new int[]{43073, 50, 42, 38, 37, 34, 54, 45}));
    }
}
