/*
 * Hands out one PreferenceStore per file name, kept in a static concurrent map, and forwards every
 * read and write to SettingsClient with that name. An empty name falls back to one fixed default.
 * The wrapper holds no values of its own; its state is the file name and the shared map of
 * instances. clear removes the whole group for the file rather than the keys one by one.
 */
package com.bytedance.sdk.component.provider;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.common.decrypt_string;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每个文件名对应一个实例，读写都交给 SettingsClient。
 */
public class SharedPrefsWrapper implements PreferenceStore {
    /**
     * Keyed by the name after the default is put in place, so null and "" share one entry.
     */
    private static final Map<String, PreferenceStore> INSTANCES = new ConcurrentHashMap<>();
    private String fileName;

    /**
     * Creates the instance on the first request for a name and returns the same one afterwards.
     */
    public static PreferenceStore getInstance(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = decrypt_string.decrypt(new int[]{65282, 118, 118, 93, 99, 102, 93, 113, 102, 105, 93, 111, 119, 110, 118, 107, 93, 113, 114});
        }
        PreferenceStore t = INSTANCES.get(fileName);
        if (t == null) {
            t = new SharedPrefsWrapper(fileName);
            INSTANCES.put(fileName, t);
        }
        return t;
    }

    /**
     * Private, so instances come only from getInstance and the registry.
     */
    private SharedPrefsWrapper(String fileName) {
        this.fileName = fileName;
    }


    @Override
    public void putInt(String key, int value) {
        // Boxes the primitive before handing it to SettingsClient; the long and float setters
        // below do the same.
        SettingsClient.putInt(fileName, key, Integer.valueOf(value));
    }


    @Override
    public void putLong(String key, long value) {
        SettingsClient.putLong(fileName, key, Long.valueOf(value));
    }


    @Override
    public void putFloat(String key, float value) {
        SettingsClient.putFloat(fileName, key, Float.valueOf(value));
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SettingsClient.putBoolean(fileName, key, Boolean.valueOf(value));
    }


    @Override
    public void putString(String key, String value) {
        SettingsClient.putString(fileName, key, value);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        SettingsClient.putStringSet(fileName, key, value);
    }


    @Override
    public int getInt(String key, int defaultValue) {
        return SettingsClient.getInt(fileName, key, defaultValue);
    }


    @Override
    public long getLong(String key, long defaultValue) {
        return SettingsClient.getLong(fileName, key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return SettingsClient.getFloat(fileName, key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return SettingsClient.getBoolean(fileName, key, defaultValue);
    }


    @Override
    public String getString(String key, String defaultValue) {
        return SettingsClient.getString(fileName, key, defaultValue);
    }


    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return SettingsClient.getStringSet(fileName, key, defaultValue);
    }

    @Override
    public Map<String, ?> getAll() {
        // Returns whatever SettingsClient reports for this file, with no copy or filtering here.
        return SettingsClient.getAll(fileName);
    }


    /**
     * 删除指定的key
     *
     * @param key
     */
    @Override
    public void remove(String key) {
        SettingsClient.remove(fileName, key);
    }


    @Override
    public void clear() {
        // Maps clear to SettingsClient.removeGroup, which is given the whole file name.
        SettingsClient.removeGroup(fileName);
    }


}
