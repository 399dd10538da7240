/*
 * Typed wrappers over the SharedPreferences returned by StoreUtils.getSharedPreferences, fetched
 * again on every call. Writes use apply(): the call returns before the value reaches disk, though
 * later reads in the same process already see it.
 */
package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's flags and values, in the preferences file the first commit's StoreUtils keeps them in.
 */
public class SimplePreference {

    private static SharedPreferences prefs(Context context) {
        return StoreUtils.getSharedPreferences(context);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
