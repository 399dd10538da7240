/*
 * Keeps template cache records in two tiers: a 20-entry in-memory LruCache in front of rows
 * reached through ProviderClient. Reads try memory first and fall back to a provider query,
 * caching each row it returns. Writes go to the provider first, as an update when a row for the
 * key already exists and an insert otherwise, and then to memory. Unless the caller passes store
 * as true, they also record a TemplateIndexEntry in a shared map and mirror it into AdCacheStore.
 * Removal clears memory, then the provider row, then the map and AdCacheStore. Each get, put and
 * remove on the LruCache runs under one lock object.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.template.TemplateIndexEntry;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.provider.ProviderClient;
import com.bytedance.sdk.openadsdk.core.settings.AdCacheStore;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TemplateCache {

    /**
     * Held around each get, put and remove on lruCache, so calls from more than one thread on the
     * shared instance do not interleave inside it while query rows are being cached.
     */
    private final Object lock = new Object();
    private static volatile TemplateCache instance;

    /**
     * Every entry weighs 1, so the limit counts entries rather than bytes: with maxSize at 20,
     * putting a 21st distinct key evicts the least recently used one.
     */
    private final LruCache<String, CacheEntry> lruCache = new LruCache<String, CacheEntry>(maxSize) {

        @Override
        protected int sizeOf(String key, CacheEntry value) {
            return entryWeight(key, value);
        }

        protected int entryWeight(String s, CacheEntry CacheEntry) {
            return 1;
        }
    };

    /**
     * Read once, when the singleton's LruCache is built. Being static, it already holds 20 by
     * then, and assigning it later does not resize the existing cache.
     */
    public static int maxSize = 20;

    private TemplateCache() {
    }
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check under the class lock stops two racing callers from each
     * creating one.
     */
    public static TemplateCache getInstance() {
        if (instance == null) {
            synchronized (TemplateCache.class) {
                if (instance == null) {
                    instance = new TemplateCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an empty key. A memory hit is returned only if its version matches. On a
     * miss, the provider is queried by key and version, and the entry built from the last matching
     * row is returned.
     */
    CacheEntry findRecord(String key, String version) {
        if (TextUtils.isEmpty(key)) return null;
        CacheEntry entry = null;
        synchronized (lock) {
            entry = lruCache.get(key);
        }
        if (entry != null) {
            // TextUtils.equals treats two nulls as equal. On a mismatch the stale entry is dropped
            // and null is returned without querying the provider, so the caller sees a miss rather
            // than an old version.
            if (!TextUtils.equals(version, entry.getVersion())) {
                evictFromMemory(key);
                return null;
            }
            return entry;
        }
        // The selection takes two arguments, key then version, in that order. A null cursor means
        // nothing could be read, and the result is null.
        Cursor cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{5017, 236, 254, 252, 247, 198, 237, 252, 244, 233, 245, 248, 237, 252}), null, decrypt_string.decrypt(new int[]{64644, 237, 224, 185, 187, 164, 197, 202, 192, 164, 233, 224, 177, 185, 187}), new String[]{key, version}, null, null, null);
        if (cursor == null) return null;
        try {
            if (cursor.moveToFirst()) {
                int keyIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{5468, 53, 56}));
                int versionIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{45387, 38, 47, 126}));
                int storeNameIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38283, 254, 249, 231}));
                int groupIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{56382, 90, 95, 74, 95}));
                int createTimeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{22908, 9, 12, 24, 29, 8, 25, 35, 8, 21, 17, 25}));
                int byteCountIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{17615, 189, 166, 187}));
                // All five required columns must exist or no row is read and the result stays
                // null. The sixth column is optional; when absent, the entry's group is null.
                if (keyIndex != -1 && versionIndex != -1 && storeNameIndex != -1 && createTimeIndex != -1 && groupIndex != -1) {
                    do {
                        String cacheKey = cursor.getString(keyIndex);
                        String cacheVersion = cursor.getString(versionIndex);
                        String storeName = cursor.getString(storeNameIndex);
                        String groupId = cursor.getString(groupIndex);
                        String recordId = byteCountIndex != -1 ? cursor.getString(byteCountIndex) : null;
                        long createTime = cursor.getLong(createTimeIndex);
                        // The value read through groupIndex becomes the content, and the optional
                        // column's value becomes the group. loadAll maps them the same way, so
                        // entries built here and there agree.
                        entry = new CacheEntry()
                                .setKey(cacheKey)
                                .setVersion(cacheVersion)
                                .setContent(groupId)
                                .setStoreName(storeName)
                                .setGroup(recordId)
                                .setCreateTime(createTime);
                        synchronized (lock) {
                            lruCache.put(cacheKey, entry);
                        }
                        // Every matching row is cached under its own key, but entry is overwritten
                        // on each pass, so with three rows the third one is returned.
                        if (!cursor.moveToNext()) break;
                    } while (true);
                }
            }
        } catch (Throwable t) {
            Logger.error(decrypt_string.decrypt(new int[]{15545, 236, 254, 237, 212, 201, 213, 253, 219, 241, 220, 213, 201, 220, 203}), decrypt_string.decrypt(new int[]{35363, 68, 70, 87, 100, 68, 70, 77, 119, 70, 78, 83, 79, 66, 87, 70, 3, 70, 81, 81, 76, 81}), t);
            // Rows cached before the error stay in memory even though null is returned. The
            // finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * Writes the entry to the provider and memory. When store is false, it also updates the index
     * map and AdCacheStore. A null entry or empty key is ignored.
     */
    void saveEntry(CacheEntry entry, boolean store) {
        if (entry == null) return;
        if (TextUtils.isEmpty(entry.getKey())) return;
        Cursor preCursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{62822, 19, 1, 3, 8, 57, 18, 3, 11, 22, 10, 7, 18, 3}), null, decrypt_string.decrypt(new int[]{11209, 160, 173, 244, 246}), new String[]{entry.getKey()}, null, null, null);
        // A row count above zero means the key already has a provider row. This picks update over
        // insert below and decides whether an earlier name can be read.
        boolean cached = preCursor != null && preCursor.getCount() > 0;
        String name = null;
        if (cached) {
            try {
                if(preCursor.moveToFirst()){
                    // Any error reading this column is swallowed and leaves name null, so no
                    // earlier AdCacheStore entry is deleted later.
                    name = preCursor.getString(preCursor.getColumnIndex(decrypt_string.decrypt(new int[]{28529, 3, 24, 5})));
                }
            } catch (Throwable t) {
            } finally {
                if (preCursor != null) {
                    preCursor.close();
                }
            }
        } else if (preCursor != null) {
            preCursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{60745, 32, 45}), entry.getKey());
        values.put(decrypt_string.decrypt(new int[]{2995, 222, 215, 134}), entry.getVersion());
        values.put(decrypt_string.decrypt(new int[]{12615, 50, 53, 43}), entry.getStoreName());
        values.put(decrypt_string.decrypt(new int[]{8324, 224, 229, 240, 229}), entry.getContent());
        values.put(decrypt_string.decrypt(new int[]{11136, 242, 233, 244}), entry.getGroup());
        values.put(decrypt_string.decrypt(new int[]{6349, 184, 189, 169, 172, 185, 168, 146, 185, 164, 160, 168}), entry.getCreateTime());
        // Update and insert use the same six values, so an existing row is fully overwritten
        // rather than merged.
        if (cached) {
            ProviderClient.update(AppContext.getContext(), decrypt_string.decrypt(new int[]{16286, 235, 249, 251, 240, 193, 234, 251, 243, 238, 242, 255, 234, 251}), values, decrypt_string.decrypt(new int[]{44442, 243, 254, 167, 165}), new String[]{entry.getKey()});
        } else {
            ProviderClient.insert(AppContext.getContext(), decrypt_string.decrypt(new int[]{19356, 233, 251, 249, 242, 195, 232, 249, 241, 236, 240, 253, 232, 249}), values);
        }
        synchronized (lock) {
            lruCache.put(entry.getKey(), entry);
        }
        // With store true, the method stops after the provider and memory writes, and neither
        // entryMap nor AdCacheStore changes.
        if (store) return;
        try {
            if (entryMap == null) {
                entryMap = new ConcurrentHashMap<>();
            }
            // The TemplateIndexEntry is built from the entry's group, key and version. The map is
            // keyed by the entry's key, so saving the same key again replaces the previous index
            // entry.
            TemplateIndexEntry templateEntry = new TemplateIndexEntry(entry.getGroup(), entry.getKey(), entry.getVersion());
            entryMap.put(entry.getKey(), templateEntry);
            // name comes from the row that existed before this save. When found, the old
            // AdCacheStore record under that name is deleted before the new one is written under
            // the entry's group.
            if (name != null) {
                AdCacheStore.getInstance().delete(name, templateEntry.getKey(), true);
            }
            AdCacheStore.getInstance().update(entry.getGroup(), templateEntry, true);
        } catch (Throwable t) {
        }
    }

    /**
     * Reads every provider row into a list and into memory. Only the first call ever made also
     * fills entryMap. Returns an empty list when the query yields no cursor.
     */
    List<CacheEntry> loadAll() {
        // Reading the old flag before setting it lets only the first call see false and build the
        // index map.
        boolean isInit = initialized.get();
        initialized.set(true);
        List<CacheEntry> entries = new ArrayList<>();
        Cursor cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{17454, 91, 73, 75, 64, 113, 90, 75, 67, 94, 66, 79, 90, 75}), null, null, null, null, null, null);
        if (cursor == null) return entries;
        try {
            if (cursor.moveToFirst()) {
                do {
                    int keyIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{4510, 247, 250}));
                    int versionIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{28112, 189, 180, 229}));
                    int storeNameIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{12354, 55, 48, 46}));
                    int groupIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{2719, 251, 254, 235, 254}));
                    int createTimeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{21310, 75, 78, 90, 95, 74, 91, 97, 74, 87, 83, 91}));
                    int recordIdIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{64464, 162, 185, 164}));
                    // Rows missing any required column are skipped, and the loop moves to the next
                    // row.
                    if (keyIndex != -1 && versionIndex != -1 && storeNameIndex != -1 && createTimeIndex != -1 && groupIndex != -1) {
                        String recordId = recordIdIndex != -1 ? cursor.getString(recordIdIndex) : null;
                        String key = cursor.getString(keyIndex);
                        String version = cursor.getString(versionIndex);
                        String storeName = cursor.getString(storeNameIndex);
                        String groupId = cursor.getString(groupIndex);
                        long createTime = cursor.getLong(createTimeIndex);
                        CacheEntry entry = new CacheEntry().setKey(key).setVersion(version).setStoreName(storeName).setContent(groupId).setGroup(recordId).setCreateTime(createTime);
                        entries.add(entry);
                        synchronized (lock) {
                            // The list keeps every row, but memory keeps at most maxSize entries:
                            // loading 30 rows leaves only the last 20 cached.
                            lruCache.put(key, entry);
                        }
                        // The map entry takes the row's optional column value as its group,
                        // matching what saveEntry passes from getGroup.
                        if (!isInit) {
                            if (entryMap == null) {
                                entryMap = new ConcurrentHashMap<>();
                            }
                            if (key != null && !entryMap.contains(key)) {
                                entryMap.put(key, new TemplateIndexEntry(recordId, key, version));
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            // Rows added before the error are still returned.
            Logger.error(decrypt_string.decrypt(new int[]{35931, 14, 28, 15, 54, 43, 55, 31, 57, 19, 62, 55, 43, 62, 41}), decrypt_string.decrypt(new int[]{24340, 115, 113, 96, 65, 115, 113, 122, 64, 113, 121, 100, 120, 117, 96, 113, 52, 113, 102, 102, 123, 102}), t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }


    /**
     * Returns null for an empty group but an empty set when the query gives no cursor. Cached
     * entries are reused as found, without the version check findRecord applies.
     */
    Set<CacheEntry> findByGroup(String group) {
        if (TextUtils.isEmpty(group)) return null;
        Set<CacheEntry> entries = new HashSet<>();
        Cursor cursor = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{45619, 70, 84, 86, 93, 108, 71, 86, 94, 67, 95, 82, 71, 86}), null, decrypt_string.decrypt(new int[]{37655, 101, 126, 99, 42, 40}), new String[]{group}, null, null, null);
        if (cursor == null) {
            return entries;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    int priorityIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{63286, 95, 82}));
                    // Inside a do-while, continue jumps to the moveToNext condition, so a skipped
                    // row still advances the cursor instead of looping on it.
                    if (priorityIndex == -1) continue;
                    String key = cursor.getString(priorityIndex);
                    if (TextUtils.isEmpty(key)) continue;

                    CacheEntry entry = null;
                    synchronized (lock) {
                        entry = lruCache.get(key);
                    }
                    // A memory hit is used as is, and the rest of this row is not read.
                    if (entry != null) {
                        entries.add(entry);
                        continue;
                    }
                    entry = new CacheEntry();

                    int prefetchIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{55469, 201, 204, 217, 204}));
                    // A row without a non-empty content value is dropped, and nothing is cached
                    // for its key.
                    if (prefetchIndex == -1) continue;
                    String prefetch = cursor.getString(prefetchIndex);
                    if (TextUtils.isEmpty(prefetch)) continue;
                    // The group is set from the argument rather than from a column. Version, store
                    // name and create time are optional and stay unset when their columns are
                    // missing.
                    entry.setContent(prefetch).setKey(key).setGroup(group);

                    //version
                    int versionIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{51648, 173, 164, 245}));
                    //store
                    int groupIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{32463, 186, 189, 163}));
                    //time
                    int createTimeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30092, 249, 252, 232, 237, 248, 233, 211, 248, 229, 225, 233}));

                    if (versionIndex != -1) {
                        entry.setVersion(cursor.getString(versionIndex));
                    }
                    if (groupIndex != -1) {
                        entry.setStoreName(cursor.getString(groupIndex));
                    }
                    if (createTimeIndex != -1) {
                        entry.setCreateTime(cursor.getLong(createTimeIndex));
                    }
                    entries.add(entry);
                    synchronized (lock) {
                        lruCache.put(key, entry);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            Logger.error(decrypt_string.decrypt(new int[]{1100, 25, 11, 24, 33, 60, 32, 8, 46, 4, 41, 32, 60, 41, 62}), decrypt_string.decrypt(new int[]{25476, 227, 225, 240, 209, 227, 225, 234, 208, 225, 233, 244, 232, 229, 240, 225, 194, 235, 246, 233, 214, 237, 240, 164, 225, 246, 246, 235, 246}), t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;

    }

    /**
     * For each key, the order is memory, then the provider row, then the index map and
     * AdCacheStore. A failure in the provider delete would skip the last step for that key and all
     * later keys.
     */
    void removeKeys(Set<String> keys) {
        if (keys == null || keys.isEmpty()) return;
        String[] ids = keys.toArray(new String[keys.size()]);
        if (ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                evictFromMemory(ids[i]);
                // Deletes by key alone, so every provider row for that key goes, whatever its
                // version.
                ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{15689, 60, 46, 44, 39, 22, 61, 44, 36, 57, 37, 40, 61, 44}), decrypt_string.decrypt(new int[]{62015, 86, 91, 2, 0}), new String[]{ids[i]});
                removeEntry(ids[i]);
            }
        }
    }

    /**
     * The group kept in the TemplateIndexEntry names the AdCacheStore entry to delete. The map entry
     * is removed even when that name is empty. Errors are swallowed.
     */
    void removeEntry(String key) {
        try {
            // A null or empty map means no index entry was ever recorded, so AdCacheStore is left
            // untouched.
            if (entryMap == null || entryMap.isEmpty()) return;
            TemplateIndexEntry localStoreEntry = entryMap.get(key);
            if (localStoreEntry == null) return;
            String name = localStoreEntry.getGroup();
            if (!TextUtils.isEmpty(name)) {
                AdCacheStore.getInstance().delete(name, key, true);
            }
            entryMap.remove(key);
        } catch (Throwable t) {
        }
    }

    /**
     * Drops only the in-memory copy. The provider row and index map are not changed.
     */
    private void evictFromMemory(String key) {
        if (TextUtils.isEmpty(key)) return;
        // An empty cache has nothing to remove, so the lock is not taken.
        if (lruCache.size() <= 0) return;
        synchronized (lock) {
            lruCache.remove(key);
        }
    }

    /**
     * Maps a key to its TemplateIndexEntry. It stays null until saveEntry or loadAll first creates
     * it, which is why every reader checks for null.
     */
    private volatile ConcurrentHashMap<String, TemplateIndexEntry> entryMap;

    /**
     * Set to true by the first loadAll call, and never reset, so entryMap is filled from the
     * provider only once per process.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Concatenates decoded fragments in a fixed order into one statement string. Reordering or
     * dropping a fragment changes the statement, and the column names must match those the query,
     * insert and update calls use.
     */
    public static String buildCreateTableSql() {
        return "" +
                decrypt_string.decrypt(new int[]{9446, 165, 180, 163, 167, 178, 163, 198, 178, 167, 164, 170, 163, 198, 175, 160, 198, 168, 169, 178, 198, 163, 190, 175, 181, 178, 181, 198}) +
                decrypt_string.decrypt(new int[]{27201, 52, 38, 36, 47, 30, 53, 36, 44, 49, 45, 32, 53, 36}) +
                decrypt_string.decrypt(new int[]{47100, 220, 212, 163, 149, 152, 220, 181, 178, 168, 185, 187, 185, 174, 220, 172, 174, 181, 177, 189, 174, 165, 220, 183, 185, 165, 220, 189, 169, 168, 179, 181, 178, 191, 174, 185, 177, 185, 178, 168, 208}) + decrypt_string.decrypt(new int[]{20631, 254, 243}) + decrypt_string.decrypt(new int[]{17551, 175, 219, 202, 215, 219, 175, 218, 193, 198, 222, 218, 202, 163}) + decrypt_string.decrypt(new int[]{21558, 91, 82, 3}) + decrypt_string.decrypt(new int[]{36094, 222, 170, 187, 166, 170, 222, 210}) + decrypt_string.decrypt(new int[]{46366, 107, 108, 114}) + decrypt_string.decrypt(new int[]{20534, 22, 98, 115, 110, 98, 22, 26, 22}) + decrypt_string.decrypt(new int[]{27173, 65, 68, 81, 68}) + decrypt_string.decrypt(new int[]{20534, 22, 98, 115, 110, 98, 22, 26, 22}) + decrypt_string.decrypt(new int[]{55044, 118, 109, 112}) + decrypt_string.decrypt(new int[]{20534, 22, 98, 115, 110, 98, 22, 26, 22}) + decrypt_string.decrypt(new int[]{47246, 251, 254, 234, 239, 250, 235, 209, 250, 231, 227, 235}) + decrypt_string.decrypt(new int[]{23512, 248, 140, 157, 128, 140}) + decrypt_string.decrypt(new int[]{43891, 90});
    }

}
