package com.ss.android.socialbase.downloader.constants;

/** Where a retry after a byte-count mismatch stands. */
public enum ByteInvalidRetryStatus {
    BYTE_INVALID_RETRY_STATUS_NONE,
    RETRYING,
    DONE
}
