/*
 * Sets an expiry on an ad that lacks one and posts its disk save through
 * ThreadUtils.runOnMainThread, and updateCache likewise posts its path write. Reads and deletes go
 * straight to AdDiskCacheManager on the caller's thread. allowLoad always permits loading, and
 * reference registration and retries have empty bodies.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

/**
 * Plain pass-through to AdDiskCacheManager. There is no source-tag check, no lock and no reference
 * tracking.
 */
public class SimpleCacheManager implements RewardCacheCallback {
	
	/**
	 * Passed unchanged as the first argument of every AdDiskCacheManager call.
	 */
	private boolean cacheEnabled;

	public SimpleCacheManager(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	@Override
	public void cacheVideo(final AdCacheEntry cacheEntry, final AdData ad) {
		// Assign an expiry time (in seconds) when none is set yet
		if (ad.getCreateTime() <= 0) {
			// Example: a clock of 10,000 ms and a max age of 86,400,000 ms yield 86,410 seconds
			// stored on the ad.
			long expires = System.currentTimeMillis() + AdDiskCacheManager.getInstance().getMaxAgeMillis();
			ad.setCreateTime(expires / 1000);
		}

		ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{35312, 160, 130, 149, 156, 159, 145, 148, 163, 132, 130, 145, 132, 149, 151, 137, 163, 152, 159, 135, 180, 149, 156, 149, 132, 149, 221, 159, 158, 190, 149, 132, 135, 159, 130, 155, 162, 149, 131, 128, 159, 158, 131, 149})) {
			@Override
			public void run() {
				// cacheEntry and ad are captured by reference, so later changes to them before the
				// task runs reach the save.
				AdDiskCacheManager.getInstance().saveAd(cacheEnabled, cacheEntry, ad, true);
			}
		});
	}

	@Override
	public void clear(String key) {
		// Only deleteAd runs here. There is no queue drain and no evictAd call.
		AdDiskCacheManager.getInstance().deleteAd(cacheEnabled, key);
	}

	@Override
	public AdData getCache(String key) {
		// Returns loadAd's result directly, null included, without writing the cache path back
		// afterwards.
		return AdDiskCacheManager.getInstance().loadAd(cacheEnabled, key);
	}

	@Override
	public boolean allowLoad(String key) {
		return true;
	}

	@Override
	public void updateCache(final String key, final AdData ad) {
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{1642, 58, 24, 15, 6, 5, 11, 14, 57, 30, 24, 11, 30, 15, 13, 19, 57, 2, 5, 29, 46, 15, 6, 15, 30, 15, 71, 5, 4, 57, 2, 5, 29})) {
			@Override
			public void run() {
				// Reads ad.getCachePath() when the posted task runs, so it records the path the ad
				// holds at that moment.
				AdDiskCacheManager.getInstance().saveAdString(cacheEnabled, key, ad.getCachePath());
			}
		});
	}

	@Override
	public void registerReference(String key, AdData ad, Object ref) {}

	@Override
	public void cacheVideoRetry(AdCacheEntry cacheEntry, AdData ad) {}

}
