package com.bykv.vk.openvk.component.video.cache;

/**
 * One cached video file as the cache table stores it: the cache key, the source URL, the full
 * length in bytes, the cache type (0 or 1) and the extra header text.
 */
public class CacheEntry {
    public final String key;
    public final String value;
    public final int length;
    public final int type;
    public final String extra;

    public CacheEntry(String key, String value, int length, int type, String extra) {
        this.key = key;
        this.value = value;
        this.length = length;
        this.type = type;
        this.extra = extra;
    }
}
