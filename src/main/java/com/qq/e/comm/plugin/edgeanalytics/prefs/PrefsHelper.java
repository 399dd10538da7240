/*
 * Every getter and putter goes through getPrefs, which caches the file on first use. Writes use
 * apply, so they reach memory at once and disk in the background. A missing key gives back the
 * caller's default.
 */
package com.qq.e.comm.plugin.edgeanalytics.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.e.comm.plugin.core.PluginManager;

/**
 * Static wrappers over the edge-analytics cache's own shared-preferences file, opened the first
 * time it is needed (PluginManager must have an app context by then).
 */
public class PrefsHelper {
    /**
     * File name; changing it makes values stored under the old name unreachable.
     */
    private static final String NAME = "gdt_edge_cache";
    private static SharedPreferences prefs;

    /**
     * Synchronized so that concurrent first calls open the file only once and all share one
     * instance.
     */
    private static synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PluginManager.getInstance().getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }

    public static long getLong(String key, long defVal) {
        return getPrefs().getLong(key, defVal);
    }

    public static String getString(String key, String defVal) {
        return getPrefs().getString(key, defVal);
    }

    public static void putBoolean(String key, boolean val) {
        getPrefs().edit().putBoolean(key, val).apply();
    }

    public static void putLong(String key, long val) {
        getPrefs().edit().putLong(key, val).apply();
    }

    public static void putString(String key, String val) {
        getPrefs().edit().putString(key, val).apply();
    }

    public static void removeKey(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * Empties the whole file, not only the keys a single caller wrote.
     */
    public static void clear() {
        getPrefs().edit().clear().apply();
    }
}
