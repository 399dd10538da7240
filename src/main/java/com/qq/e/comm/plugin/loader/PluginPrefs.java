/*
 * Persists per-plugin load state in one private SharedPreferences file whose name is the MD5 of a
 * fixed string: a failure count and a flag, each under the plugin key plus a fixed ending.
 * PluginLoader sets the flag before loading, writes the count afterwards and reads both in
 * checkBlocked. Every write uses apply(), so it reaches disk asynchronously.
 */
package com.qq.e.comm.plugin.loader;

import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Md5Util;

public class PluginPrefs {

    /**
     * Opened during class initialization, so PluginManager must already hold an app context when
     * this class is first used.
     */
    private static final SharedPreferences prefs = PluginManager.getInstance().getAppContext().getSharedPreferences(Md5Util.md5String(decrypt_string.decrypt(new int[]{60877, 174, 162, 160, 227, 188, 188, 227, 168, 227, 168, 163, 165, 172, 163, 174, 168})), 0);

    public static void setCount(String pluginKey, int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(pluginKey + decrypt_string.decrypt(new int[]{43860, 11, 33, 55, 49}));
        String countKey = pluginKey + decrypt_string.decrypt(new int[]{34132, 11, 50, 55});
        // A count of 0 or less deletes the entry, and getCount then falls back to 0.
        if (count > 0) {
            editor.putInt(countKey, count);
        } else {
            editor.remove(countKey);
        }

        editor.apply();
    }

    public static boolean consumeFlag(String pluginKey) {
        String flagKey = pluginKey + decrypt_string.decrypt(new int[]{2876, 99, 73, 95, 89});
        SharedPreferences preferences = prefs;
        boolean flag = preferences.getBoolean(flagKey, false);
        if (flag) {
            // When found, the flag is removed and Integer.MAX_VALUE is stored under a count key,
            // so the flag reads true only once.
            preferences.edit().remove(flagKey).putInt(pluginKey + decrypt_string.decrypt(new int[]{25386, 117, 76, 73}), Integer.MAX_VALUE).apply();
        }

        return flag;
    }

    public static int getCount(String pluginKey) {
        return prefs.getInt(pluginKey + decrypt_string.decrypt(new int[]{4376, 71, 126, 123}), 0);
    }

    public static void setFlag(String pluginKey) {
        prefs.edit().putBoolean(pluginKey + decrypt_string.decrypt(new int[]{59417, 70, 108, 122, 124}), true).apply();
    }
}
