package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.insight.ApmContext;

import org.json.JSONArray;

/**
 * Values the SDK keeps across runs, in its own preferences file.
 */
public final class ConfigStore {
    private static final String PREFS = "insight_config";
    private static final String KEY_UUID = "uuid";
    private static volatile ConfigStore instance;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return ApmContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUuid() {
        return prefs().getString(KEY_UUID, null);
    }

    public void setUuid(String uuid) {
        prefs().edit().putString(KEY_UUID, uuid).apply();
    }

    /** The config in force at the given time: the one last applied. */
    public JSONArray getConfigs(long time) {
        return RuntimeInfo.getConfigs();
    }
}
