package com.bytedance.sdk.openadsdk.core.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * A named cache of ad entries. Callers show only that it keeps what is put under an id and gives
 * it back until it is removed; how the configured priority, limit and interval act, what the ttl
 * given to put does and where the entries are written are not in the tree, so it holds the configuration and keeps the entries in
 * memory.
 */
public class DiskCache {

    /** What the cache was built with. */
    public static class Config {
        private final String name;
        private final boolean enabled;
        private final Priority priority;
        private final Limit limit;
        private final int interval;

        Config(Builder builder) {
            name = builder.name;
            enabled = builder.enabled;
            priority = builder.priority;
            limit = builder.limit;
            interval = builder.interval;
        }

        public static class Priority {
            private final int value;

            private Priority(int value) {
                this.value = value;
            }

            public static Priority of(int value) {
                return new Priority(value);
            }
        }

        public static class Limit {
            private final int value;

            private Limit(int value) {
                this.value = value;
            }

            public static Limit of(int value) {
                return new Limit(value);
            }
        }

        public static class Builder {
            private String name;
            private boolean enabled;
            private Priority priority;
            private Limit limit;
            private int interval;

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public Builder setPriority(Priority priority) {
                this.priority = priority;
                return this;
            }

            public Builder setLimit(Limit limit) {
                this.limit = limit;
                return this;
            }

            public Builder setInterval(int interval) {
                this.interval = interval;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }

    /** One cached ad: its encoded text, how often it may show, when it was made and its slot width. */
    public static class CacheEntry {
        public final String value;
        public final int maxShowCount;
        public final long createTime;
        public final int slotWidth;

        public CacheEntry(String value, int maxShowCount, long createTime, int slotWidth) {
            this.value = value;
            this.maxShowCount = maxShowCount;
            this.createTime = createTime;
            this.slotWidth = slotWidth;
        }
    }

    private final Config config;
    private final Map<String, CacheEntry> entries = new HashMap<>();

    public DiskCache(Config config) {
        this.config = config;
    }

    /** Puts the entry under the id; with keepOld an entry already there stays. */
    public synchronized void put(String id, CacheEntry entry, boolean keepOld, long ttl) {
        if (keepOld && entries.containsKey(id)) {
            return;
        }
        entries.put(id, entry);
    }

    public synchronized void putString(String id, String value) {
        entries.put(id, new CacheEntry(value, 0, System.currentTimeMillis(), 0));
    }

    public synchronized void putStringExpiring(String id, String value, boolean ignoreExpire) {
        putString(id, value);
    }

    public synchronized CacheEntry get(String id) {
        return entries.get(id);
    }

    public synchronized boolean contains(String id) {
        return entries.containsKey(id);
    }

    public synchronized void remove(String id) {
        entries.remove(id);
    }

    public synchronized void delete(String id) {
        entries.remove(id);
    }

    public synchronized void evict(String id) {
        entries.remove(id);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
