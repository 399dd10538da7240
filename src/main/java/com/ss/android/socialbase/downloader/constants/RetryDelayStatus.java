package com.ss.android.socialbase.downloader.constants;

/** Where a delayed retry of a failed download stands. */
public enum RetryDelayStatus {
    DELAY_RETRY_NONE,
    DELAYING,
    DONE
}
