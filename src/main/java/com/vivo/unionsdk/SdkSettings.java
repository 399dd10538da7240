package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's switches and times set at run time.
 */
public class SdkSettings {

    private static SdkSettings instance;
    private final SharedPreferences prefs;

    private SdkSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_sdk_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setLastLoadTime(long time) {
        prefs.edit().putLong("last_load_time", time).apply();
    }
}
