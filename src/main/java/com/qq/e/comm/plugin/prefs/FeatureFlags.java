/*
 * Two per-position checks, each true only when ConfigStore's int lookup for its key, with default
 * 1 and no remote config, yields exactly 1.
 */
package com.qq.e.comm.plugin.prefs;

import com.common.decrypt_string;

public class FeatureFlags {
    public static boolean isFeatureOne(String posId) {
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{57929, 43, 40, 58, 39, 61}),
                posId, 1, null) == 1;
    }

    public static boolean isFeatureTwo(String posId) {
        return ConfigStore
                .getIntConfigWithParams(decrypt_string.decrypt(new int[]{14270, 219, 223, 205, 208, 202}), posId, 1,
                        null) == 1;
    }
}
