/*
 * Keeps a bounded collection of cached records for each caller-supplied key in one shared
 * preference store, with each record held as a JSON string inside a string set. Every public
 * operation follows the same cycle: read the set stored under buildKey(key), copy it into a local
 * CopyOnWriteArraySet, decode each entry with CacheItem.fromJson, then filter, pick or rewrite
 * entries and write the set back with putStringSet. saveRecord adds an entry and evicts the oldest
 * one when the policy's maximum count is reached. loadRecord and hasRecord only read, and pick
 * entries with the same expiry, url, version and flag test. CacheItem is the in-memory form of one
 * entry, and its toString and fromJson use the same set of field names.
 */
package com.bytedance.sdk.openadsdk.core.storage;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.storage.CacheQuery;
import com.common.decrypt_string;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   各个进行独立的业务线，在独立的key区间任意增删改查不互相影响
 */
class CacheStoreImpl implements CacheQuery {

    /**
     * The store is static, so it is opened once when the class loads and shared by every instance;
     * keys are kept apart only by the prefix that buildKey adds.
     */
    private static final PreferenceStore cacheStore = CacheFactory.getStore(decrypt_string.decrypt(
            new int[]{30406, 169, 182, 163, 168, 153, 167, 162, 153, 181, 162, 173, 153, 171, 163, 178, 167, 153, 165
                    , 167, 165, 174, 163, 153, 173, 176}));

    @Override
    public void saveRecord(String key, AdCache.CacheRecord splashAdStore, boolean isCache, long maxAge, AdCache.CachePolicy query) {
        Logger.log(decrypt_string.decrypt(new int[]{21985, 172, 132, 149, 128, 162, 128, 130, 137, 132, 170, 151
                , 169, 132, 141, 145, 132, 147}), key + decrypt_string.decrypt(new int[]{38445, 92449, 88, 88, 68, 73
                , 92471}) + splashAdStore.id + decrypt_string.decrypt(new int[]{17720, 24, 75, 89, 78, 93, 24, 75, 76
                , 89, 74, 76}));

        CopyOnWriteArraySet<String> array = new CopyOnWriteArraySet<>();
        // The empty local set doubles as the default, so a key with nothing stored yields an empty
        // set; entries are then edited in the local copy and written back at the end.
        array.addAll(cacheStore.getStringSet(buildKey(key), array));

        // A maximum count of zero or below stores nothing: the method returns after the read and
        // the record is dropped.
        if (query.getMaxCount() <= 0) {
            return;
        }

        // When full, the entry with the smallest createTime is evicted
        if (query.getMaxCount() > 0 && array.size() >= query.getMaxCount()) {
            CacheItem temp = null;
            String tempObj = null;

            // Example: with max 3 and stored createTimes 100, 50 and 200, the 50 entry is removed
            // and the new one added, leaving 3. Ties keep the first entry seen because the
            // comparison is strict. An entry that fails to parse decodes with createTime 0, so it
            // sorts as oldest unless another is negative. Only one entry is removed per save, so a
            // set already above the limit does not shrink.
            for (String obj : array) {
                CacheItem item = CacheItem.fromJson(obj);
                if (temp == null || temp.createTime > item.createTime) {
                    temp = item;
                    tempObj = obj;
                }
            }

            // Removal is by the exact stored string, not by the decoded item.
            array.remove(tempObj);
        }

        // The six-argument constructor stamps the current version. isCache becomes the enabled
        // flag, and maxAge is stored in the lastUsed slot that SECONDARY compares.
        CacheItem cacheItem = new CacheItem(splashAdStore.data, splashAdStore.createTime, splashAdStore.expireTime,
                isCache, splashAdStore.id, maxAge);

        // Because this is a set, a new entry whose JSON string matches an existing one exactly
        // does not add a duplicate.
        array.add(cacheItem.toString());

        Logger.log(decrypt_string.decrypt(new int[]{21985, 172, 132, 149, 128, 162, 128, 130, 137, 132, 170, 151
                , 169, 132, 141, 145, 132, 147}), key + decrypt_string.decrypt(new int[]{38445, 92449, 88, 88, 68, 73
                , 92471}) + splashAdStore.id + decrypt_string.decrypt(new int[]{18840, 184, 235, 249, 238, 253, 184, 254
                , 241, 246, 241, 235, 240}));
        // The whole set is replaced under the key, including the eviction made above.
        cacheStore.putStringSet(buildKey(key), array);
    }

