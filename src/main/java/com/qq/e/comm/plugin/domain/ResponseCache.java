/*
 * Process-wide singleton that maps a key to a CacheEntry of address strings, judging freshness by
 * the entry's maxAge and NetworkProber's current mode. get builds a status code from first-request
 * and network state, copies out the cached addresses, and on staleness either evicts after a grace
 * period or drops the entry and asks the prober to refresh. Each lookup is reported through
 * CacheReporter. put builds a new entry under the instance lock, refuses to let state 2 overwrite
 * a state-1 entry, and then passes the old and new entries to onEntryReplaced. The default TTL and
 * the cache switch are read from config once and kept in volatile fields.
 */
package com.qq.e.comm.plugin.domain;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.HostAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import yaq.gdtadv;

public class ResponseCache {
	// 自身唯一实例
	private static final ResponseCache INSTANCE = new ResponseCache();
	// 用于存储响应结果的缓存映射
	private final Map<String, CacheEntry> entries = new ConcurrentHashMap();
	private final AtomicBoolean firstLaunch = new AtomicBoolean(false);
	private final AtomicBoolean loading = new AtomicBoolean(false);
	// 标志是否是第一次请求
	private final AtomicBoolean firstRequest = new AtomicBoolean(true);
	// 默认缓存过期时间
	private volatile int defaultTtlSeconds = -1;
	// 标志是否启用了缓存
	private volatile int cacheEnabled = -1;

	/**
	 * The log tag comes from NetworkProber's class name, so this cache's messages appear under
	 * that tag.
	 */
	private static final String TAG = NetworkProber.class.getSimpleName();

	private ResponseCache() {
	}

	public static ResponseCache getInstance() {
		return INSTANCE;
	}

