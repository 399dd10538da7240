package com.bytedance.sdk.component.image.core.cache;

import java.io.File;

/**
 * An image client's cache sizes: the memory caches' bytes, the disk cache's bytes and its
 * directory. Written from its caller (openadsdk.network.NetworkFactory). Not the per-request
 * image.CacheConfig, which says which caches one load may use.
 */
public class CacheConfig {
    private final int memoryBytes;
    private final long diskBytes;
    private final File diskDir;

    public CacheConfig(int memoryBytes, long diskBytes, File diskDir) {
        this.memoryBytes = memoryBytes;
        this.diskBytes = diskBytes;
        this.diskDir = diskDir;
    }

    public int getMemoryBytes() {
        return memoryBytes;
    }

    public long getDiskBytes() {
        return diskBytes;
    }

    public File getDiskDir() {
        return diskDir;
    }
}
