package com.bykv.vk.openvk.component.video.cache.proxy.base;

/** The two caches: type 1 is the primary (direct file) cache, type 0 the LRU cache. */
public final class CacheTypes {
    private CacheTypes() {
    }

    public static int typeOf(boolean isPrimary) {
        return isPrimary ? 1 : 0;
    }
}