	// 获取缓存中的指定键对应的值
	// 如果没有找到，则返回null
	List<String> get(String key) {
		CacheEntry entry = entries.get(key);
		// compareAndSet lets exactly one call, across all threads, see the first request; every
		// later call gets false.
		boolean isFirstRequest = firstRequest.compareAndSet(true, false);
		int strategyPrefix = isFirstRequest ? 1 : 0;
		if (isFirstRequest && NetworkProber.getInstance().isNetworkAvailable()) {
			strategyPrefix = 2;
		}
		// Example: on the first request with the network available the prefix is 2, times 10 gives
		// 20, and a strategy level of 3 makes the status code 23. Later requests use a prefix of
		// 0, so the code is just the level.
		strategyPrefix *= 10;
		int statusCode = strategyPrefix + NetworkProber.getInstance().getStrategyLevel();
		Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{39385, 173, 171, 184, 186, 178, 249, 188, 183, 172, 180, 249, 186, 182, 189, 188, 249, 176, 170, 249}) + statusCode); 

		List<String> cachedUrls = null;
		if (entry != null) {
			// A state-3 entry is downgraded to state 2 only when the prober mode is at most 1 and
			// probing is enabled. Its lifetime is then reset to the configured default TTL, which
			// is 5 seconds when the setting is absent and is read only on first need.
			if (entry.state == 3 && NetworkProber.getInstance().getMode() <= 1 && NetworkProber.getInstance().isProbeEnabled()) {
				entry.state = 2;
				if (defaultTtlSeconds < 0) {
					defaultTtlSeconds = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{10441, 175, 186, 173, 170, 161, 189}), 5);
				}
				entry.maxAge = defaultTtlSeconds;
			}

			// The copy is taken before any removal, so the caller still receives the stale
			// addresses even when the entry is evicted below.
			cachedUrls = new ArrayList(entry.getUrls());
			// Stale here means more than 80% of maxAge has elapsed, not the full lifetime.
			boolean expired = isExpired(key);

			if (expired) {
				Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{30542, 42, 32, 61, 110, 39, 61, 110, 43, 54, 62, 39, 60, 43, 42, 98, 110, 38, 33, 61, 58, 116, 110}) + key + decrypt_string.decrypt(new int[]{54833, 29, 17, 68, 65, 85, 80, 69, 84, 101, 88, 92, 84, 11, 17}) + entry.timestamp + decrypt_string.decrypt(new int[]{59175, 11, 7, 83, 83, 75, 29, 7}) + entry.maxAge);
				// In modes above 1, hosts are refreshed and the entry is removed only after the
				// extra grace window. Otherwise, with probing on, the entry is dropped at once and
				// a refresh is requested. In mode 1 or below with probing off, the stale entry
				// stays.
				if (NetworkProber.getInstance().getMode() > 1) {
					NetworkProber.getInstance().updateHosts(false);
					if (shouldEvict(key)) {
						Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{30242, 71, 90, 82, 75, 80, 71, 70, 2, 86, 77, 77, 2, 78, 77, 76, 69, 14, 2, 74, 77, 81, 86, 24, 2}) + key + decrypt_string.decrypt(new int[]{54833, 29, 17, 68, 65, 85, 80, 69, 84, 101, 88, 92, 84, 11, 17}) + entry.timestamp + decrypt_string.decrypt(new int[]{59175, 11, 7, 83, 83, 75, 29, 7}) + entry.maxAge);
						entries.remove(key);
					}
				} else if (NetworkProber.getInstance().isProbeEnabled()) {
					entries.remove(key);

					NetworkProber.getInstance().requestRefresh();
				}
			}
			// The key itself is sent as the strategy value of the report.
			CacheReporter.reportEventWithFlag(statusCode, expired, key);
		} else {
			CacheReporter.reportEvent(statusCode, key);
		}
		return cachedUrls;
	}

	// 添加或更新缓存中的指定键值对
	public void put(String key, List<String> urls, long maxAge, int state) {
		// An empty key or an empty address list is ignored, so no entry is ever stored without
		// addresses.
		if (TextUtils.isEmpty(key) || urls == null || urls.isEmpty()) {
			return;
		}

		CacheEntry existingEntry = entries.get(key);

		// The unlocked check skips locking in the common rejection case. It repeats inside the
		// lock because another thread may store a state-1 entry in between.
		if (existingEntry != null && existingEntry.state == 1 && state == 2) {
			Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{35231, 241, 240, 191, 241, 250, 250, 251, 191, 235, 240, 191, 234, 239, 251, 254, 235, 250, 191, 252, 254, 252, 247, 250, 165, 191}) + existingEntry);

		} else {
			synchronized (this) {
				CacheEntry currentEntry = entries.get(key);
				if (currentEntry != null && currentEntry.state == 1 && state == 2) {
					Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{23356, 82, 83, 28, 82, 89, 89, 88, 28, 72, 83, 28, 73, 76, 88, 93, 72, 89, 28, 95, 93, 95, 84, 89, 6, 28}) + currentEntry);

				} else {
					Logger.logMessage(TAG,
							decrypt_string.decrypt(new int[]{46981, 240, 245, 225, 228, 241, 224, 165, 230, 228, 230, 237, 224, 169, 165, 237, 234, 246, 241, 191, 165}) + key + decrypt_string.decrypt(new int[]{19375, 131, 143, 198, 223, 227, 198, 220, 219, 149, 143}) + urls + decrypt_string.decrypt(new int[]{43662, 162, 174, 250, 250, 226, 180, 174}) + maxAge + decrypt_string.decrypt(new int[]{58746, 9, 86, 90, 28, 8, 21, 23, 64, 90})
									+ (state == 1 ? decrypt_string.decrypt(new int[]{3410, 58, 38, 38, 34, 54, 60, 33}) : decrypt_string.decrypt(new int[]{51690, 153, 147, 153, 158, 143, 135, 142, 132, 153})));

					CacheEntry newEntry = new CacheEntry();
					newEntry.url = key;
					newEntry.maxAge = maxAge;
					// The timestamp is in milliseconds while maxAge is in seconds; isExpired and
					// shouldEvict multiply maxAge by 1000 to match.
					newEntry.timestamp = System.currentTimeMillis();
					CopyOnWriteArrayList<HostAddress> responseIpUrls = new CopyOnWriteArrayList<HostAddress>();
					for (String url : urls) {
						responseIpUrls.add(new HostAddress(url));
					}

					newEntry.responses = responseIpUrls;
					newEntry.state = state;
					entries.put(key, newEntry);

					// currentEntry is null when the key was not cached before.
					onEntryReplaced(currentEntry, newEntry);
				}
			}
		}
	}

	public void clear() {
		gdtadv.getVresult(285, 0, this);
	}


	public void setCacheEnabled(boolean enabled) {
		gdtadv.getVresult(286, 0, this, enabled);
	}

	// 首次调用时从配置读取开关，之后使用已读取的值
	private boolean isCacheEnabled() {
		// A negative value means the setting has not been read yet. The config default of 0 means
		// disabled, and any positive value enables the cache.
		if (cacheEnabled < 0) {
			cacheEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{27788, 252, 254, 228, 239, 232, 254}), 0);
		}
		return cacheEnabled > 0;
	}

	// 检查缓存是否已过期
	private boolean isExpired(String key) {
		CacheEntry entry = entries.get(key);
		if (entry != null) {
			long currentTime = System.currentTimeMillis();
			long ttl = entry.maxAge * 1000L;
			// Example: maxAge 5 gives a ttl of 5000 ms, so the entry counts as expired once more
			// than 4000 ms have passed. With maxAge 0, any age above zero counts as expired. A
			// missing key is never expired.
			return currentTime - entry.timestamp > 0.8 * ttl;
		}
		return false;
	}

	// 判断是否应该从缓存中删除指定的键值对
	private boolean shouldEvict(String key) {
		// The configured grace period is in seconds and converted to milliseconds; 0 or an absent
		// setting disables eviction. Example: maxAge 5 and grace 10 evict once the age exceeds
		// 5000 + 10000 = 15000 ms.
		long evictionTtl = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{41538, 39, 33, 38, 48, 54}), 0) * 1000L;
		if (evictionTtl <= 0) {
			return false;
		}
		CacheEntry entry = entries.get(key);
		return entry != null && ((System.currentTimeMillis() - entry.timestamp) - (entry.maxAge * 1000L)) > evictionTtl;
	}

	private void onEntryReplaced(CacheEntry existingEntry, CacheEntry newEntry) {
		gdtadv.getVresult(284, 0, this, existingEntry, newEntry);
	}

	private void reportStatus(String ips) {
		ReportParams params = new ReportParams();
		params.put(decrypt_string.decrypt(new int[]{11276, 104, 109, 120, 109}), ips);
		// Reports the given address string with status 1 under the same event id that reportError
		// uses with status 2.
		StatReporter.report(9130079, null, 1, null, params);
	}

	private void reportError(Exception e) {
		ReportParams params = new ReportParams();
		// The full stack trace is sent as the report value.
		String error = Log.getStackTraceString(e);
		params.put(decrypt_string.decrypt(new int[]{33474, 166, 163, 182, 163}), error);
		StatReporter.report(9130079, null, 2, null, params);
	}
}
