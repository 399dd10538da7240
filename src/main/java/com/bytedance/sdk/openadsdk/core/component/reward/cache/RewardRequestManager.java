package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Written from its callers (the reward loaders): the reward ads of one partition (full-screen or
 * reward) kept by slot id through one of this package's cache managers: a preloaded ad is stored,
 * a handed-out ad is registered with the object that uses it, an expired one is purged, and a
 * preload is asked only where the manager allows it. The plain instance uses the reference-tracking
 * manager, the "load next" one the manager that tracks nothing (a guess: nothing in the tree
 * picks one).
 */
public class RewardRequestManager {
    private static final RewardRequestManager[] INSTANCES = new RewardRequestManager[4];
    private static final Set<String> STORED_FULL_SCREEN = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> STORED_REWARD = Collections.synchronizedSet(new HashSet<String>());
    private static final int[] REGISTERED = new int[2];

    private final boolean fullScreen;
    private final RewardCacheCallback cache;

    private RewardRequestManager(boolean fullScreen, boolean loadNext) {
        this.fullScreen = fullScreen;
        this.cache = loadNext ? new CacheManagerStub(fullScreen) : new ReferenceCacheManager(fullScreen);
    }

    public static synchronized RewardRequestManager getInstance(boolean fullScreen, boolean loadNext) {
        int index = (fullScreen ? 2 : 0) + (loadNext ? 1 : 0);
        if (INSTANCES[index] == null) {
            INSTANCES[index] = new RewardRequestManager(fullScreen, loadNext);
        }
        return INSTANCES[index];
    }

    private static Set<String> stored(boolean fullScreen) {
        return fullScreen ? STORED_FULL_SCREEN : STORED_REWARD;
    }

    /** Stores a preloaded ad with its media under the entry. */
    public void put(AdCacheEntry entry, AdData ad) {
        cache.cacheVideo(entry, ad);
        stored(fullScreen).add(entry.getSlotId());
    }

    /** Registers the object that now uses the slot's ad. */
    public void put(String slotId, AdData ad, Object user) {
        cache.registerReference(slotId, ad, user);
        synchronized (REGISTERED) {
            REGISTERED[fullScreen ? 1 : 0]++;
        }
    }

    public void remove(AdCacheEntry entry, AdData ad) {
        cache.clear(entry.getSlotId());
        stored(fullScreen).remove(entry.getSlotId());
    }

    public AdData getCachedAd(String slotId) {
        return cache.getCache(slotId);
    }

    public void checkExpired(String slotId) {
        AdData ad = cache.getCache(slotId);
        if (ad != null && ad.isExpired()) {
            cache.clear(slotId);
            stored(fullScreen).remove(slotId);
        }
    }

    public boolean shouldRequest(String slotId) {
        return cache.allowLoad(slotId);
    }

    /** How many ads of the partition were handed out. */
    public static int count(boolean fullScreen) {
        synchronized (REGISTERED) {
            return REGISTERED[fullScreen ? 1 : 0];
        }
    }

    /** How many slots of the partition have a stored ad. */
    public static int getCacheSize(boolean fullScreen) {
        return stored(fullScreen).size();
    }
}