    @Override
    public AdCache.CacheRecord loadRecord(String key, AdCache.CachePolicy query) {
        CopyOnWriteArraySet<String> array = new CopyOnWriteArraySet<>();
        array.addAll(cacheStore.getStringSet(buildKey(key), array));

        // A missing key gives an empty set here, so findBest returns null.
        return findBest(array, query);
    }

    /**
     * Returns null when no entry is usable. Any order other than PRIMARY and SECONDARY returns
     * the first usable entry in iteration order.
     */
    private AdCache.CacheRecord findBest(CopyOnWriteArraySet<String> items, AdCache.CachePolicy query) {
        CacheItem result = null;

        for (String item : items) {
            CacheItem tmp = CacheItem.fromJson(item);

            // Expired entries and entries that fail the flag test are skipped before any ordering
            // is applied.
            if (!tmp.isUsable(query)) {
                continue;
            }

            switch (query.getOrderMode()) {
                case PRIMARY:
                    // PRIMARY keeps the entry with the latest createTime; with equal times the
                    // first one seen wins.
                    if (result == null || result.createTime < tmp.createTime) {
                        result = tmp;
                    }
                    break;
                case SECONDARY:
                    // SECONDARY keeps the largest lastUsed, which for entries written by
                    // saveRecord is the maxAge passed at save time.
                    if (result == null || result.lastUsed < tmp.lastUsed) {
                        result = tmp;
                    }
                    break;
                default:
                    return new AdCache.CacheRecord(tmp.url, tmp.createTime, tmp.expireTime, tmp.tag);
            }
        }

        if (result != null) {
            return new AdCache.CacheRecord(result.url, result.createTime, result.expireTime, result.tag);
        }

        return null;
    }

    @Override
    public void deleteByKey(String key) {
        // Drops the whole set for this key in one call, without decoding entries.
        cacheStore.remove(buildKey(key));
    }

    @Override
    public void deleteByRequest(AdCache.CachePolicy query) {
        cacheStore.clear();
    }

    @Override
    public void deleteStale(String key, AdCache.CachePolicy query) {
        CopyOnWriteArraySet<String> all = new CopyOnWriteArraySet<>();
        // The kept entries are collected in a new set, so anything not re-added is removed when
        // the set is written back.
        all.addAll(cacheStore.getStringSet(buildKey(key), all));

        CopyOnWriteArraySet<String> other = new CopyOnWriteArraySet<>();

        for (String item : all) {
            CacheItem tmp = CacheItem.fromJson(item);
            // An entry that failed to parse has expireTime 0, so it is always expired here and is
            // discarded.
            if (tmp.isExpired(query)) {
                Logger.log(decrypt_string.decrypt(new int[]{28508, 17, 57, 40, 61, 31, 61, 63, 52, 57, 23, 42, 20, 57
                        , 48, 44, 57, 46}), key + decrypt_string.decrypt(new int[]{10129, 120989, 228, 228, 248, 245
                        , 120971}) + tmp.tag + decrypt_string.decrypt(new int[]{37703, 103, 34, 63, 55, 46, 53, 34}));
                continue;
            }
            // Kept entries are written back re-serialized through toString, not as their original
            // strings.
            other.add(tmp.toString());
        }

        cacheStore.putStringSet(buildKey(key), other);
    }

    @Override
    public void deleteMatching(String key, String tag) {
        CopyOnWriteArraySet<String> all = new CopyOnWriteArraySet<>();
        all.addAll(cacheStore.getStringSet(buildKey(key), all));

        CopyOnWriteArraySet<String> other = new CopyOnWriteArraySet<>();
        for (String item : all) {
            CacheItem tmp = CacheItem.fromJson(item);
            // TextUtils.equals treats two nulls as equal. Entries with any other tag are kept
            // byte-for-byte, and every entry with a matching tag is removed.
            if (!TextUtils.equals(tmp.tag, tag)) {
                other.add(item);
            } else {
                Logger.log(decrypt_string.decrypt(new int[]{31422, 243, 219, 202, 223, 253, 223, 221, 214, 219, 245, 200
                        , 246, 219, 210, 206, 219, 204}), key + decrypt_string.decrypt(new int[]{46760, 84388, 221, 221,
                        193, 204, 84402}) + tag + decrypt_string.decrypt(new int[]{28637, 253, 185,
                        184, 177, 184, 169, 184}));
            }
        }

        cacheStore.putStringSet(buildKey(key), other);
    }

