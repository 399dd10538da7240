package com.ss.android.socialbase.downloader.messages;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A LinkedHashMap that drops its eldest entry once it holds more than maxSize entries. By default
 * it keeps access order, so the least recently used entry goes first.
 */
public class LruHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruHashMap() {
        this(4, 4);
    }

    public LruHashMap(int initialCapacity, int maxSize) {
        this(initialCapacity, maxSize, true);
    }

    public LruHashMap(int initialCapacity, int maxSize, boolean accessOrder) {
        super(initialCapacity, 0.75f, accessOrder);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
