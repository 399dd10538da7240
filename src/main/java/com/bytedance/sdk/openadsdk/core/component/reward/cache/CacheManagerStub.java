/*
 * Routes reward-ad cache calls to the shared AdDiskCacheManager singleton, passing the flag given
 * at construction on every call. Saving is posted through ThreadUtils.runOnMainThread as a
 * NamedTask. getCache instead loads under a lock on the singleton and writes the cached path back.
 * The retry, reference-registration and update callbacks have empty bodies, and allowLoad accepts
 * every key.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

public class CacheManagerStub implements RewardCacheCallback {

    /**
     * Fixed at construction and passed unchanged as the first argument of every AdDiskCacheManager
     * call made here.
     */
    private boolean cacheEnabled;

    public CacheManagerStub(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void cacheVideo(final AdCacheEntry cacheEntry, final AdData ad) {
        // Assign an expiry time (in seconds) when none is set yet
        if (ad.getCreateTime() <= 0) {
            // Worked example: a clock of 1,700,000 ms plus a max age of 300,000 ms gives 2,000,000
            // ms, stored as 2000 seconds. The integer division drops any leftover milliseconds.
            long expires = System.currentTimeMillis() + AdDiskCacheManager.getInstance().getMaxAgeMillis();
            ad.setCreateTime(expires / 1000);
        }

        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{40924, 140, 174, 185, 176, 179, 189, 184, 143, 168, 174, 189, 168, 185, 187, 165, 144, 179, 189, 184, 152, 185, 176, 185, 168, 185, 241, 179, 178, 146, 185, 168, 171, 179, 174, 183, 142, 185, 175, 172, 179, 178, 175, 185})) {
            @Override
            public void run() {
                // cacheEntry and ad are captured by reference, so the save sees their state when
                // the task runs, not when cacheVideo was called.
                AdDiskCacheManager.getInstance().saveAd(cacheEnabled, cacheEntry, ad, true);
            }
        });
    }

    @Override
    public void clear(String key) {
        AdDiskCacheManager.getInstance().deleteAd(cacheEnabled, key);
    }

    @Override
    public AdData getCache(String key) {
        AdData ret = null;
        synchronized (AdDiskCacheManager.getInstance()) {
            ret = AdDiskCacheManager.getInstance().loadAd(cacheEnabled, key);
            // Only a found ad has its path written back through saveAdString. A miss returns null
            // with no further write.
            if (ret != null) {
                AdDiskCacheManager.getInstance().saveAdString(cacheEnabled, key, ret.getCachePath());
            }
        }
        return ret;
    }

    @Override
    public boolean allowLoad(String key) {
        return true;
    }

    @Override
    public void cacheVideoRetry(AdCacheEntry cacheEntry, AdData ad) {}

    @Override
    public void registerReference(String key, AdData ad, Object ref) {}

    @Override
    public void updateCache(String key, AdData ad) {}
}
