package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.RetryPolicy;

/** Waits longer after each failed attempt: 1 s, 2 s, 4 s, ... up to 60 s. */
public class DefaultRetryPolicy implements RetryPolicy {
    @Override
    public long getDelay(int attempt, int maxAttempts) {
        int step = Math.max(0, Math.min(attempt - 1, 6));
        return Math.min(1000L << step, 60000L);
    }
}
