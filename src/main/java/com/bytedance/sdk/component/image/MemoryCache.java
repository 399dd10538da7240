/*
 * Holds encoded image bytes in memory by key, evicting the least recently used once their total
 * length passes maxBytes.
 */
package com.bytedance.sdk.component.image;

import android.util.LruCache;

/** The encoded-bytes memory cache, bounded by the total size. */
public class MemoryCache {
    private final LruCache<String, byte[]> cache;

    public MemoryCache(int maxBytes) {
        // LruCache rejects a maximum of zero or less, so the size is raised to at least 1.
        cache = new LruCache<String, byte[]>(Math.max(1, maxBytes)) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                // An empty array still weighs 1, so every entry counts toward the limit.
                return Math.max(1, value.length);
            }
        };
    }

    public byte[] get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, byte[] data) {
        if (key != null && data != null) {
            cache.put(key, data);
        }
    }
}
