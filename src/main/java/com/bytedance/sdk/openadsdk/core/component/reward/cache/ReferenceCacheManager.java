/*
 * Ties each reward-ad disk cache record to a caller-supplied object by means of phantom
 * references. registerReference records a key and path per reference in a map. clear first drains
 * the reference queue, rewriting each collected entry's path with the expiring flag off, and then
 * deletes and evicts the requested key. getCache reloads under the singleton's lock and re-saves
 * the path with the flag on. Unlike its retry-aware counterpart, cacheVideoRetry here has an empty
 * body.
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

public class ReferenceCacheManager implements RewardCacheCallback {
    /**
     * Holds the key and cache path needed to rewrite a record once its tracked object has been
     * collected.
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
     * Map keys are the PhantomReference instances, which stay strongly reachable here until clear
     * removes them after they are enqueued.
     */
    HashMap<Object, CacheEntry> referenceEntries = new HashMap<Object, CacheEntry>();
    ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();

    private boolean cacheEnabled;

    public ReferenceCacheManager(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void cacheVideo(final AdCacheEntry cacheEntry, final AdData ad) {
        // TextUtils.isEmpty is true for null or "", so only entries without a source tag get an
        // expiry and a save.
        if (!TextUtils.isEmpty(cacheEntry.getSourceTag())) {
            return;
        }
        // Assign an expiry time (in seconds) when none is set yet
        if (ad.getCreateTime() <= 0) {
            // Example: a clock of 2,000 ms and a max age of 8,000 ms give 10,000 ms, stored as 10
            // seconds.
            long expires = System.currentTimeMillis() + AdDiskCacheManager.getInstance().getMaxAgeMillis();
            ad.setCreateTime(expires / 1000);
        }

        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{16062, 238, 204, 219, 210, 209, 223, 218, 237, 202, 204, 223, 202, 219, 217, 199, 236, 219, 221, 209, 200, 219, 204, 199, 147, 209, 208, 240, 219, 202, 201, 209, 204, 213, 236, 219, 205, 206, 209, 208, 205, 219})) {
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
        // The loop drains everything the collector has enqueued so far. poll never blocks, so an
        // empty queue skips straight to the delete.
        while (queued != null) {
            CacheEntry entry = referenceEntries.remove(queued);
            if (entry != null) {
                // Collected entries are re-saved with the expiring flag false, whereas getCache
                // re-saves with true.
                AdDiskCacheManager.getInstance().saveAdStringExpiring(cacheEnabled, entry.key, entry.path, false);
            }
            queued = referenceQueue.poll();
        }

        AdDiskCacheManager.getInstance().deleteAd(cacheEnabled, key);
        AdDiskCacheManager.getInstance().evictAd(cacheEnabled, key);
    }

    @Override
    public AdData getCache(String key) {
        AdData ret;
        // Locks on the shared AdDiskCacheManager instance so the load and the re-save happen together
        // for code that locks on it.
        synchronized (AdDiskCacheManager.getInstance()) {
            ret = AdDiskCacheManager.getInstance().loadAd(cacheEnabled, key);
            if (ret != null) {
                // Runs only on a hit. On a miss ret stays null and is returned as is.
                AdDiskCacheManager.getInstance().saveAdStringExpiring(cacheEnabled, key, ret.getCachePath(), true);
            }
        }
        return ret;
    }

    @Override
    public boolean allowLoad(String key) {
        // Refuses a load for any key hasAd already reports as stored.
        return !AdDiskCacheManager.getInstance().hasAd(cacheEnabled, key);
    }

    @Override
    public void registerReference(final String key, final AdData ad, final Object ref) {
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{13968, 192, 226, 245, 252, 255, 241, 244, 195, 228, 226, 241, 228, 245, 247, 233, 194, 245, 243, 255, 230, 245, 226, 233, 189, 255, 254, 220, 255, 241, 244})) {
            @Override
            public void run() {
                // A receive time of zero means no reference is created and nothing is tracked for
                // this ad.
                if (ad.getReceiveTime() != 0L) {
                    PhantomReference<Object> phantomRef = new PhantomReference<Object>(ref, referenceQueue);
                    String newCacheKey = key + decrypt_string.decrypt(new int[]{58343, 72939, 146, 146, 142, 131, 72957}) + ad.getCachePath() + decrypt_string.decrypt(new int[]{621, 77, 26, 12, 25, 14, 5, 4, 3, 10});
                    Logger.log(decrypt_string.decrypt(new int[]{37007, 194, 234, 251, 238, 204, 238, 236, 231, 234, 218, 251, 230, 227, 252}), newCacheKey);
                    // Storing the reference as a map key is what keeps it reachable until the
                    // queue delivers it to clear.
                    referenceEntries.put(phantomRef, new CacheEntry(key, ad.getCachePath()));
                }
            }
        });
    }

    @Override
    public void updateCache(final String key, final AdData ad) {
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{34478, 254, 220, 203, 194, 193, 207, 202, 253, 218, 220, 207, 218, 203, 201, 215, 252, 203, 205, 193, 216, 203, 220, 215, 131, 193, 192, 253, 198, 193, 217})) {
            @Override
            public void run() {
                // The cache path is read from ad when the task runs, not when updateCache is
                // called.
                AdDiskCacheManager.getInstance().saveAdString(cacheEnabled, key, ad.getCachePath());
            }
        });
    }

    @Override
    public void cacheVideoRetry(AdCacheEntry cacheEntry, AdData ad) {}

}
