package com.bytedance.sdk.openadsdk.core.storage;

/**
 * Written from the two cache stores (MultiProcessAdStore, CacheStoreImpl): the record they keep and
 * the policy their operations take. Nothing in the tree builds either yet.
 */
public final class AdCache {

    /**
     * A cached record: its content, id and times. Its constructor takes them in CacheStoreImpl's
     * order (content, create time, expire time, id). The type is set by nothing in the tree.
     */
    public static class CacheRecord {
        public String data;
        public long createTime;
        public long expireTime;
        public String id;
        public String type;

        public CacheRecord(String data, long createTime, long expireTime, String id) {
            this.data = data;
            this.createTime = createTime;
            this.expireTime = expireTime;
            this.id = id;
        }
    }

    /**
     * How many records a key keeps, which one is read first, and whether a record stored by another
     * SDK version counts as expired (the extra filter).
     */
    public interface CachePolicy {
        /** In CacheStoreImpl: PRIMARY reads the newest created first, SECONDARY the greatest stored count. */
        enum OrderMode { PRIMARY, SECONDARY }

        int getMaxCount();

        String getTag();

        OrderMode getOrderMode();

        boolean useExtraFilter();
    }
}
