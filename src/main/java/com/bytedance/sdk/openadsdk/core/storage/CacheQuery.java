package com.bytedance.sdk.openadsdk.core.storage;

/**
 * Written from its two implementations (MultiProcessAdStore over the multi-process provider,
 * CacheStoreImpl over a preference store): a cache of records kept per key, each operation under a
 * policy that limits and orders them. Nothing in the tree calls it yet.
 */
public interface CacheQuery {
    /** Keeps a record under a key with its usable flag and a count, dropping one when the policy's limit is reached. */
    void saveRecord(String key, AdCache.CacheRecord record, boolean allow, long count, AdCache.CachePolicy policy);

    /** The first unexpired, usable record of a key in the policy's order, or null. */
    AdCache.CacheRecord loadRecord(String key, AdCache.CachePolicy policy);

    void deleteByKey(String key);

    void deleteByRequest(AdCache.CachePolicy policy);

    void deleteStale(String key, AdCache.CachePolicy policy);

    /** Drops the record of a key with that id. */
    void deleteMatching(String key, String id);

    /** Marks every record of a key unusable. */
    void resetCount(String key);

    void updateFlag(String key, String id, boolean state);

    boolean hasRecord(String key, AdCache.CachePolicy policy);
}
