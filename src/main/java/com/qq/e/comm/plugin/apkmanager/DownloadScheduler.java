/*
 * Retries a download check per URL with exponential backoff on a shared scheduled executor.
 * scheduleDownload starts a chain for a URL that has none and resets its delay to 2000 ms. Each
 * RetryTask run asks the listener whether the URL may proceed, then starts it, gives up, or
 * reschedules itself with a doubled delay. retryDelays is shared by both paths and is cleared when
 * a chain ends and its outcome code is reported.
 */
package com.qq.e.comm.plugin.apkmanager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.feature.FeatureSwitch;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

final class DownloadScheduler {

    /**
     * A config value in seconds, default 64, turned into milliseconds (64 * 1000 = 64000); a
     * stored delay above this ends the chain.
     */
    private static final long maxRetryMillis = PluginManager
            .getInstance()
            .getHelper()
            .getInt(decrypt_string.decrypt(new int[]{61268, 55, 61, 57, 32}), 64) * 1000L;
    /**
     * True unless the config value differs from 1; the default is 1.
     */
    private static final boolean cellularAllowed = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{26624, 97, 105, 99, 119, 105, 98, 103}), 1) == 1;
    private final RetryListener listener;
    /**
     * Current delay per URL; an entry exists while a chain is pending and is removed when a run
     * finishes without rescheduling.
     */
    private final Map<String, Long> retryDelays = new ConcurrentHashMap<String, Long>();

    DownloadScheduler(RetryListener listener) {
        this.listener = listener;
    }

    void scheduleDownload(String normalizedUrl) {
        // The lock makes the null check and the put one step for scheduleDownload callers, so two
        // calls for the same URL start one chain, and a repeat call only resets the delay to 2000.
        synchronized (this) {
            Long retryDelay = retryDelays.get(normalizedUrl);
            if (retryDelay == null) {
                scheduleRetry(normalizedUrl, 2000L);
            }
            retryDelays.put(normalizedUrl, 2000L);
            ApkReporter.reportWithCount(1100919, new ApkDownloadTask(normalizedUrl), 0);
        }
    }

    void scheduleRetry(String normalizedUrl, long delay) {
        synchronized (this) {
            ThreadPools.scheduledExecutorRef.schedule(new RetryTask(normalizedUrl, delay), delay, TimeUnit.MILLISECONDS);
        }
    }

    interface RetryListener {
        void onStart(String url);

        boolean canDownload(String url);
    }

    private class RetryTask implements Runnable {

        private final String normalizedUrl;
        private final long delay;

        public RetryTask(String normalizedUrl, long delay) {
            this.normalizedUrl = normalizedUrl;
            this.delay = delay;
        }

        // doubles the current delay, or -1 once it has passed the maximum
        private long getRetryDelay() {
            // Starting from 2000, successive runs schedule 4000, 8000, 16000, 32000, 64000 and
            // 128000 ms; 64000 is not above the maximum so it still doubles, and the run that
            // reads 128000 returns -1. A missing entry falls back to this task's own delay.
            Long delay = retryDelays.get(normalizedUrl);
            if (delay == null) {
                delay = this.delay;
            }
            if (delay > maxRetryMillis) {
                return -1;
            }
            long next = delay * 2;
            retryDelays.put(normalizedUrl, next);
            return next;
        }

        @Override
        public void run() {
            ApkDownloadTask p = new ApkDownloadTask(normalizedUrl);
            int logResult;
            // Reported outcome codes: 1 when there is no listener or it refuses, 4 when the
            // feature switch is on, cellularAllowed is false and the app is not in the foreground,
            // 3 when retries run out, and 2 when the download starts.
            if (listener == null || !listener.canDownload(normalizedUrl)) {
                logResult = 1;
            } else {
                if (FeatureSwitch.isEnabled(decrypt_string.decrypt(new int[]{29507, 43, 42, 38, 42, 33})) && !cellularAllowed && !ActivityTracker.getInstance().isForeground()) {
                    logResult = 4;
                } else if (!ApkStatus.isInstalled(ApkStateStore.getInstance().getInstalledStatus(PluginManager.getInstance().getAppContext(), normalizedUrl))) {
                    long retryDelay = getRetryDelay();
                    if (retryDelay > 0) {
                        scheduleRetry(normalizedUrl, retryDelay);
                        // Returns before the report and cleanup so the map entry carries the
                        // doubled delay into the next run.
                        return;
                    } else {
                        logResult = 3;
                    }
                } else {
                    listener.onStart(normalizedUrl);
                    logResult = 2;
                }
            }
            ApkReporter.reportWithCount(1100918, p, logResult);
            // Removing the entry lets the next scheduleDownload for this URL start a fresh chain
            // at 2000 ms.
            retryDelays.remove(normalizedUrl);
        }
    }
}
