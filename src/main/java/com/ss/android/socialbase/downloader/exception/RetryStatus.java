package com.ss.android.socialbase.downloader.exception;

/** What a listener answers when a chunk or connection asks whether to retry. */
public enum RetryStatus {
    RETRY,
    STOP
}
