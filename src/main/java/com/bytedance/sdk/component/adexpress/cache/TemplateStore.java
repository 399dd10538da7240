/*
 * Keeps template records in a database table reached through AdCacheManager's database wrapper. A
 * singleton in-memory LruCache sits in front of the table, keyed by each record's md5/key value,
 * and an optional md5-to-index map is mirrored into AdCacheManager's index store. getTemplate,
 * getTemplatesFor and loadAll query the table, turn each row into a TemplateEntry and put it into
 * the cache. saveTemplate writes through to the table, the cache and, optionally, the index, and
 * removeTemplates clears all three for each key. The read, save and remove methods return early
 * when the wrapper is null, and every cache get, put and remove is done while holding one lock
 * object.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.adexpress.template.TemplateIndexEntry;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TemplateStore {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * store to other threads.
     */
    private static volatile TemplateStore instance = null;
    // LruCache
    private LruCache<String, TemplateEntry> memoryCache;
    /**
     * Maps a template md5 to its index entry. It stays null until loadAll's first pass or
     * saveTemplate creates it, which is why removeFromIndex checks for null first.
     */
    private volatile ConcurrentHashMap<String, TemplateIndexEntry> indexMap;
    /**
     * Read only when the constructor builds memoryCache, so changing it after the first
     * getInstance call does not resize the existing cache.
     */
    public static int maxSize = 2000;
    private final Object lock = new Object();
    /**
     * Set to true by the first loadAll call and cleared nowhere in this class, so only that first
     * call builds indexMap.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Receives every key this class puts into memoryCache. It is a synchronized set because the
     * add calls run outside the lock.
     */
    private Set<String> keys;

    private TemplateStore() {
        memoryCache = new LruCache<String, TemplateEntry>(maxSize) {
            @Override
            protected int sizeOf(String key, TemplateEntry value) {
                // Each entry counts as 1, so maxSize is a count of entries: with 2000, putting a
                // 2001st distinct key evicts the least recently used entry.
                return 1;
            }
        };
        keys = Collections.synchronizedSet(new HashSet<String>());
    }

    public static TemplateStore getInstance() {
        // The unsynchronized check keeps later calls lock-free, and the second check inside the
        // lock stops two racing threads from each building a store.
        if (instance == null) {
            synchronized (TemplateStore.class) {
                if (instance == null) {
                    instance = new TemplateStore();
                }
            }
        }
        return instance;
    }

    TemplateEntry getTemplate(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // Without a database wrapper the method returns null even if the cache would have a hit.
        if (AdCacheManager.getInstance().getDbWrapper() == null) {
            return null;
        }

        // 先从缓存中查询
        TemplateEntry entry;
        // The cache is looked up with id as the key, while rows loaded below are stored under
        // their md5 value.
        synchronized (lock) {
            entry = memoryCache.get(String.valueOf(id));
        }
        if (entry != null) {
            return entry;
        }
        // 从数据库中查询
        Cursor cursor = AdCacheManager.getInstance().getDbWrapper().query(decrypt_string.decrypt(new int[]{6486, 34, 51, 59, 38, 58, 55, 34, 51, 9, 50, 63, 48, 48, 9, 56, 51, 33}), null,
                decrypt_string.decrypt(new int[]{11003, 146, 159, 198, 196}), new String[]{id}, null, null, null);
        // A null cursor falls through to return null.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // do-while because moveToFirst has already positioned the cursor on the first
                    // row.
                    do {
                        // 从数据库中查询后存入Map
                        String templateId = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{35633, 67, 88, 69})));
                        String md5 = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{51831, 30, 19})));
                        String version = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{8878, 195, 202, 155})));
                        String localPath = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{31380, 225, 230, 248})));
                        String templateData = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{50502, 34, 39, 50, 39})));
                        String baseUrl = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46942, 40, 59, 44, 45, 55, 49, 48})));
                        Long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{61517, 56, 61, 41, 44, 57, 40, 18, 57, 36, 32, 40})));

                        entry = new TemplateEntry()
                                .setId(templateId)
                                .setMd5(md5)
                                .setVersion(version)
                                .setLocalPath(localPath)
                                .setTemplateData(templateData)
                                .setBaseUrl(baseUrl)
                                .setTimestamp(timestamp);
                        // LruCache rejects a null key or value with NullPointerException. A row
                        // whose md5 is null therefore lands in the catch below, is logged, and the
                        // method returns null.
                        synchronized (lock) {
                            memoryCache.put(md5, entry);
                        }
                        keys.add(md5);

                    } while (cursor.moveToNext());
                    // When several rows match, all of them are cached but only the last one built
                    // is returned; rows A then B return B.
                    return entry;
                }
               
            } catch (Throwable e) {
                Logger.error(decrypt_string.decrypt(new int[]{32170, 254, 199, 218, 198, 238, 200, 226, 207, 198, 218, 207, 216}), decrypt_string.decrypt(new int[]{40797, 58, 56, 41, 9, 56, 48, 45, 49, 60, 41, 56, 125, 56, 47, 47, 50, 47}), e);
            } finally {
                // Runs on every path, including the early return above, so the cursor is always
                // closed once it was obtained.
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns null only for an empty id or a missing wrapper. Otherwise it returns a set, which is
     * empty when no row matches or the query gives no cursor.
     */
    Set<TemplateEntry> getTemplatesFor(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (AdCacheManager.getInstance().getDbWrapper() == null) {
            return null;
        }

        Set<TemplateEntry> entries = new HashSet<>();

        // 从数据库中查询
        Cursor cursor = AdCacheManager.getInstance().getDbWrapper().query(decrypt_string.decrypt(new int[]{2629, 49, 32, 40, 53, 41, 36, 49, 32, 26, 33, 44, 35, 35, 26, 43, 32, 50}), null,
                decrypt_string.decrypt(new int[]{32033, 83, 72, 85, 28, 30}), new String[]{id}, null, null, null);
        if (cursor != null) {
            try {
                TemplateEntry entry;
                if (cursor.moveToFirst()) {
                    do {
                        // 从数据库中查询后存入Map
                        String md5 = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{32040, 65, 76})));
                        // Inside a do-while, continue jumps to the moveToNext condition, so the
                        // cursor still advances. Rows with an empty md5 are left out of the
                        // result.
                        if (TextUtils.isEmpty(md5)) {
                            continue;
                        }

                        TemplateEntry memEntry;
                        synchronized (lock) {
                            memEntry = memoryCache.get(md5);
                        }
                        // A cached entry is reused as it is, so its fields come from the cache,
                        // not from this row.
                        if (memEntry != null) {
                            entries.add(memEntry);
                            continue;
                        }


                        String version = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46109, 112, 121, 40})));
                        String localPath = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38051, 214, 209, 207})));
                        String templateData = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{53273, 125, 120, 109, 120})));
                        String baseUrl = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{16377, 143, 156, 139, 138, 144, 150, 151})));
                        Long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30571, 30, 27, 15, 10, 31, 14, 52, 31, 2, 6, 14})));

                        // The id argument is used instead of reading the id column.
                        entry = new TemplateEntry()
                                .setId(id)
                                .setMd5(md5)
                                .setVersion(version)
                                .setLocalPath(localPath)
                                .setTemplateData(templateData)
                                .setBaseUrl(baseUrl)
                                .setTimestamp(timestamp);

                        entries.add(entry);

                        synchronized (lock) {
                            memoryCache.put(md5, entry);
                        }
                        keys.add(md5);
                    } while (cursor.moveToNext());
                    
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        // Any exception while reading ends the loop silently, and the set holds the entries
        // collected before it.
        return entries;
    }

    /**
     * 从数据加载数据
     */
    List<TemplateEntry> loadAll() {
        // Returns null only when there is no wrapper. Otherwise it returns a list, which is empty
        // when the query gives no cursor.
        if (AdCacheManager.getInstance().getDbWrapper() == null) {
            return null;
        }
        // The flag is read before it is set, so the first call sees false and builds the index,
        // and every later call sees true.
        boolean loadingExist = loading.get();
        loading.set(true);
        List<TemplateEntry> adSlots = new ArrayList<>();
        // No selection, so every row of the table is read.
        Cursor cursor = AdCacheManager.getInstance().getDbWrapper().query(decrypt_string.decrypt(new int[]{928, 212, 197, 205, 208, 204, 193, 212, 197, 255, 196, 201, 198, 198, 255, 206, 197, 215}), null,
                null, null, null, null, null);
        if (cursor == null) {
            return adSlots;
        }
        try {
            // A fresh cursor sits before the first row, so moveToNext both advances and tests for
            // the end.
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{50726, 84, 79, 82})));
                String md5 = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{16458, 35, 46})));
                String version = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{61104, 221, 212, 133})));
                String localPath = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{28855, 194, 197, 219})));
                String templateData = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{27215, 43, 46, 59, 46})));
                String baseUrl = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38785, 247, 228, 243, 242, 232, 238, 239})));
                Long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{12067, 86, 83, 71, 66, 87, 70, 124, 87, 74, 78, 70})));

                adSlots.add(new TemplateEntry()
                        .setId(id)
                        .setMd5(md5)
                        .setVersion(version)
                        .setLocalPath(localPath)
                        .setTemplateData(templateData)
                        .setBaseUrl(baseUrl)
                        .setTimestamp(timestamp));
                // The entry is appended before it is cached. If a null md5 makes put throw, the
                // returned list still includes that row, and the loop stops there.
                synchronized (lock) {
                    memoryCache.put(md5, adSlots.get(adSlots.size() - 1));
                }
                keys.add(md5);

                // Only the first loadAll builds the index, and only when an index store exists.
                if (!loadingExist) {
                    // 构建索引
                    if (AdCacheManager.getInstance().getIndexStore() != null) {
                        // indexMap is created lazily here or in saveTemplate.
                        if (indexMap == null) {
                            indexMap = new ConcurrentHashMap<>();
                        }
                        if (md5 != null && !indexMap.contains(md5)) {
                            // Each index entry is built from the row's id, md5 and version.
                            indexMap.put(md5, new TemplateIndexEntry(id, md5, version));
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.error(decrypt_string.decrypt(new int[]{26387, 71, 126, 99, 127, 87, 113, 91, 118, 127, 99, 118, 97}),
                    decrypt_string.decrypt(new int[]{64508, 155, 153, 136, 168, 153, 145, 140, 144, 157, 136, 153, 220, 153, 142, 142, 147, 142}), throwable);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // After a logged failure the list holds the rows read before it.
        return adSlots;
    }

    /**
     * The entry's key is the value used as the cache key and as the lookup value against the
     * table.
     */
    void saveTemplate(TemplateEntry entry, boolean includeIndex) {
        if (entry == null) {
            return;
        }
        if (AdCacheManager.getInstance().getDbWrapper() == null) {
            return;
        }
        if (TextUtils.isEmpty(entry.getKey())) {
            return;
        }

        // Looks for an existing row with this key. Whether one exists decides between update and
        // insert below.
        Cursor cursor = AdCacheManager.getInstance().getDbWrapper().query(decrypt_string.decrypt(new int[]{54795, 127, 110, 102, 123, 103, 106, 127, 110, 84, 111, 98, 109, 109, 84, 101, 110, 124}), null,
                decrypt_string.decrypt(new int[]{4504, 241, 252, 165, 167}), new String[]{entry.getKey()}, null, null, null);
        boolean exist = cursor != null && cursor.getCount() > 0;
        String oldId = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The id stored in the first matching row, used later to delete that row's old
                    // index record.
                    oldId = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{37595, 169, 178, 175})));
                }
                // close has its own try, so a failing close does not lose oldId.
                try {
                    cursor.close();
                } catch (Throwable ex) {
                }
            } catch (Throwable ex) {
            }
        }
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{63100, 14, 21, 8}), entry.getId());
        values.put(decrypt_string.decrypt(new int[]{27284, 253, 240}), entry.getKey());
        values.put(decrypt_string.decrypt(new int[]{19879, 202, 195, 146}), entry.getValue());
        values.put(decrypt_string.decrypt(new int[]{2102, 67, 68, 90}), entry.getLocalPath());
        values.put(decrypt_string.decrypt(new int[]{53219, 135, 130, 151, 130}), entry.getTemplateData());
        values.put(decrypt_string.decrypt(new int[]{62567, 17, 2, 21, 20, 14, 8, 9}), entry.getBaseUrl());
        values.put(decrypt_string.decrypt(new int[]{19486, 107, 110, 122, 127, 106, 123, 65, 106, 119, 115, 123}), entry.getTimestamp());

        // An update rewrites every row matching the key, and an insert adds a new one.
        if (exist) {
            AdCacheManager.getInstance().getDbWrapper().update(decrypt_string.decrypt(new int[]{18582, 226, 243, 251, 230, 250, 247, 226, 243, 201, 242, 255, 240, 240, 201, 248, 243, 225}), values,
                    decrypt_string.decrypt(new int[]{41566, 55, 58, 99, 97}), new String[]{entry.getKey()});
        } else {
            AdCacheManager.getInstance().getDbWrapper().insert(decrypt_string.decrypt(new int[]{55159, 3, 18, 26, 7, 27, 22, 3, 18, 40, 19, 30, 17, 17, 40, 25, 18, 0}), values);
        }

        // The cache and keys are refreshed after the database write, whichever branch ran.
        synchronized (lock) {
            memoryCache.put(entry.getKey(), entry);
        }
        keys.add(entry.getKey());

        try {
            //更新index
            if (!includeIndex && AdCacheManager.getInstance().getIndexStore() != null) {
                if (indexMap == null) {
                    indexMap = new ConcurrentHashMap<>();
                }
                TemplateIndexEntry indexEntry = new TemplateIndexEntry(entry.getId(), entry.getKey(), entry.getValue());
                // A local index entry for the same key is replaced.
                indexMap.put(entry.getKey(), indexEntry);
                // The old record is deleted before update runs, so when oldId equals the new id
                // the update call comes last.
                if (oldId != null) {
                    // 删除老的
                    AdCacheManager.getInstance().getIndexStore().delete(oldId, indexEntry.getKey());
                }
                // Any failure in the index step is swallowed, and the database and cache writes
                // above stay in place.
                AdCacheManager.getInstance().getIndexStore().update(entry.getId(), indexEntry);
            }

        } catch (Throwable throwable) {

        }
    }

    /**
     * For each key: remove it from memory, delete its table rows, then drop its index record. A
     * null or empty set does nothing.
     */
    void removeTemplates(Set<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            if (AdCacheManager.getInstance().getDbWrapper() == null) {
                return;
            }
            String[] strings = ids.toArray(new String[ids.size()]);
            if (strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    // Eviction happens before the delete, so the cache no longer returns the entry
                    // while its row is being removed.
                    evictFromMemory(strings[i]);
                    AdCacheManager.getInstance().getDbWrapper().delete(decrypt_string.decrypt(new int[]{53058, 54, 39, 47, 50, 46, 35, 54, 39, 29, 38, 43, 36, 36, 29, 44, 39, 53}),
                            decrypt_string.decrypt(new int[]{64830, 87, 90, 3, 1}),
                            new String[]{strings[i]});
                    // 更新索引
                    removeFromIndex(strings[i]);
                }
            }
        }
    }

    /**
     * Looks up the local index entry by md5 and does nothing when the map is null, empty or has no
     * entry for it.
     */
    void removeFromIndex(String md5) {
        try {
            if (indexMap == null || indexMap.isEmpty()) {
                return;
            }
            TemplateIndexEntry entry = indexMap.get(md5);
            if (entry == null) {
                return;
            }
            // The entry's group is passed to the index store as the template id for the delete.
            String templateId = entry.getGroup();
            if (!TextUtils.isEmpty(templateId) && AdCacheManager.getInstance().getIndexStore() != null) {
                AdCacheManager.getInstance().getIndexStore().delete(templateId, md5);
            }
            // The local entry is removed even when the store is missing or the group is empty.
            indexMap.remove(md5);
        } catch (Throwable throwable) {
        }
    }

    private void evictFromMemory(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Checking size first skips taking the lock when the cache is empty. The keys set is left
        // unchanged.
        if (memoryCache == null || memoryCache.size() <= 0) {
            return;
        }
        synchronized (lock) {
            memoryCache.remove(key);
        }
    }

    /**
     * Assembles a schema statement by joining several decrypt_string.decrypt results in order. It
     * is static and uses no instance state, so no getInstance call is needed.
     */
    public static String getCreateTableSql() {
        return decrypt_string.decrypt(new int[]{35494, 229, 244, 227, 231, 242, 227, 134, 242, 231, 228, 234, 227, 134, 239, 224, 134, 232, 233, 242, 134, 227, 254, 239, 245, 242, 245, 134})
                + decrypt_string.decrypt(new int[]{35096, 108, 125, 117, 104, 116, 121, 108, 125, 71, 124, 113, 126, 126, 71, 118, 125, 111})
                + decrypt_string.decrypt(new int[]{7834, 186, 178, 197, 243, 254, 186, 211, 212, 206, 223, 221, 223, 200, 186, 202, 200, 211, 215, 219, 200, 195, 186, 209, 223, 195, 186, 219, 207, 206, 213, 211, 212, 217, 200, 223, 215, 223, 212, 206, 182})
                + decrypt_string.decrypt(new int[]{17098, 184, 163, 190})
                + decrypt_string.decrypt(new int[]{9703, 199, 179, 162, 191, 179, 199, 203})
                + decrypt_string.decrypt(new int[]{30625, 200, 197})
                + decrypt_string.decrypt(new int[]{56219, 187, 207, 222, 195, 207, 187, 206, 213, 210, 202, 206, 222, 183})
                + decrypt_string.decrypt(new int[]{56595, 126, 119, 38})
                + decrypt_string.decrypt(new int[]{9703, 199, 179, 162, 191, 179, 199, 203})
                + decrypt_string.decrypt(new int[]{21507, 118, 113, 111})
                + decrypt_string.decrypt(new int[]{37089, 193, 181, 164, 185, 181, 193, 205, 193})
                + decrypt_string.decrypt(new int[]{8103, 195, 198, 211, 198})
                + decrypt_string.decrypt(new int[]{37089, 193, 181, 164, 185, 181, 193, 205, 193})
                + decrypt_string.decrypt(new int[]{32286, 104, 123, 108, 109, 119, 113, 112})
                + decrypt_string.decrypt(new int[]{37089, 193, 181, 164, 185, 181, 193, 205, 193})
                + decrypt_string.decrypt(new int[]{20679, 178, 183, 163, 166, 179, 162, 152, 179, 174, 170, 162})
                + decrypt_string.decrypt(new int[]{24497, 145, 229, 244, 233, 229})
                + decrypt_string.decrypt(new int[]{57154, 107});
    }
}
