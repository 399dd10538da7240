package com.bytedance.sdk.component.image;

/** Which caches a request may use. */
public class CacheConfig {
    private final boolean memoryCacheEnabled;
    private final boolean diskCacheEnabled;
    private final boolean searchAllCaches;

    public CacheConfig(boolean memoryCacheEnabled, boolean diskCacheEnabled, boolean searchAllCaches) {
        this.memoryCacheEnabled = memoryCacheEnabled;
        this.diskCacheEnabled = diskCacheEnabled;
        this.searchAllCaches = searchAllCaches;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    /** Look in every cache the engine has, not only the one of this config. */
    public boolean searchAllCaches() {
        return searchAllCaches;
    }
}
