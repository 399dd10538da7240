package com.qq.e.lib.cache.entry.check;

import java.io.File;

/**
 * Whether a cached file can be used: a readable, non-empty regular file.
 */
public class CacheEntryValidator {
    public static boolean isValid(File file) {
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
