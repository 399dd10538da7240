/*
 * Holds the Application and its target SDK level for the rest of the package, and reads values
 * from the default shared preferences, falling back to a caller default or a fixed string when the
 * read fails.
 */
package com.belrolin.apputility;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.common.decrypt_string;

public class AppUtility {
    private static Application _application;
    public static int AndroidTargetApi;

    /**
     * If preferences can't be opened or the stored value is not an int, the caught exception
     * leaves r at the caller's default.
     */
    public static int GetPreferenceInt(String name, int value) {
        int r = value;
        try {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(_application);
            r = p.getInt(name, value);
        } catch (Exception ignored) {
        }
        return r;
    }

    public static String GetPreferenceString(String name) {
        String ret = decrypt_string.decrypt(new int[]{2530});
        try {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(_application);
            return p.getString(name, ret);
        } catch (Exception ignored) {
        }
        return ret;
    }

    protected static void Initialize(Application application) {
        _application = application;
        if (application != null) {
            try {
                AndroidTargetApi = application.getApplicationInfo().targetSdkVersion;
            } catch (Exception ignored) {
            }
        }
    }
}
