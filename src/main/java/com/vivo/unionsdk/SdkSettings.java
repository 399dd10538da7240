package com.vivo.unionsdk;

import android.content.Context;

/**
 * The SDK's switches and times set at run time. Nothing in the tree reads them back, so none is
 * kept.
 */
public class SdkSettings {

    private static SdkSettings instance;

    public static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
    }

    public void setLastLoadTime(long time) {
    }
}
