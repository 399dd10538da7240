/*
 * Wraps another Downloader and repeats its start() under a RetryPolicy, passing most other calls
 * straight to the wrapped instance. start() records the wrapped downloader's error after a failed
 * attempt, asks the policy whether to go on using the combined status flags, sleeps the policy
 * interval, and stops on success, on the policy's refusal or at its limit. getStatusFlags,
 * getErrorMessage, getLastError and getElapsedTime report state that start() leaves behind, so
 * they reflect retries only after it returns.
 */
package com.qq.e.comm.plugin.download.retry;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.downloader.DownloadRequest;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.Downloader;

import java.util.HashMap;
import java.util.Map;

/**
 * Retry downloader implementation.
 */
public class RetryingTask implements Downloader {

    private final Downloader delegate;
    private final RetryPolicy retryPolicy;
    /**
     * Stays -1 until start() has returned once.
     */
    private long lastDuration = -1L;
    /**
     * Zero until start() reaches the policy limit; getStatusFlags ORs it into the wrapped flags,
     * and those combined flags also feed shouldContinue.
     */
    private int extraFlags;
    /**
     * Written only after a failed attempt, so after a later success it still holds the earlier
     * failure; null if no attempt has failed.
     */
    private DownloadError lastError;
    /**
     * Appended to the wrapped error message; start() swaps in a different decoded text once the
     * retry limit is hit.
     */
    private String suffix = decrypt_string.decrypt(new int[]{39241});

    public RetryingTask(Downloader delegate, RetryPolicy retryPolicy) {
        this.delegate = delegate;
        this.retryPolicy = retryPolicy;
    }

    @Override
    public String getErrorMessage() {
        // The message is the wrapped text, a fixed decoded separator and the current suffix, so it
        // changes after start() reaches the limit.
        return delegate.getErrorMessage() + decrypt_string.decrypt(new int[]{17372, 213}) + suffix;
    }

    @Override
    public void setProgressListener(DownloadRequest request) {
        delegate.setProgressListener(request);
    }

    @Override
    public int getStatusFlags() {
        return delegate.getStatusFlags() | extraFlags;
    }

    @Override
    public Map<String, Object> getStats() {
        Map<String, Object> map = new HashMap<>();
        // Builds a new map on each call, with the policy's count and interval plus the wrapped
        // downloader's own stats nested under a third key.
        map.put(decrypt_string.decrypt(new int[]{27348, 166, 177, 160, 166, 173, 151, 187, 161, 186, 160}), retryPolicy.getRetryCount());
        map.put(decrypt_string.decrypt(new int[]{25988, 246, 225, 240, 246, 253, 205, 234, 240, 225, 246, 242, 229, 232}), retryPolicy.getRetryInterval());
        map.put(decrypt_string.decrypt(new int[]{49352, 171, 167, 186, 173}), delegate.getStats());
        return map;
    }

    @Override
    public DownloadError getLastError() {
        return lastError;
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public String getUrl() {
        return delegate.getUrl();
    }

    @Override
    public long getTotalLength() {
        return delegate.getTotalLength();
    }

    @Override
    public Map<String, Object> getExtras() {
        return delegate.getExtras();
    }

    @Override
    public long getElapsedTime() {
        // Wall-clock milliseconds of the latest start(), including every retry sleep.
        return lastDuration;
    }

    @Override
    public boolean start() {
        long startTs = System.currentTimeMillis();
        boolean download = false;
        boolean stopped = false;
        boolean limitReached = false;
        // A Throwable from the wrapped start or the policy lands in the outer catch, leaving
        // download at its last value and stopped false, so start returns that value.
        try {
            do {
                download = delegate.start();
                if (!download) {
                    lastError = delegate.getLastError();
                }
                // The policy is asked after every attempt, success or not; a false answer ends the
                // loop and makes start() return false even when this attempt succeeded.
                if (!retryPolicy.shouldContinue(getStatusFlags())) {
                    stopped = true;
                    break;
                }

                try {
                    // The interval is slept after each attempt the policy lets continue, a
                    // successful one included; an interrupt is swallowed and the loop goes on.
                    Thread.sleep(retryPolicy.getRetryInterval());
                } catch (InterruptedException ignore) {
                }

                // Checked only after a failed attempt, so a success never sets the limit flag.
                if (!download && retryPolicy.hasReachedLimit()) {
                    // 67108864 is 1 << 26. It stays set for later getStatusFlags calls.
                    extraFlags = 67108864;
                    limitReached = true;
                    stopped = true;
                    break;
                }
            } while (!download);
        } catch (Throwable ignore) {
            // a failing attempt ends the loop with the last result
        }
        if (limitReached) {
            suffix = decrypt_string.decrypt(new int[]{46016, 142, 165, 180, 183, 175, 178, 171, 131, 168, 161, 174, 167, 165, 164, 129, 174, 164, 144, 161, 181, 179, 165, 132, 175, 183, 174, 172, 175, 161, 164, 148, 161, 179, 171});
        }
        lastDuration = System.currentTimeMillis() - startTs;
        // Example: a failure, then a success, with shouldContinue true both times, returns true; a
        // failure followed by hasReachedLimit true returns false with extraFlags set.
        return !stopped && download;
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public int getThreadCount() {
        return delegate.getThreadCount();
    }

    @Override
    public long getDownloadedLength() {
        return delegate.getDownloadedLength();
    }

    @Override
    public void pause() {
        delegate.pause();
    }
}
