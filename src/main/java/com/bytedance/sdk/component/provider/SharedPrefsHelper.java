/*
 * Stores and reads typed key-value pairs in private SharedPreferences files, with an in-memory
 * cache kept for the process on top of them. putValue skips the disk write when the cache already
 * holds an equal value, and otherwise writes and then caches the value. getValue answers from the
 * cache first; on a miss it reads by a type name, caches the result and returns it as a string.
 * The cache is one soft-referenced map from resolved file name to a map of keys, so the collector
 * may drop it whole and the next put rebuilds it. An empty file name resolves through getFileName
 * to one fixed default, both for files and for cache buckets.
 */
package com.bytedance.sdk.component.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SharedPrefsHelper {

    /**
     * A null context yields null; putValue, contains, removeValue and the typed getters check for
     * this and treat it as nothing stored.
     */
    private static SharedPreferences getPreferences(final Context context, String fileName) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(getFileName(fileName), Context.MODE_PRIVATE);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both reach the same default file and the
     * same cache bucket.
     */
    private static String getFileName(String fileName) {
        return TextUtils.isEmpty(fileName)
                ? decrypt_string.decrypt(new int[]{54475, 184, 187, 163, 174, 167, 187, 174, 185, 148, 191, 191, 164, 187, 174, 165, 170, 175, 184, 175, 160})
                : fileName;
    }

    /**
     * Outer key is the resolved file name and inner key the preference key; readers treat a
     * cleared soft reference like an empty cache.
     */
    private static SoftReference<ConcurrentHashMap<String, Map<String, Object>>> cache;


    /**
     * Returns null on any miss: no cache yet, a collected cache, an unknown file or an unknown
     * key; a cached null looks the same as a miss.
     */
    private static synchronized Object getCached(String fileName, String key) {
        if (cache != null) {
            ConcurrentHashMap<String, Map<String, Object>> map = cache.get();
            if (map != null) {
                Map<String, Object> keys = map.get(getFileName(fileName));
                if (keys != null) {
                    return keys.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the outer map if it was never made or was collected, and adds an empty bucket for a
     * file on first use. The inner maps are plain HashMaps, changed here under the class lock.
     */
    private static synchronized void putCached(String fileName, String key, Object obj) {
        if (cache == null || cache.get() == null) {
            ConcurrentHashMap<String, Map<String, Object>> map = new ConcurrentHashMap<>();
            cache = new SoftReference<>(map);
        }
        fileName = getFileName(fileName);
        ConcurrentHashMap<String, Map<String, Object>> map = cache.get();
        if (map.get(fileName) == null) {
            map.put(fileName, new HashMap<String, Object>());
        }
        map.get(fileName).put(key, obj);
    }

    /**
     * Empties only this file's bucket and keeps it in the outer map, so later puts reuse it.
     */
    private static void clearCached(String fileName) {
        if (cache != null && cache.get() != null) {
            Map<String, Object> map = cache.get().get(getFileName(fileName));
            if (map != null) {
                map.clear();
            }
        }
    }

    /**
     * 把 key-value 存到 sp 中
     */
    static synchronized <T> void putValue(final Context context, final String fileName, final String key, final T val) {
        // Without preferences (null context) nothing is written or cached.
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        if (sharedPreferences == null) {
            return;
        }
        // Skips the write when the cached value is equal, e.g. putting Integer 5 twice writes
        // once; after the cache is collected the next put writes again. val must be non-null,
        // since equals is called on it.
        if (val.equals(getCached(fileName, key))) {
            return;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Only Boolean, String, Integer, Long and Float values are put; for any other type the
        // edit is empty, but the value is still cached below.
        if (val instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) val).booleanValue());
        }
        if (val instanceof String) {
            edit.putString(key, (String) val);
        }
        if (val instanceof Integer) {
            edit.putInt(key, ((Integer) val).intValue());
        }
        if (val instanceof Long) {
            edit.putLong(key, ((Long) val).longValue());
        }
        if (val instanceof Float) {
            edit.putFloat(key, ((Float) val).floatValue());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edit.apply();

        // The cache is updated only after the edit, so a later getValue sees the new value without
        // reading the file.
        putCached(fileName, key, val);
    }

    /**
     * The result is always a string built by concatenation, so a null value turns into the text
     * "null" followed by the fixed suffix.
     */
    static String getValue(final Context context, final String fileName, final String key, String type) {
        Object cacheValue = getCached(fileName, key);
        if (cacheValue != null) {
            return cacheValue + decrypt_string.decrypt(new int[]{4524});
        }
        // A null read is cached too, but getCached reports it as a miss, so an absent key is read
        // from the file again on each call.
        Object value = readValue(context, fileName, key, type);
        putCached(fileName, key, value);
        return value + decrypt_string.decrypt(new int[]{4524});
    }

    /**
     * contains is checked first, so an absent key gives null rather than the typed getter's
     * default. The type name is matched without regard to case against six fixed names; the first
     * and last branches both read a String, and an unmatched name gives null.
     */
    private static Object readValue(final Context context, final String fileName, final String key, String type) {
        String resolvedFileName = getFileName(fileName);
        if (!contains(context, resolvedFileName, key)) {
            return null;
        }
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{49251, 16, 23, 17, 10, 13, 4}))) {
            return getString(context, resolvedFileName, key, null);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{57021, 223, 210, 210, 209, 216, 220, 211}))) {
            return getBoolean(context, resolvedFileName, key, false);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{46578, 155, 156, 134}))) {
            return getInt(context, resolvedFileName, key, 0);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{30366, 242, 241, 240, 249}))) {
            return getLong(context, resolvedFileName, key, 0L);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{4505, 255, 245, 246, 248, 237}))) {
            return getFloat(context, resolvedFileName, key, 0.0f);
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{62589, 14, 9, 15, 20, 19, 26, 34, 14, 24, 9}))) {
            return getString(context, resolvedFileName, key, null);
        }
        return null;
    }

    /**
     * Each typed getter resolves the file again and returns def when there is no context.
     */
    private static String getString(Context context, String fileName, String key, String def) {
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        return sharedPreferences == null ? def : sharedPreferences.getString(key, def);
    }

    private static int getInt(Context context, String fileName, String key, int def) {
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        return sharedPreferences == null ? def : sharedPreferences.getInt(key, def);
    }

    private static float getFloat(Context context, String fileName, String key, float def) {
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        return sharedPreferences == null ? def : sharedPreferences.getFloat(key, def);
    }

    private static boolean getBoolean(Context context, String fileName, String key, boolean def) {
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        return sharedPreferences == null ? def : sharedPreferences.getBoolean(key, def);
    }

    private static long getLong(Context context, String fileName, String key, long def) {
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        return sharedPreferences == null ? def : sharedPreferences.getLong(key, def);
    }

    /**
     * False both when the key is absent and when the context is null.
     */
    static boolean contains(Context context, String fileName, String key) {
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        return sharedPreferences != null && sharedPreferences.contains(key);
    }

    /**
     * Removes the key from the file, then from its cache bucket if one exists; any Throwable is
     * swallowed, so callers get no signal of failure.
     */
    static void removeValue(Context context, String fileName, String key) {
        try {
            SharedPreferences sharedPreferences = getPreferences(context, fileName);
            if (sharedPreferences == null) {
                return;
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove(key);
            edit.apply();
            if (cache != null && cache.get() != null) {
                fileName = getFileName(fileName);
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                Map<String, Object> map = cache.get().get(fileName);
                // A missing or empty bucket has nothing cached to drop.
                if (map == null || map.size() == 0) {
                    return;
                }
                map.remove(key);
                if (cache != null && cache.get() != null) {
                    cache.get().put(fileName, map);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Empties every key in the file, then the file's cache bucket, so later getValue calls read
     * the file again.
     */
    static void clearPrefs(Context context, String fileName) {
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();

        clearCached(fileName);
    }

    /**
     * Reads straight from SharedPreferences and does not touch the cache.
     */
    static Map<String, ?> getAllValues(Context context, String fileName) {
        SharedPreferences sharedPreferences = getPreferences(context, fileName);
        return sharedPreferences.getAll();
    }
}
