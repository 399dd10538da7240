package com.ss.android.socialbase.downloader.constants;

/** Where the asynchronous handling of a finished download stands. */
public enum AsyncHandleStatus {
    ASYNC_HANDLE_NONE,
    ASYNC_HANDLE_RESTART,
    WAITING,
    HANDLING,
    DONE
}
