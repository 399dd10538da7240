/*
 * Wraps one private SharedPreferences file with typed getters and setters. getPrefs opens the file
 * on first use and caches it in a static field that every method shares. Each write takes a fresh
 * editor and calls apply(), which updates memory at once and writes to disk asynchronously.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

public class PrefsHelper {
    /**
     * Stays null until the first getPrefs call, then holds the same instance for the rest of the
     * process.
     */
    private static SharedPreferences prefs;

    public static int getInt(String key, int defVal) {
        // The getters return defVal when the key is absent.
        return getPrefs().getInt(key, defVal);
    }

    public static long getLong(String key, long defVal) {
        return getPrefs().getLong(key, defVal);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static String getString(String key, String defVal) {
        return getPrefs().getString(key, defVal);
    }

    public static void removeKey(String key) {
        // Removing a key that is not present is harmless; later getters simply return their
        // default.
        PrefsHelper.getEditor().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }

    /**
     * Opened on first use, so PluginManager must already have an app context before any getter or
     * setter runs.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            // The name is decoded only on the first call, because the opened preferences are
            // cached afterwards.
            String name = decrypt_string.decrypt(new int[]{23929, 26, 22, 20, 87, 8, 8, 87, 28, 87, 10, 29, 18, 26, 22, 23, 31, 16, 30});
            prefs = PluginManager.getInstance().getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Each setter applies its own editor, so consecutive puts are written separately rather than
     * batched into a single edit.
     */
    public static void putInt(String key, int val) {
        getEditor().putInt(key, val).apply();
    }

    public static void putLong(String key, long val) {
        getEditor().putLong(key, val).apply();
    }

    public static void putString(String key, String val) {
        getEditor().putString(key, val).apply();
    }

    public static void putBoolean(String key, boolean val) {
        getEditor().putBoolean(key, val).apply();
    }
}