    @Override
    public void resetCount(String key) {
        CopyOnWriteArraySet<String> all = new CopyOnWriteArraySet<>();
        all.addAll(cacheStore.getStringSet(buildKey(key), all));

        CopyOnWriteArraySet<String> other = new CopyOnWriteArraySet<>();
        for (String item : all) {
            CacheItem tmp = CacheItem.fromJson(item);
            Logger.log(decrypt_string.decrypt(new int[]{59688, 101, 77, 92, 73, 107, 73, 75, 64, 77, 99, 94, 96, 77
                    , 68, 88, 77, 90}), key + decrypt_string.decrypt(new int[]{46320, 84988, 133, 133, 153, 148, 84970
            }) + tmp.tag + decrypt_string.decrypt(new int[]{15760, 176, 226, 245, 243, 255, 230, 245, 226, 233}));

            // Every entry under the key is changed, whatever its tag or expiry, and each is
            // re-serialized.
            tmp.enabled = false;

            other.add(tmp.toString());
        }

        cacheStore.putStringSet(buildKey(key), other);
    }

    @Override
    public void updateFlag(String key, String tag, boolean isEnabled) {
        CopyOnWriteArraySet<String> all = new CopyOnWriteArraySet<>();
        all.addAll(cacheStore.getStringSet(buildKey(key), all));

        CopyOnWriteArraySet<String> othercache = new CopyOnWriteArraySet<>();
        for (String item : all) {
            CacheItem tmp = CacheItem.fromJson(item);

            // All entries whose tag matches get the new flag; the others are kept as their
            // original strings.
            if (TextUtils.equals(tmp.tag, tag)) {
                Logger.log(decrypt_string.decrypt(new int[]{42250, 71, 111, 126, 107, 73, 107, 105, 98, 111, 65, 124
                        , 66, 111, 102, 122, 111, 120}), key + decrypt_string.decrypt(new int[]{40912, 90332, 165, 165
                        , 185, 180, 90314}) + tmp.tag + decrypt_string.decrypt(new int[]{8244, 20, 65, 71, 93, 90, 83
                        , 122670}) + isEnabled);
                tmp.enabled = isEnabled;
                othercache.add(tmp.toString());
            } else {
                othercache.add(item);
            }

        }

        cacheStore.putStringSet(buildKey(key), othercache);
    }

    @Override
    public boolean hasRecord(String key, AdCache.CachePolicy query) {
        CopyOnWriteArraySet<String> all = new CopyOnWriteArraySet<>();
        all.addAll(cacheStore.getStringSet(buildKey(key), all));

        for (String item : all) {
            CacheItem tmp = CacheItem.fromJson(item);
            // Uses the same test as findBest, so this is true exactly when loadRecord would return
            // a record, and it stops at the first match.
            if (tmp.isUsable(query)) {
                return true;
            }
        }

        return false;
    }

    private String buildKey(String url) {
        // A null or empty key is replaced with one fixed fallback, so both map to the same stored
        // set.
        if (TextUtils.isEmpty(url)) {
            url = decrypt_string.decrypt(new int[]{40469, 37});
        }

        // The stored name is a fixed prefix followed by the key, which keeps this store's sets
        // apart from other names in the store.
        return decrypt_string.decrypt(new int[]{62871, 228, 231, 200, 229, 242, 224, 246, 229, 243, 200, 225, 254, 243
                , 242, 248, 200, 244, 246, 244, 255, 242, 200}) + url;
    }

    /**
     * Mutable holder for one decoded entry; lastUsed and version take part only in ordering and
     * the extra version check.
     */
    private static class CacheItem {
        String url;
        long createTime;
        long expireTime;
        boolean enabled;
        String tag;
        long lastUsed;
        int version;

