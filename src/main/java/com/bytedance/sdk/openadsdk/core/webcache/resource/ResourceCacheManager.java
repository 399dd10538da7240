package com.bytedance.sdk.openadsdk.core.webcache.resource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The resource caches of the pages the SDK shows, by page URL.
 */
public final class ResourceCacheManager {
    private static final ResourceCacheManager INSTANCE = new ResourceCacheManager();

    private final Map<String, PageResourceCache> caches = new ConcurrentHashMap<>();

    private ResourceCacheManager() {
    }

    public static ResourceCacheManager getInstance() {
        return INSTANCE;
    }

    /** The cache of the page, or null when nothing is cached for it. */
    public PageResourceCache getCache(String pageUrl) {
        return pageUrl == null ? null : caches.get(pageUrl);
    }

    /** Keeps the page's cache, replacing an older one; null removes it. */
    public void putCache(String pageUrl, PageResourceCache cache) {
        if (pageUrl == null) {
            return;
        }
        if (cache == null) {
            caches.remove(pageUrl);
        } else {
            caches.put(pageUrl, cache);
        }
    }
}
