package com.qq.e.comm.plugin.download.retry;

/**
 * Tells RetryingTask whether another attempt follows a download's status flags, how long to wait
 * before it and when the attempts are used up.
 */
public interface RetryPolicy {
    int getRetryCount();

    long getRetryInterval();

    boolean shouldContinue(int flags);

    boolean hasReachedLimit();
}
