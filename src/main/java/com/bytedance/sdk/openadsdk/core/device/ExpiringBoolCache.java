/*
 * Stores booleans in a preference store as JSON records that hold the value and the time of
 * writing, and reads them back only while they are younger than a caller-given age. putBoolean
 * writes a record and raises the reload flag. getCached reads one key straight from storage.
 * getAllCached and loadValidEntries scan every record, delete the very old ones and refresh the
 * public in-memory map with the rest. Age is System.currentTimeMillis at read minus the time
 * stored at write.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 带过期时间的布尔值缓存器。
 * <p>
 * 该类用于存取一个布尔状态，并在读取时根据写入时间进行有效性判断。
 * 一旦超过允许的存活时间（TTL），将返回 null，表示状态已失效。
 * </p>
 */
public final class ExpiringBoolCache {

    /** 是否需要从存储中重新加载 */
    private static AtomicBoolean initialized = new AtomicBoolean(true);
    /**
     * Mirror of the last full scan that completed: loadValidEntries clears it and refills it with
     * that scan's result, and putBoolean never updates it.
     */
    public static volatile Map<String, Boolean> cache = new ConcurrentHashMap<>();

    /**
     * All records live in this one named store, with the key given to putBoolean as the storage
     * key.
     */
    private static final PreferenceStore storage = CacheFactory.getStore(
            decrypt_string.decrypt(new int[]{
                    11563, 95, 95, 116, 88, 72, 67, 78, 70, 78, 116, 72, 67, 78, 72, 64,
                    116, 71, 66, 88, 95, 116, 72, 74, 72, 67, 78
            }));

    private ExpiringBoolCache() {}

    /**
     * 写入布尔值并记录当前时间戳。
     */
    public static void putBoolean(String key, Boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String valueStr;
        // A null value is written as a fixed string. On read, Boolean.parseBoolean turns any text
        // other than "true", in any case, into false.
        if (null == value) {
            valueStr = decrypt_string.decrypt(new int[]{
                    62877
            });
        } else {
            try {
                valueStr = value.toString();
            } catch (Throwable throwable) {
                return;
            }
        }
        JSONObject storageValue;
        try {
            storageValue = new JSONObject();
        } catch (Throwable throwable) {
            return;
        }
        String valuekey = decrypt_string.decrypt(new int[]{
                27824, 198, 209, 220, 197, 213
        });
        try {
            storageValue.put(valuekey, valueStr);
        } catch (Throwable throwable) {
            return;
        }
        String tskey = decrypt_string.decrypt(new int[]{
                16740, 16, 13, 9, 1
        });
        // Any failure while building or writing the record drops the write silently. The flag is
        // set only after a successful put, which sends the next getAllCached call through the
        // locked branch.
        try {
            storageValue.put(tskey, System.currentTimeMillis());
            storage.put(key, storageValue.toString());
            initialized.set(true);
        } catch (Throwable throwable) {
        }
    }

    /**
     * 获取所有未过期的缓存值，必要时先从存储中重新加载。
     *
     * @param ttlMillis 允许读取的最长存活时间（毫秒）
     * @return key-value 映射
     */
    public static Map<String, Boolean> getAllCached(long ttlMillis) {
        Map<String, Boolean> value;
        try {
            // Every call reloads from storage, since entries age and the TTL may differ per call.
            // The flag starts true, so the first call always loads.
            if (initialized.get()) {
                synchronized (ExpiringBoolCache.class) {
                    if (initialized.get()) {
                        value = loadValidEntries(ttlMillis);
                        initialized.set(false);
                    } else {
                        value = loadValidEntries(ttlMillis);
                    }
                }
            } else {
                value = loadValidEntries(ttlMillis);
            }
            return value;
        } catch (Throwable ignored) {
        }
        return new HashMap<>();
    }

    /**
     * 读取所有缓存项，并过滤出未过期的 key-value。
     * 自动进行过期踢除逻辑（3 天）与挑选（ttlMillis）。
     *
     * @param ttlMillis 允许读取的最长存活时间（毫秒）
     * @return 仍在有效期内的 key-value 对映射
     */
    public static Map<String, Boolean> loadValidEntries(long ttlMillis) {
        Map<String, Boolean> result = new HashMap<>();
        try {
            Map<String, ?> storageMap = storage.getAll();
            if (null == storageMap || storageMap.isEmpty()) {
                return result;
            }
            Iterator<? extends Map.Entry<String, ?>> iterator = storageMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                // Each stored value must parse as a JSON record with a timestamp. A record that
                // fails ends the whole scan in the outer catch, which returns what was collected
                // so far and leaves cache unchanged.
                JSONObject storageValue = new JSONObject(entry.getValue().toString());
                String tskey = decrypt_string.decrypt(new int[]{
                        50634, 190, 163, 167, 175
                });
                long objTs = storageValue.getLong(tskey);
                long dValue = System.currentTimeMillis() - objTs;
                String dKey = entry.getKey();
                // 259200000 ms is 3 × 24 × 3600000. With ttlMillis of one hour, a record 30
                // minutes old is returned, one 5 hours old is skipped but kept, and one 4 days old
                // is deleted from storage. An age exactly equal to either limit still passes.
                if (dValue > 259200000) {
                    removeEntry(dKey);
                    continue;
                }
                if (dValue > ttlMillis) {
                    continue;
                }
                String valuekey = decrypt_string.decrypt(new int[]{
                        57133, 91, 76, 65, 88, 72
                });
                result.put(dKey, Boolean.parseBoolean(storageValue.get(valuekey).toString()));
            }
            if (null == cache) {
                cache = new ConcurrentHashMap<>();
            } else {
                cache.clear();
            }
            cache.putAll(result);
        } catch (Throwable throwable) {
        }
        return result;
    }

    /**
     * 获取一个 boolean key-value，并检查是否过期。
     * 若超过 TTL，返回 null。
     *
     * @param key       Caching key
     * @param ttlMillis Maximum age in milliseconds
     * @return Cached values or null
     */
    public static Boolean getCached(String key, long ttlMillis) {
        // Reads straight from storage rather than from cache. It returns null for an empty key, a
        // missing or unparseable record, a missing timestamp, or an age strictly above ttlMillis;
        // otherwise it returns the stored value parsed as a boolean.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject storageValue;
        try {
            storageValue = getJson(key);
            if (null == storageValue) return null;
        } catch (Throwable throwable) {
            return null;
        }
        String tskey = decrypt_string.decrypt(new int[]{
                39381, 161, 188, 184, 176
        });
        long ts;
        try {
            ts = storageValue.getLong(tskey);
            long diff = System.currentTimeMillis() - ts;
            if (diff > ttlMillis) {
                return null;
            }
        } catch (Throwable throwable) {
            return null;
        }
        String valuekey = decrypt_string.decrypt(new int[]{
                330, 60, 43, 38, 63, 47
        });
        try {
            return Boolean.parseBoolean(storageValue.getString(valuekey));
        } catch (Throwable throwable) {
        }
        return null;
    }

    /** 删除指定的缓存项 */
    private static void removeEntry(String key) {
        storage.remove(key);
    }

    private static JSONObject getJson(String key) {
        String defaultValue = decrypt_string.decrypt(new int[]{
                60348
        });
        // A stored string that is empty or not valid JSON yields null, so getCached treats it as
        // absent.
        String storageValueStr = storage.getString(key, defaultValue);
        if (TextUtils.isEmpty(storageValueStr)) {
            return null;
        }
        try {
            return new JSONObject(storageValueStr);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
