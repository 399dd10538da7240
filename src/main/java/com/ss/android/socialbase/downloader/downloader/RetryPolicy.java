/*
 * Returns how long to wait before a given retry attempt, out of a maximum.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface RetryPolicy {
    long getDelay(int attempt, int maxAttempts);
}
