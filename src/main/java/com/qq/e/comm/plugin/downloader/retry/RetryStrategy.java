package com.qq.e.comm.plugin.downloader.retry;

import com.qq.e.comm.plugin.download.DownloadCodes;
import com.qq.e.comm.plugin.download.retry.RetryPolicy;

/**
 * Retries an APK download after a network failure, 2 s apart. A bigger file gets more attempts:
 * one for every started 20 MB, at least 2 and at most 5. Pause and cancel are never retried.
 */
public class RetryStrategy implements RetryPolicy {
    private static final long INTERVAL_MS = 2000;
    private static final long STEP_BYTES = 20L * 1024 * 1024;
    private final int retryCount;
    private int attempts;

    public RetryStrategy(int apkSize) {
        long steps = apkSize <= 0 ? 0 : (apkSize + STEP_BYTES - 1) / STEP_BYTES;
        this.retryCount = (int) Math.max(2, Math.min(5, steps));
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public long getRetryInterval() {
        return INTERVAL_MS;
    }

    /**
     * RetryingTask asks after every attempt and counts a "no" as stopped, so a success (0) is a
     * "yes": its loop ends on its own. A failure counts as an attempt.
     */
    @Override
    public boolean shouldContinue(int flags) {
        if (DownloadCodes.isPaused(flags) || DownloadCodes.isCancelled(flags)) {
            return false;
        }
        if (flags == 0) {
            return true;
        }
        attempts++;
        return DownloadCodes.isNetworkError(flags);
    }

    @Override
    public boolean hasReachedLimit() {
        return attempts >= retryCount;
    }
}