        public static CacheItem fromJson(String jsonStr) {
            long createTime = 0;
            long expireTime = 0;
            // These defaults stand when the JSON text cannot be parsed at all; a parsed object
            // that lacks a field uses the per-field defaults passed to opt below instead.
            boolean enabled = true;
            String url = "";
            int version = 0;
            String tag = decrypt_string.decrypt(new int[]{55099});
            long lastUsed = 0;

            try {
                JSONObject json = new JSONObject(jsonStr);
                createTime = json.optLong(decrypt_string.decrypt(new int[]{48433, 82, 67, 84, 80, 69, 84, 110, 69, 88
                        , 92, 84}), 0);
                expireTime = json.optLong(decrypt_string.decrypt(new int[]{45429, 16, 13, 5, 28, 7, 16, 42, 1, 28, 24
                        , 16}), 0);
                enabled = json.optBoolean(decrypt_string.decrypt(new int[]{48749, 4, 30, 50, 24, 30, 4, 3, 10}), false);
                // The fallback is the default tag rather than an empty string, so a missing url
                // field still gives a non-empty url and passes the empty-url check in isExpired.
                url = json.optString(decrypt_string.decrypt(new int[]{16042, 199, 203, 222, 207, 216, 195, 203, 198
                        , 245, 206, 203, 222, 203}), tag);
                // A missing version field reads as 0, which the extra filter treats as expired.
                version = json.optInt(decrypt_string.decrypt(new int[]{16527, 252, 238, 249, 234, 208, 249, 234, 253
                        , 252, 230, 224, 225}), 0);
                tag = json.optString(decrypt_string.decrypt(new int[]{7499, 62, 62, 34, 47}), tag);
                lastUsed = json.optLong(decrypt_string.decrypt(new int[]{15990, 6, 4, 31, 25, 4, 31, 2, 15}), 0);
            } catch (JSONException e) {
                // Unparsable entry: url falls back to the default tag value
                url = tag;
            }

            // The seven-argument constructor keeps the decoded version as it is instead of
            // stamping the current one.
            return new CacheItem(url, createTime, expireTime, enabled, tag, lastUsed, version);
        }

        public CacheItem(String url, long createTime, long expireTime, boolean enabled, String tag, long lastUsed) {
            // Every newly created item carries version 6466. The extra filter treats any other value,
            // such as the 0 read from an entry with no version field, as expired.
            this(url, createTime, expireTime, enabled, tag, lastUsed, 6466);
        }

        public CacheItem(String url, long createTime, long expireTime, boolean enabled, String tag, long lastUsed,
                         int version) {
            this.createTime = createTime;
            this.expireTime = expireTime;
            this.enabled = enabled;
            this.url = url;
            this.tag = tag;
            this.lastUsed = lastUsed;
            this.version = version;
        }

        public boolean isUsable(AdCache.CachePolicy query) {
            if (isExpired(query)) {
                return false;
            }

            return !enabled;
        }

        public boolean isExpired(AdCache.CachePolicy query) {
            // Times are compared in milliseconds, and the check is strictly greater, so a record
            // whose expireTime equals the current time is still live.
            if (System.currentTimeMillis() > expireTime) {
                return true;
            }

            if (TextUtils.isEmpty(url)) {
                return true;
            }

            // The version check runs only when the policy asks for it; without it, entries of any
            // version pass this step.
            if (query.useExtraFilter() && 6466 != version) {
                return true;
            }

            return false;
        }

        @Override
        public String toString() {
            // Writes the same field names that fromJson reads, so a round trip keeps every field.
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{29814, 21, 4, 19, 23, 2, 19, 41, 2, 31, 27, 19}), createTime);
                json.put(decrypt_string.decrypt(new int[]{4272, 213, 200, 192, 217, 194, 213, 239, 196, 217, 221, 213}
                ), expireTime);
                json.put(decrypt_string.decrypt(new int[]{29212, 117, 111, 67, 105, 111, 117, 114, 123}), enabled);
                json.put(decrypt_string.decrypt(new int[]{13294, 131, 143, 154, 139, 156, 135, 143, 130, 177, 138, 143
                        , 154, 143}), url);
                json.put(decrypt_string.decrypt(new int[]{32116, 7, 21, 2, 17, 43, 2, 17, 6, 7, 29, 27, 26}), version);
                json.put(decrypt_string.decrypt(new int[]{51708, 137, 137, 149, 152}), tag);
                json.put(decrypt_string.decrypt(new int[]{25734, 246, 244, 239, 233, 244, 239, 242, 255}), lastUsed);
            } catch (JSONException e) {
            }
            // If a put throws, the exception is ignored and the fields added before it are still
            // returned.
            return json.toString();
        }
    }
}
