package com.qq.e.lib.cache.entry;

import java.io.File;

/**
 * A cached file under the key it was stored for.
 */
public class CacheEntry {
    private final File file;
    private final String key;

    private CacheEntry(File file, String key) {
        this.file = file;
        this.key = key;
    }

    public static CacheEntry create(File file, String key) {
        return new CacheEntry(file, key);
    }
}
