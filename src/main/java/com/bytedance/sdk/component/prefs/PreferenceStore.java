/*
 * Declares typed put and get operations for one named key-value store, plus reading everything,
 * removing a key and clearing, with put overloads that each forward to the matching typed putter.
 */
package com.bytedance.sdk.component.prefs;

import java.util.Map;
import java.util.Set;

/**
 * One named key-value store of the SDK. A getter gives its default when the key is missing.
 */
public interface PreferenceStore {

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putStringSet(String key, Set<String> value);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    float getFloat(String key, float defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    Map<String, ?> getAll();

    void remove(String key);

    void clear();

    /**
     * The overload is picked by the argument's static type: put(k, 5) calls putInt, put(k, 5L)
     * calls putLong, and put(k, null) can only bind the String form, so it calls putString.
     */
    default void put(String key, int value) {
        putInt(key, value);
    }

    default void put(String key, long value) {
        putLong(key, value);
    }

    default void put(String key, float value) {
        putFloat(key, value);
    }

    default void put(String key, boolean value) {
        putBoolean(key, value);
    }

    default void put(String key, String value) {
        putString(key, value);
    }
}
