/*
 * Holds one cache record, the five fields that ApkCacheManager writes per index line.
 */
package com.vivo.mobilead.cache;

import com.common.decrypt_string;

public class CacheEntry {
    public String status;
    public String fileName;
    public String key;
    public long size;
    /**
     * Epoch milliseconds used for age trimming.
     */
    public long lastModified;

    public CacheEntry() {
        // Shared default for string fields; size and lastModified start at 0.
        String initialValue = decrypt_string.decrypt(new int[]{44748});
        status = initialValue;
        fileName = initialValue;
        key = initialValue;
        size = 0;
        lastModified = 0;
    }
}
