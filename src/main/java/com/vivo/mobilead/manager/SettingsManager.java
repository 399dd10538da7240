package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings: values the server config and ads hand down, kept across starts.
 * Before init (no context) reads give the defaults and writes are dropped.
 */
public class SettingsManager {

    private static final String PREFS = "vivo_ad_settings";
    private static final String KEY_VERSION = "config_version";
    private static final String KEY_REPORT_ID = "report_id";
    private static final String KEY_DELAY_TIME = "delay_time";
    private static final String KEY_CONFIG_TIME = "config_time";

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

    public void setReportId(int reportId) {
        putInt(KEY_REPORT_ID, reportId);
    }

    public void setDelayTime(int delayTime) {
        putInt(KEY_DELAY_TIME, delayTime);
    }

    /** How long, in seconds, a fetched config holds; -1 leaves the stored value. */
    public void setConfigTime(long configTime) {
        if (configTime < 0) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_CONFIG_TIME, configTime).apply();
        }
    }
}
