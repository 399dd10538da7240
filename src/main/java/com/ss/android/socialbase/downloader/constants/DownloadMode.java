package com.ss.android.socialbase.downloader.constants;

/** Which listener list of a task a listener belongs to. */
public enum DownloadMode {
    MAIN,
    SUB,
    NOTIFICATION,
    SECONDARY
}
