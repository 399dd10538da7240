/*
 * Keeps reward-ad cache records on disk through the AdDiskCacheManager singleton and ties a
 * record's lifetime to a caller-supplied object through phantom references. registerReference
 * stores a key and cache path against a PhantomReference. Once the garbage collector enqueues that
 * reference, the next clear call finds it on the queue and rewrites the path with the expiring
 * flag off. getCache re-saves the path with the flag on, and allowLoad refuses keys the disk cache
 * already holds. Saves, registrations and updates run as posted NamedTasks, while clear and
 * getCache run on the caller's thread.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class PhantomCacheManager implements RewardCacheCallback {
    /**
     * Pairs a cache key with the ad's cache path. A phantom reference never returns its referent,
     * so this is what remains to rewrite the disk record after the tracked object is gone.
     */
    private static class CacheEntry {
        String key;
        String path;

        public CacheEntry(String key, String path) {
            this.key = key;
            this.path = path;
        }
    }

    /**
     * Keyed by the PhantomReference objects themselves. Holding them here keeps each reference
     * strongly reachable, which it must stay to be enqueued at all. Reference uses identity
     * equality, so clear removes exactly the instance the queue hands back.
     */
    HashMap<Object, CacheEntry> referenceEntries = new HashMap<Object, CacheEntry>();
    /**
     * Every PhantomReference made in registerReference is registered with this queue, and clear
     * drains it with non-blocking poll calls.
     */
    ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();

    private boolean cacheEnabled;

    public PhantomCacheManager(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void cacheVideo(final AdCacheEntry cacheEntry, final AdData ad) {
        // An entry whose source tag is non-null and non-empty is skipped entirely: no expiry is
        // set and no save is posted.
        if (!TextUtils.isEmpty(cacheEntry.getSourceTag())) {
            return;
        }
        // Assign an expiry time (in seconds) when none is set yet
        if (ad.getCreateTime() <= 0) {
            long expires = System.currentTimeMillis() + AdDiskCacheManager.getInstance().getMaxAgeMillis();
            ad.setCreateTime(expires / 1000);
        }

        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{61295, 63, 29, 10, 3, 0, 14, 11, 60, 27, 29, 14, 27, 10, 8, 22, 61, 10, 12, 0, 25, 10, 29, 22, 66, 0, 1, 33, 10, 27, 24, 0, 29, 4, 61, 10, 28, 31, 0, 1, 28, 10})) {
            @Override
            public void run() {
                AdDiskCacheManager.getInstance().saveAd(cacheEnabled, cacheEntry, ad, true);
            }
        });
    }

    @Override
    public void cacheVideoRetry(AdCacheEntry cacheEntry, AdData ad) {
        if (!TextUtils.isEmpty(cacheEntry.getSourceTag())) {
            return;
        }

        // Same expiry rule as cacheVideo. For example, a clock of 5,000 ms plus a max age of
        // 60,000 ms stores 65 seconds.
        if (ad.getCreateTime() <= 0) {
            long expires = System.currentTimeMillis() + AdDiskCacheManager.getInstance().getMaxAgeMillis();
            ad.setCreateTime(expires / 1000);
        }

        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{46400, 16, 50, 37, 44, 47, 33, 36, 19, 52, 50, 33, 52, 37, 39, 57, 18, 37, 35, 47, 54, 37, 50, 57, 109, 47, 46, 14, 37, 52, 55, 47, 50, 43, 18, 37, 51, 48, 47, 46, 51, 37})) {
            @Override
            public void run() {
                AdDiskCacheManager.getInstance().saveAd(cacheEnabled, cacheEntry, ad, true);
            }
        });
    }

    @Override
    public void clear(String key) {
        // Handle references whose referents have already been collected
        Reference<?> queued = referenceQueue.poll();
        // poll returns null once the queue is empty, so the loop handles every reference enqueued
        // so far. Later ones wait for the next clear.
        while (queued != null) {
            CacheEntry entry = referenceEntries.remove(queued);
            // A null result means the reference had no map entry, so nothing is written for it.
            if (entry != null) {
                AdDiskCacheManager.getInstance().saveAdStringExpiring(cacheEnabled, entry.key, entry.path, false);
            }
            queued = referenceQueue.poll();
        }

        // The queue is drained first, then both deleteAd and evictAd run for the requested key.
        AdDiskCacheManager.getInstance().deleteAd(cacheEnabled, key);
        AdDiskCacheManager.getInstance().evictAd(cacheEnabled, key);
    }

    @Override
    public AdData getCache(String key) {
        AdData ret = null;
        // Locks on the shared AdDiskCacheManager instance so the load and the re-save happen together
        // for any code that locks on that instance.
        synchronized (AdDiskCacheManager.getInstance()) {
            ret = AdDiskCacheManager.getInstance().loadAd(cacheEnabled, key);
            if (ret != null) {
                AdDiskCacheManager.getInstance().saveAdStringExpiring(cacheEnabled, key, ret.getCachePath(), true);
            }
        }
        return ret;
    }

    @Override
    public boolean allowLoad(String key) {
        // False when hasAd reports the key is already stored, telling callers not to load it
        // again.
        return !AdDiskCacheManager.getInstance().hasAd(cacheEnabled, key);
    }

    @Override
    public void registerReference(final String key, final AdData ad, final Object ref) {
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{9081, 41, 11, 28, 21, 22, 24, 29, 42, 13, 11, 24, 13, 28, 30, 0, 43, 28, 26, 22, 15, 28, 11, 0, 84, 22, 23, 53, 22, 24, 29})) {
            @Override
            public void run() {
                // Ads whose receive time is zero get no reference and no map entry.
                if (ad.getReceiveTime() != 0L) {
                    PhantomReference<Object> phantomRef = new PhantomReference<Object>(ref, referenceQueue);
                    // The composed string only goes to the logger. The map entry keeps the plain
                    // key and path.
                    String newCacheKey = key + decrypt_string.decrypt(new int[]{55780, 75496, 145, 145, 141, 128, 75518}) + ad.getCachePath() + decrypt_string.decrypt(new int[]{37308, 156, 203, 221, 200, 223, 212, 213, 210, 219});
                    Logger.log(decrypt_string.decrypt(new int[]{42639, 194, 234, 251, 238, 204, 238, 236, 231, 234, 218, 251, 230, 227, 252}), newCacheKey);
                    referenceEntries.put(phantomRef, new CacheEntry(key, ad.getCachePath()));
                }
            }
        });

    }

    @Override
    public void updateCache(final String key, final AdData ad) {
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{22495, 143, 173, 186, 179, 176, 190, 187, 140, 171, 173, 190, 171, 186, 184, 166, 141, 186, 188, 176, 169, 186, 173, 166, 242, 176, 177, 140, 183, 176, 168})) {
            @Override
            public void run() {
                // Uses saveAdString rather than saveAdStringExpiring, so no expiring flag is
                // passed for this write.
                AdDiskCacheManager.getInstance().saveAdString(cacheEnabled, key, ad.getCachePath());
            }
        });
    }

}
