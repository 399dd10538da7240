package com.qq.e.comm.plugin.feature;

import com.qq.e.comm.plugin.core.PluginManager;

/**
 * A switch of the SDK settings, named by its key: on only when the setting holds 1.
 */
public class FeatureSwitch {
    public static boolean isEnabled(String key) {
        return PluginManager.getInstance().getHelper().getInt(key, 0) == 1;
    }
}
