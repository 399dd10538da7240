/*
 * Collects per-playback statistics for one ad from PlayProgressListener events and sends them in
 * one stat report when onReport is called. onFrame counts each run of frames that begins after
 * construction or a state change, adds its duration to a total and a maximum, and tells the caller
 * whether to continue by comparing the duration with a threshold chosen by the current status.
 * onStateChanged stores the new status and closes the current run. onReport packs the counters,
 * status and the first recorded network type and value into parameters and scores the report from
 * the count.
 */
package com.qq.e.comm.plugin.videoplayer;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.ads.comm.plugin.util.EventReporter;

public class ReportCounter implements PlayProgressListener {

    private final AdData adInfo;

    /**
     * Number of frame runs seen; grows on the first onFrame after construction and after each
     * onStateChanged.
     */
    private int count;
    private int status;
    private int lastStatus;
    private final StringBuilder sourceBuilder = new StringBuilder();
    private final StringBuilder valueBuilder = new StringBuilder();

    /**
     * True from a counted onFrame until the next onStateChanged, so repeated onFrame calls within
     * one run are counted once.
     */
    private boolean frameActive;
    private int highCount;
    private int maxValue;
    private int total;

    private final boolean reportable;

    /**
     * Thresholds are multiplied by 1000 before comparison with frame durations; -1 means no limit.
     */
    private final int normalThreshold;
    private final int altThreshold;

    public ReportCounter(AdData adInfo, boolean reportable) {
        this.adInfo = adInfo;
        this.normalThreshold = loadThreshold(false);
        this.altThreshold = loadThreshold(true);
        this.reportable = reportable;
    }

    /**
     * A non-positive code gives the count itself, or 100 once the count exceeds 8; a positive code
     * gives code times ten plus the count, with counts above 4 taken as 5. Example: code 3 and
     * count 2 give 32, code 3 and count 7 give 35, code 0 and count 9 give 100.
     */
    private int scoreOf(int eventCode) {
        if (eventCode <= 0) {
            return count > 8 ? 100 : this.count;
        } else {
            return this.count > 4 ? eventCode * 10 + 5 : eventCode * 10 + this.count;
        }
    }

    /**
     * Reads the placement-scoped setting under the key built from the name and ad source first;
     * when that yields -1 it falls back to the bare name, and -1 from both leaves the threshold
     * disabled.
     */
    private int loadThreshold(boolean alt) {
        int threshold = -1;
        String key = alt ? decrypt_string.decrypt(new int[] { 13870, 75, 88, 94, 76, 74, 89 }) : decrypt_string.decrypt(new int[] { 19300, 1, 18, 20, 6, 0 });
        int configValue = ConfigStore.getIntConfigWithParams(ConfigManager.buildKey(key, adInfo.getAdSource()), this.adInfo.getPlacementId(), -1, this.adInfo.getAdConfig());
        if (configValue == -1) {
            String alternateKey = !alt ? decrypt_string.decrypt(new int[] { 19300, 1, 18, 20, 6, 0 }) : decrypt_string.decrypt(new int[] { 13870, 75, 88, 94, 76, 74, 89 });
            threshold = ConfigStore.getIntConfigWithParams(alternateKey, this.adInfo.getPlacementId(), -1, this.adInfo.getAdConfig());
        } else {
            threshold = configValue;
        }
        return threshold;
    }

    public void onFinish() {
    }


    @Override
    public void onReport(int eventCode, int plays) {
        ReportParams params = new ReportParams();
        // Detailed counters are attached only after at least one frame run; status and ad type are
        // sent in every case.
        if (this.count > 0) {
            params.put(decrypt_string.decrypt(new int[] { 56684, 14, 24, 31 }), this.count);
            params.put(decrypt_string.decrypt(new int[] { 20102, 245, 246, 228, 242 }), this.highCount);
            params.put(decrypt_string.decrypt(new int[] { 23856, 82, 93, 84 }), this.maxValue);
            params.put(decrypt_string.decrypt(new int[] { 49455, 77, 91, 75 }), this.total);
            params.put(decrypt_string.decrypt(new int[] { 58057, 165, 171, 189 }), this.lastStatus);
            params.put(decrypt_string.decrypt(new int[] { 47133, 116, 113, 107 }), eventCode);
            String posId = ApkFileHelper.toKey(this.adInfo.getPosId());
            params.put(decrypt_string.decrypt(new int[] { 23178, 255, 248, 230 }), posId);
            params.put(decrypt_string.decrypt(new int[] { 48637, 147, 152, 137, 142 }), this.sourceBuilder);
            params.put(decrypt_string.decrypt(new int[] { 47063, 165, 182, 163, 178 }), this.valueBuilder);
            params.put(decrypt_string.decrypt(new int[] { 11412, 249, 240, 240 }), this.reportable ? 1 : 0);
        }

        params.put(decrypt_string.decrypt(new int[] { 59531, 251, 239, 229 }), this.status);
        params.put(decrypt_string.decrypt(new int[] { 40999, 81, 67, 73 }), this.adInfo.getAdType());
        StatReporter.report(1430000, ReportContext.from(this.adInfo), this.scoreOf(plays), eventCode, params);
    }

    @Override
    public void onStateChanged(int duration, int sourceType, int statusClosed) {
        // The typed event fires only when the previous status is 0, carrying the longest run
        // duration recorded so far.
        if (this.status == 0) {
            EventReporter.reportWithType(this.maxValue, this.adInfo.getPosId(), ReportContext.from(this.adInfo), statusClosed);
        }
        // The first argument becomes the new status, and clearing frameActive makes the next
        // onFrame start and count a new run.
        this.status = duration;
        frameActive = false;
    }


    @Override
    public boolean onFrame(int duration, LoadState loadState, float plays) {
        lastStatus = status;
        if (!frameActive) {
            ++count;

            // Only the first run's network type and value are kept; later runs leave both builders
            // unchanged.
            if (sourceBuilder.length() < 1) {
                sourceBuilder.append(PluginManager.getInstance().getStore().getNetworkType().getStatus());
            }

            if (valueBuilder.length() < 1) {
                valueBuilder.append(plays).append(decrypt_string.decrypt(new int[] { 21093, 72 }));
            }

            // Runs whose value is above 1 are also counted separately.
            if (plays > 1) {
                ++highCount;
            }

            maxValue = Math.max(maxValue, duration);
            total += duration;
        }

        frameActive = true;
        // Example: with status 0 and normalThreshold 5, a duration of 5000 or more calls onFinish
        // and returns false to stop; with a threshold of -1 the result is always true.
        int threshold = status == 0 ? normalThreshold : altThreshold;
        boolean torn = threshold != -1 && duration >= threshold * 1000;
        if (torn) {
            onFinish();
            return false;
        } else {
            return true;
        }
    }
}
