package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

/**
 * The SDK's stored settings: values the server config and ads hand down, kept across starts.
 * Before init (no context) reads give the defaults and writes are dropped. The store's name is a
 * guess (nothing in the tree gives it); the config version is kept under the name AdListTask sends
 * it with.
 */
public class SettingsManager {

    private static final String PREFS = "vivo_ad_settings";
    private static final String KEY_VERSION = decrypt_string.decrypt(new int[]{443, 216, 211, 218, 213, 213, 222, 215, 242, 213, 221, 212});

    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    /** The version of the server config in use, 0 before any. */
    public int getVersion() {
        return getInt(KEY_VERSION, 0);
    }

    public void setVersion(int version) {
        putInt(KEY_VERSION, version);
    }

    /*
     * The report id, delay time and config time (seconds a fetched config holds) the ads hand
     * down: their stored names are nowhere in the tree and nothing reads them, so they are not kept.
     */
    public void setReportId(int reportId) {
    }

    public void setDelayTime(int delayTime) {
    }

    public void setConfigTime(long configTime) {
    }
}
