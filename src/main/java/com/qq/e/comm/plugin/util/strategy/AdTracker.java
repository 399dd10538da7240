/*
 * Tracks one ad's media load against a time budget of level × 1000. While tracking is enabled, it
 * grows a progress ratio that it pushes to a RatioListener, and it reports statistics when loading
 * ends. The constructor reads per-ad config once and decides whether tracking is active.
 * onPlayProgress and onLoadState then move targetBytes forward by step and notify the listener.
 * onFinish emits the accumulated counters and detaches the listener. A static counter shared by
 * all instances counts trackers that completed while active, and new trackers are refused once it
 * reaches the configured count limit.
 */
package com.qq.e.comm.plugin.util.strategy;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.net.LocalProxyServer;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class AdTracker implements Tracker {

	/**
	 * Decided once in loadConfig and cleared by onFinish or disable. Both progress callbacks
	 * return early while it is false.
	 */
	private boolean active;
	/**
	 * Fraction of timeoutMs reached so far. Once it is 1.0, onLoadState stops extending and
	 * onPlayProgress no longer passes its extension check.
	 */
	private double progressRatio;
	private String statusText = decrypt_string.decrypt(new int[] { 61559 });
	/**
	 * Denominator of every ratio and percentage below. Those divisions only run after targetBytes
	 * or loadedBytes became positive, which needs active and therefore timeoutMs > 0.
	 */
	private final int timeoutMs;
	private int maxBytes;
	private int threshold;
	private int step;
	private int minDelay;
	private int loadStatus;
	private int normalBytes;
	private int videoBytes;
	private int normalCount = 0;
	private int videoCount = 0;
	private boolean exceedsLimit;
	private boolean cacheExists;
	/**
	 * Starts at 0 and is seeded by initProgress on the first callback of an active tracker. Every
	 * extension raises it by step, capped at timeoutMs.
	 */
	private volatile int targetBytes;
	private int loadedBytes;
	/**
	 * Integer.MIN_VALUE marks "not yet reported", so reportDuration sends its event at most once.
	 */
	private int reportedValue = Integer.MIN_VALUE;
	private boolean summaryReported;
	private RatioListener listener;
	private final AdData adData;
	private final String cachePath;
	private final ReportContext reportContext;
	private final ReportParams reportParams;
	/**
	 * Private and only incremented in onComplete, so it only grows. Later trackers compare it with
	 * the count limit in loadConfig.
	 */
	private static final AtomicInteger activeCount = new AtomicInteger(0);

	public AdTracker(AdData data, RatioListener l) {
		this.adData = data;
		this.listener = l;
		this.timeoutMs = data.getLevel() * 1000;
		this.cachePath = data.getExtraInfo();
		this.reportContext = ReportContext.from(data);
		this.reportParams = new ReportParams();
		// The boxed level goes into the shared report params, so every event from this tracker
		// carries it.
		Integer level = data.getLevel();
		reportParams.put(decrypt_string.decrypt(new int[] { 52052, 48, 33 }), level);
		// Must run last, because the config lookups and checks read adData, timeoutMs and
		// cachePath set above.
		loadConfig();
	}

	/**
	 * Looks up the per-ad key first, with -1 as the default. Any negative result falls back to the
	 * plain suffix key with the caller's default, so a per-ad value of 0 still wins.
	 */
	private int getIntConfig(String suffix, int defaultValue) {
		String perAdKey = StrategyHelper.buildKey(adData, suffix);
		int value = PluginManager.getInstance()
				.getHelper().getInt(perAdKey, adData.getPlacementId(), -1);
		if (value >= 0) return value;
		return PluginManager.getInstance()
				.getHelper().getInt(suffix, adData.getPlacementId(), defaultValue);
	}

	/**
	 * Ratios above 0.95 snap to 1.0: for example, 0.96 becomes 1.0, which ends further growth.
	 * Callers have already checked that listener is non-null.
	 */
	private void updateRatio(double ratio) {
		progressRatio = ratio;
		if (ratio > 0.95) {
			progressRatio = 1.0;
		}
		listener.updateRatio(this, progressRatio);
	}

	/**
	 * Slot 0 maps to -1; any other slot scales timeoutMs. For example, slot 50 with timeoutMs
	 * 30000 gives 50*30000/100/1000 = 15.
	 */
	private void reportDuration(int slot) {
		if (reportedValue != Integer.MIN_VALUE) {
			return;
		}
		int value = (slot == 0) ? -1 : (slot * timeoutMs) / 100 / 1000;
		reportedValue = value;
		StatReporter.reportEvent(
			1406010,
			reportContext,
			value,
			0,
			reportParams);
	}

	private void reportResult(LoadResult result) {
		// Only submits once progress tracking has started. The tag is the result's hash code, or a
		// fixed string when result is null.
		if (targetBytes > 0) {
			String tag = (result != null)
					? String.valueOf(result.hashCode())
					: decrypt_string.decrypt(new int[] { 64479, 238, 237, 236, 235, 234, 234, 233, 232 });
			LocalProxyServer.getInstance().submitPreload(
					adData.getExtraInfo(),
					adData.getAdSource().code,
					tag);
		}
	}

	private int getLoadMode() {
		return active ? 1 : 2;
	}

	/**
	 * Seeds the target as min(maxBytes, timeoutMs): maxBytes 20000 with timeoutMs 15000 gives
	 * 15000. Later calls leave a positive target untouched.
	 */
	private void initProgress() {
		if (targetBytes <= 0) {
			targetBytes = Math.min(this.maxBytes, this.timeoutMs);
		}
	}

	/**
	 * Reads six tuning values with their defaults, then enables tracking only when every gate
	 * passes. With the default limit of 20000, level 21 (21000 ms) passes and level 20 does not.
	 */
	private void loadConfig() {
		maxBytes = getIntConfig(decrypt_string.decrypt(new int[] { 27918, 125, 126, 122, 103, 99, 107 }), 20000);
		threshold = getIntConfig(decrypt_string.decrypt(new int[] { 43044, 72, 70, 80, 77, 73, 65 }), 10000);
		step = getIntConfig(decrypt_string.decrypt(new int[] { 37668, 70, 80, 77, 73, 65 }), 10000);
		minDelay = getIntConfig(decrypt_string.decrypt(new int[] { 47729, 21, 31, 19, 5, 24, 28, 20 }), 2000);
		int limit = getIntConfig(decrypt_string.decrypt(new int[] { 64096, 13, 9, 14, 22, 4, 21 }), 20000);
		int countLimit = getIntConfig(decrypt_string.decrypt(new int[] { 12924, 24, 25, 16, 21, 17, 21, 8 }), 5);
		// checkStatus also stores loadStatus and statusText, which isStatusSuccessful and
		// getStrategyInfo read later.
		boolean statusOk = checkStatus();
		boolean urlAllowed = isUrlAllowed();
		// With the default count limit of 5, once five trackers have completed while active, every
		// new tracker starts with exceedsLimit set and tracking off.
		exceedsLimit = countLimit <= activeCount.get();
		this.active = (statusOk
				&& timeoutMs > limit && !exceedsLimit
				&& timeoutMs > 0 && urlAllowed
				&& StrategyHelper.checkFrequency(adData));
		// Sampled once at construction. reportCacheHit reports this value, not the state at
		// finish.
		File cached = FileUtils.getCachedFile(cachePath);
		cacheExists = (cached != null && cached.exists());
		Logger.logFormatted(
			decrypt_string.decrypt(new int[] { 6461, 126, 121, 115, 107, 84, 89, 88, 82, 121, 82, 74, 83, 81, 82, 92, 89, 105, 79, 84, 90, 90, 88, 79 }),
			decrypt_string.decrypt(new int[] { 19664, 189, 131, 177, 182, 181, 128, 188, 177, 169, 132, 185, 189, 181, 240, 237, 240, 245, 180, 252, 240, 189, 134, 185, 180, 181, 191, 148, 165, 162, 177, 164, 185, 191, 190, 240, 237, 240, 245, 180, 252, 240, 189, 132, 162, 185, 183, 183, 181, 162, 146, 165, 182, 182, 181, 162, 132, 185, 189, 181, 240, 237, 240, 245, 180, 252, 240, 189, 185, 190, 149, 182, 182, 181, 179, 164, 134, 185, 180, 181, 191, 148, 165, 162, 177, 164, 185, 191, 190, 240, 237, 240, 245, 180, 252, 240, 185, 163, 132, 162, 185, 183, 183, 181, 162, 159, 190, 240, 237, 240, 245, 178, 252, 185, 163, 148, 181, 166, 185, 179, 181, 149, 190, 177, 178, 188, 181, 240, 237, 240, 245, 178, 252, 240, 181, 162, 162, 191, 162, 132, 185, 189, 181, 163, 240, 237, 240, 245, 180, 252, 240, 189, 153, 163, 149, 190, 177, 178, 188, 181, 240, 237, 240, 245, 178, 252, 240, 189, 153, 163, 134, 185, 180, 181, 191, 156, 191, 177, 180, 181, 180, 240, 237, 240, 245, 178 }),
			maxBytes, timeoutMs, threshold, limit, statusOk, urlAllowed, activeCount.get(), active, cacheExists
		);
	}

	/**
	 * Allows when the store model is empty or the config string is empty. Otherwise it refuses
	 * when the config string contains the lowercased model; only the model is lowercased before
	 * the comparison.
	 */
	private boolean isUrlAllowed() {
		String blocked = PluginManager.getInstance().getStore().model;
		if (TextUtils.isEmpty(blocked)) {
			return true;
		}
		String value = PluginManager.getInstance()
				.getHelper().getStringOr(
						decrypt_string.decrypt(new int[] { 19424, 150, 132, 137, 147, 132, 133 }),
						decrypt_string.decrypt(new int[] { 11357 }));
		if (TextUtils.isEmpty(value)) {
			return true;
		}
		return !value.contains(blocked.toLowerCase());
	}

	/**
	 * Raw values up to 10000 are used as is, and only 1 enables tracking. Larger values act as a
	 * key into ConfigReader for this position: 2 or 3 set a label and refuse, 4 sets a label and
	 * enables, and anything else logs a warning and refuses.
	 */
	private boolean checkStatus() {
		loadStatus = getIntConfig(
				decrypt_string.decrypt(new int[] { 23503, 185, 173, 186, 169, 169, 170, 189, 142, 171, 155, 182, 191, 170 }),
				0);
		if (loadStatus <= 10000) {
			return loadStatus == 1;
		}
		// Values above 10000 are resolved through ConfigReader
		loadStatus = ConfigReader.getInstance()
				.getInt(adData.getPosId(), String.valueOf(loadStatus), 0);
		if (loadStatus == 2) {
			statusText = decrypt_string.decrypt(new int[] { 35445, 55, 52, 38, 48 });
			return false;
		} else if (loadStatus == 3) {
			statusText = decrypt_string.decrypt(new int[] { 61195, 74, 74 });
			return false;
		} else if (loadStatus != 4) {
			Logger.logWarning(
					decrypt_string.decrypt(new int[] { 46382, 109, 106, 96, 120, 71, 74, 75, 65, 106, 65, 89, 64, 66, 65, 79, 74, 122, 92, 71, 73, 73, 75, 92 }),
					decrypt_string.decrypt(new int[] { 14656, 37, 50, 50, 47, 50, 96, 33, 36, 52, 57, 48, 37, 96, 54, 33, 44, 53, 37, 122 }) + loadStatus
			);
			return false;
		}
		statusText = decrypt_string.decrypt(new int[] { 53390, 207, 204 });
		return true;
	}

	private boolean isStatusSuccessful() {
		// True for 2, 3 and 4. A raw status of 1 enables tracking but sends none of the status
		// events gated on this check.
		return loadStatus > 1 && loadStatus <= 4;
	}

	private void reportBytes() {
		// Uses the largest slice seen per load-state kind. The stat sends the normal value against
		// timeoutMs, while the event divides both values by 1000 with truncation (4500 becomes 4).
		if (normalBytes > 0 || videoBytes > 0) {
			RequestParams params = new RequestParams(2020007).setValue(normalBytes)
					.setTotal((long) timeoutMs);
			params.setContext(reportContext);
			StatReporter.reportStat(params);
			StatReporter.reportEvent(
					1406007,
					reportContext,
					normalBytes / 1000,
					videoBytes / 1000,
					reportParams);
		}
	}

	private void reportCounts() {
		// Counts come from onLoadState, one per target extension, split by VIDEO versus other
		// states.
		if (normalCount > 0 || videoCount > 0) {
			StatReporter.reportEvent(
					1406009,
					reportContext,
					normalCount,
					videoCount,
					reportParams);
		}
	}

	private void reportProgress() {
		// Sends the final target as a percentage of the budget: 18000 of 30000 gives 60.
		if (targetBytes > 0) {
			RequestParams params = new RequestParams(2020008)
					.setValue(targetBytes * 100 / timeoutMs)
					.setTotal((long) timeoutMs);
			params.setContext(reportContext);
			StatReporter.reportStat(params);
		}
	}

	private void reportCacheHit() {
		// Sends 1 when the cache file existed at construction, and 0 otherwise.
		if (isStatusSuccessful()) {
			StatReporter.reportEvent(
					1406011,
					reportContext,
					cacheExists ? 1 : 0,
					null,
					reportParams);
		}
	}

	private void reportPrefetch() {
		// Sends the last slice from onPlayProgress as a percentage of timeoutMs.
		if (loadedBytes > 0) {
			RequestParams params = new RequestParams(2020006)
					.setValue(loadedBytes * 100 / timeoutMs)
					.setTotal((long) timeoutMs);
			params.setContext(reportContext);
			StatReporter.reportStat(params);
		}
	}

	private void reportRatio() {
		if (targetBytes > 0 || loadedBytes > 0) {
			// The ratio is scaled by 100 and truncated, so 0.666 becomes 66.
			StatReporter.reportEvent(
					1406008,
					reportContext,
					(int) (progressRatio * 100.0),
					loadedBytes * 100 / timeoutMs,
					reportParams);
		}
	}

	@Override
	public AdData getAdData() {
		return adData;
	}

	@Override
	public void onPlayProgress(int currentSlice, int sliceCount, int durationSlot) {
		// A null listener means onFinish already ran, so late callbacks are ignored.
		if (listener == null || !active) {
			return;
		}
		initProgress();
		reportDuration(durationSlot);
		// Keeps the latest slice, not the maximum, for reportPrefetch and reportRatio.
		loadedBytes = currentSlice;

		// The extension point lies threshold below the current target.
		int remaining = targetBytes - threshold;
		Logger.logFormatted(
			decrypt_string.decrypt(new int[] { 6348, 143, 136, 130, 154, 165, 168, 169, 163, 136, 163, 187, 162, 160, 163, 173, 168, 152, 190, 165, 171, 171, 169, 190 }),
			decrypt_string.decrypt(new int[] { 13718, 249, 248, 198, 249, 229, 255, 226, 255, 249, 248, 195, 230, 242, 247, 226, 243, 172, 182, 245, 227, 228, 228, 243, 248, 226, 198, 249, 229, 255, 226, 255, 249, 248, 182, 171, 182, 179, 242, 186, 182, 251, 213, 227, 228, 228, 243, 248, 226, 210, 249, 225, 248, 250, 249, 247, 242, 194, 255, 251, 243, 182, 171, 182, 179, 242, 186, 182, 251, 194, 228, 255, 241, 241, 243, 228, 212, 227, 240, 240, 243, 228, 194, 255, 251, 243, 182, 171, 182, 179, 242, 186, 182, 250, 243, 240, 226, 194, 255, 251, 243, 182, 171, 182, 179, 242, 186, 182, 251, 192, 255, 242, 243, 249, 210, 227, 228, 247, 226, 255, 249, 248, 182, 171, 182, 179, 242, 186, 182, 251, 213, 227, 228, 228, 243, 248, 226, 210, 249, 225, 248, 250, 249, 247, 242, 196, 247, 226, 255, 249, 182, 171, 182, 179, 184, 162, 240 }),
			currentSlice, targetBytes, threshold, remaining, timeoutMs, progressRatio
		);
		// Once the slice reaches the extension point, the target becomes max(target, slice) +
		// step, capped at timeoutMs. For example, with target 20000, threshold 10000, step 10000,
		// slice 12000 and timeoutMs 60000, 12000 >= 10000 gives a new target of 30000 and a ratio
		// of 0.5.
		if (remaining <= currentSlice && progressRatio < 1.0) {
			double calculated = Math.min(
					Math.max(targetBytes, currentSlice) + step,
					timeoutMs);
			double ratio = calculated / (double) timeoutMs;
			updateRatio(ratio);
			Logger.logFormatted(
				decrypt_string.decrypt(new int[] { 6348, 143, 136, 130, 154, 165, 168, 169, 163, 136, 163, 187, 162, 160, 163, 173, 168, 152, 190, 165, 171, 171, 169, 190 }),
				decrypt_string.decrypt(new int[] { 31785, 70, 71, 121, 70, 90, 64, 93, 64, 70, 71, 124, 89, 77, 72, 93, 76, 9, 74, 72, 69, 69, 75, 72, 74, 66, 9, 19, 9, 71, 76, 81, 93, 109, 70, 94, 71, 69, 70, 72, 77, 107, 92, 79, 79, 76, 91, 125, 64, 68, 76, 9, 20, 9, 12, 7, 29, 79, 5, 9, 68, 106, 92, 91, 91, 76, 71, 93, 109, 70, 94, 71, 69, 70, 72, 77, 125, 64, 68, 76, 9, 20, 9, 12, 77, 5, 9, 68, 103, 76, 81, 93, 107, 92, 79, 79, 76, 91, 125, 64, 68, 76, 9, 20, 9, 12, 77, 5, 9, 68, 127, 64, 77, 76, 70, 109, 92, 91, 72, 93, 64, 70, 71, 9, 20, 9, 12, 77 }),
				calculated, targetBytes, step, timeoutMs
			);
			// The listener is notified before the target field is updated.
			targetBytes = (int) calculated;
		}
	}

	@Override
	public void onLoadState(int currentSlice, LoadState state) {
		if (listener == null || !active) {
			return;
		}
		initProgress();
		// Any state other than VIDEO is counted as normal.
		boolean isVideo = state == LoadState.VIDEO;
		// Stores the per-kind maximum, so a smaller later slice does not lower the recorded peak.
		if (isVideo) {
			videoBytes = Math.max(currentSlice, videoBytes);
		} else {
			normalBytes = Math.max(currentSlice, normalBytes);
		}
		Logger.logFormatted(
			decrypt_string.decrypt(new int[] { 31149, 238, 233, 227, 251, 196, 201, 200, 194, 233, 194, 218, 195, 193, 194, 204, 201, 249, 223, 196, 202, 202, 200, 223 }),
			decrypt_string.decrypt(new int[] { 56920, 55, 54, 8, 55, 43, 49, 44, 49, 55, 54, 26, 52, 55, 59, 51, 98, 120, 58, 52, 55, 59, 51, 12, 49, 53, 61, 120, 101, 120, 125, 60, 116, 120, 53, 27, 45, 42, 42, 61, 54, 44, 28, 55, 47, 54, 52, 55, 57, 60, 12, 49, 53, 61, 120, 101, 120, 125, 60, 116, 120, 53, 12, 42, 49, 63, 63, 61, 42, 26, 45, 62, 62, 61, 42, 12, 49, 53, 61, 120, 101, 120, 125, 60, 116, 120, 43, 44, 57, 44, 61, 120, 101, 120, 125, 43, 116, 120, 53, 14, 49, 60, 61, 55, 28, 45, 42, 57, 44, 49, 55, 54, 120, 101, 120, 125, 60, 116, 120, 53, 27, 45, 42, 42, 61, 54, 44, 28, 55, 47, 54, 52, 55, 57, 60, 10, 57, 44, 49, 55, 120, 101, 120, 125, 118, 108, 62 }),
			currentSlice, targetBytes, threshold, state, timeoutMs, progressRatio
		);
		if (progressRatio >= 1.0) {
			return;
		}
		// VIDEO needs 1000 more than minDelay: the default 2000 becomes 3000.
		int minThreshold = isVideo ? minDelay + 1000 : minDelay;
		// No extension happens once the cache manager reports the path as cached.
		if (currentSlice > minThreshold && !CacheDownloadManager.getInstance().isCached(cachePath)) {
			// Unlike onPlayProgress, this extends from the target alone and ignores how far the
			// slice has gone.
			double calculated = Math.min(targetBytes + step, timeoutMs);
			double ratio = calculated / (double) timeoutMs;
			updateRatio(ratio);
			Logger.logFormatted(
				decrypt_string.decrypt(new int[] { 31149, 238, 233, 227, 251, 196, 201, 200, 194, 233, 194, 218, 195, 193, 194, 204, 201, 249, 223, 196, 202, 202, 200, 223 }),
				decrypt_string.decrypt(new int[] { 3410, 61, 60, 2, 61, 33, 59, 38, 59, 61, 60, 16, 62, 61, 49, 57, 104, 114, 49, 51, 62, 62, 48, 51, 49, 57, 114, 48, 62, 61, 49, 57, 6, 59, 63, 55, 114, 111, 114, 119, 54, 126, 114, 63, 17, 39, 32, 32, 55, 60, 38, 22, 61, 37, 60, 62, 61, 51, 54, 6, 59, 63, 55, 114, 111, 114, 119, 54, 126, 114, 63, 6, 32, 59, 53, 53, 55, 32, 16, 39, 52, 52, 55, 32, 6, 59, 63, 55, 114, 111, 114, 119, 54, 126, 114, 33, 38, 51, 38, 55, 114, 111, 114, 119, 33, 126, 114, 63, 4, 59, 54, 55, 61, 22, 39, 32, 51, 38, 59, 61, 60, 114, 111, 114, 119, 54, 126, 114, 63, 17, 39, 32, 32, 55, 60, 38, 22, 61, 37, 60, 62, 61, 51, 54, 0, 51, 38, 59, 61, 114, 111, 114, 119, 124, 102, 52 }),
				currentSlice, targetBytes, threshold, state, timeoutMs, progressRatio
			);
			targetBytes = (int) calculated;
			if (isVideo) {
				videoCount++;
			} else {
				normalCount++;
			}
		}
	}

	@Override
	public void onFinish(LoadResult result) {
		// The counters are still intact here, because active and listener are only cleared after
		// all reports.
		reportProgress();
		reportPrefetch();
		reportBytes();
		reportRatio();
		reportCounts();
		reportCacheHit();
		reportResult(result);
		this.active = false;
		// Dropping the listener makes both progress callbacks return early from now on.
		this.listener = null;
	}

	@Override
	public double computeRatio() {
		// The initial ratio is maxBytes over the budget, capped at 1: 20000 / 30000 gives about
		// 0.667. An inactive tracker reports full progress at once.
		if (active) {
			double ratio = (double) maxBytes / (double) timeoutMs;
			Logger.logFormatted(
					decrypt_string.decrypt(new int[] { 16063, 252, 251, 241, 233, 214, 219, 218, 208, 251, 208, 200, 209, 211, 208, 222, 219, 235, 205, 214, 216, 216, 218, 205 }),
					decrypt_string.decrypt(new int[] { 12478, 217, 219, 202, 248, 215, 204, 205, 202, 250, 209, 201, 208, 210, 209, 223, 218, 236, 223, 202, 215, 209, 132, 158, 204, 223, 202, 215, 209, 158, 131, 158, 155, 144, 138, 216, 146, 158, 205, 223, 216, 219, 238, 210, 223, 199, 234, 215, 211, 219, 250, 209, 203, 220, 210, 219, 158, 131, 158, 155, 144, 138, 216, 146, 158, 211, 232, 215, 218, 219, 209, 250, 203, 204, 223, 202, 215, 209, 208, 158, 131, 158, 155, 218 }),
					ratio, (double) maxBytes, timeoutMs
			);
			// This overwrites progressRatio, which the progress callbacks compare against 1.0.
			progressRatio = Math.min(ratio, 1.0);
		} else {
			progressRatio = 1.0;
		}
		return progressRatio;
	}

	@Override
	public void reportConfig() {
		// Sends the resolved status together with load mode 1 (active) or 2 (inactive).
		if (isStatusSuccessful()) {
			StatReporter.reportEvent(
					1406013,
					reportContext,
					loadStatus,
					getLoadMode(),
					reportParams);
		}
	}

	@Override
	public String getStrategyInfo() {
		// Joins the status label and the active flag with a separator, or sends the flag alone
		// when there is no label.
		String status = TextUtils.isEmpty(statusText)
				? String.valueOf(active)
				: statusText + decrypt_string.decrypt(new int[] { 28537, 38 }) + active;
		return StrategyHelper.buildQuery(status, adData.getAdSource());
	}

	@Override
	public boolean isEnabled() {
		return active;
	}

	@Override
	public void onComplete() {
		if (isStatusSuccessful()) {
			// Copies the shared params, so the extra summary entry does not leak into later
			// events.
			ReportParams params = new ReportParams(reportParams.getData());
			// Joins every tuning value and counter in a fixed order with one separator. Anyone
			// reading this string depends on that order.
			String skipped = timeoutMs + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ maxBytes + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ threshold + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ step + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ minDelay + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ targetBytes + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ loadedBytes + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ reportedValue + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ normalBytes + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ videoBytes + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ normalCount + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ videoCount + decrypt_string.decrypt(new int[] { 20792, 21 })
					+ active;
			params.put(decrypt_string.decrypt(new int[] { 43439, 194, 220, 200 }), skipped);
			StatReporter.reportEvent(
					1406005,
					reportContext,
					loadStatus,
					getLoadMode(),
					params);
			// The extra event is sent only for active trackers, with slice and budget both divided
			// by 1000.
			if (active) {
				StatReporter.reportEvent(
						1406014,
						reportContext,
						loadedBytes / 1000,
						timeoutMs / 1000,
						params);
			}
		}
		// Each instance adds to the shared count at most once, and only while active, however
		// often onComplete runs.
		if (active && !summaryReported) {
			summaryReported = true;
			activeCount.incrementAndGet();
		}
	}

	@Override
	public void onBegin() {
		if (isStatusSuccessful()) {
			StatReporter.reportEvent(
					1406006,
					reportContext,
					loadStatus,
					getLoadMode(),
					reportParams);
			// This second event marks a tracker that the shared count limit refused.
			if (exceedsLimit) {
				StatReporter.reportEvent(
						1406012,
						reportContext,
						loadStatus,
						getLoadMode(),
						reportParams);
			}
		}
	}

	/**
	 * Clears only the flag and keeps the listener. Callbacks still return early because they check
	 * active.
	 */
	public void disable() {
		active = false;
	}
}
