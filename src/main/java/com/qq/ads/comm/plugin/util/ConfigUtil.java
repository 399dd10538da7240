package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

public class ConfigUtil {
    /**
     * Returns whether the configured value for the given key is positive.
     */
    public static boolean isConfigEnabled(String sKey) {
        // Any value above zero enables. Zero or a negative value disables.
        return PluginManager.getInstance().getHelper().getInt(
                decrypt_string.decrypt(new int[]{46241, 207, 212, 207, 211, 194, 199, 198}), sKey,
                3) > 0;
    }
}
