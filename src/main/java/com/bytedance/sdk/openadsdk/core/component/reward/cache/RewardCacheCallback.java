package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * The reward ad cache as its managers keep it: store an ad and its video under its cache entry,
 * read it back by key, and track the objects that still use a cached ad.
 */
public interface RewardCacheCallback {

    void cacheVideo(AdCacheEntry cacheEntry, AdData ad);

    void cacheVideoRetry(AdCacheEntry cacheEntry, AdData ad);

    void clear(String key);

    AdData getCache(String key);

    boolean allowLoad(String key);

    void registerReference(String key, AdData ad, Object ref);

    void updateCache(String key, AdData ad);
}
