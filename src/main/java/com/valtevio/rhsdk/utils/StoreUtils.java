/*
 * Keeps one private SharedPreferences store, named from the app's package name plus a decoded
 * suffix, and wraps it in static getters and setters for int, boolean and string values. Every
 * accessor goes through getSharedPreferences, which caches the store on the first call, so the
 * Context passed first decides which store is used. Setters write with commit, so the write
 * finishes before the setter returns.
 */
package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

public class StoreUtils
{
    /**
     * Set on the first getSharedPreferences call and never reset, so it is shared by every caller.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Only the first call reads the Context; later calls return the cached store whatever Context
     * they pass.
     */
    public static SharedPreferences getSharedPreferences(Context context)
    {
        if (sharedPreferences == null)
        {
            sharedPreferences = context.getSharedPreferences(context.getPackageName() +decrypt_string.decrypt(new int[]{8612,221,192,208,220,251,212,214,193,194,193,214,193,202,199,193,215}), Context.MODE_PRIVATE);

        }
        return sharedPreferences;
    }

    public static int getInt(Context context, String key, int defautValue)
    {
        return getSharedPreferences(context).getInt(key, defautValue);
    }

    public static void putInt(Context context, String key, int value)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        // commit writes synchronously and its boolean success result is ignored here.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value)
    {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key)
    {
        // A missing key returns a decoded default, not null.
        return getSharedPreferences(context).getString(key, decrypt_string.decrypt(new int[]{46183}));
    }

    public static void putString(Context context, String key, String value)
    {
        // A null or empty key or value returns before editing, so this method cannot store an
        // empty string or overwrite an entry with one.
        if (TextUtils.isEmpty(value)||TextUtils.isEmpty(key))
        {
            return;
        }

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

}
