package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

/**
 * SDK settings helper; the value is read once from the config and defaults to 1.
 */
public class SettingHelper {

    /**
     * Read once and then cached, so later config changes are not seen. Two first callers may both
     * read it and store the same value.
     */
    private static volatile Integer setting;

    public static int getSetting() {
        if (setting == null) {
            setting = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[] { 15120, 116, 98, 103, 101, 115 }), 1);
        }
        return setting;
    }

    /** On unless the setting is 0 (a guess: the tree gives no meaning to the values). */
    public static boolean isEnabled() {
        return getSetting() != 0;
    }

    public static boolean isSettingTwoOrThree() {
        int setting = getSetting();
        return setting == 2 || setting == 3;
    }

    /**
     * Values 1 and 2 pass here; 3 passes only isSettingTwoOrThree().
     */
    public static boolean isSettingOneOrTwo() {
        int setting = getSetting();
        return setting == 2 || setting == 1;
    }
}
