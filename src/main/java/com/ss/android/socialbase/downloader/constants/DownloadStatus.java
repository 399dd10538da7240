package com.ss.android.socialbase.downloader.constants;

/**
 * Status codes of a download task. Positive codes are a task on its way (1 pending, 2 prepared,
 * 3 connected, 4 progress, 5 retrying, 6 first start, 7 delayed retry, 8 handling after
 * completion, 11 running its completion handlers); negative codes are where it stopped (-1 failed,
 * -2 paused, -3 succeeded, -4 canceled, -5 waiting for a network, -6 succeeded from the cache,
 * -7 canceled by the user); 0 is an unknown task.
 */
public final class DownloadStatus {
    private DownloadStatus() {
    }

    /** A task on its way; 11 (its completion handlers running) is not counted. */
    public static boolean isDownloading(int status) {
        return status > 0 && status != 11;
    }

    /** A task that ended: failed, succeeded or canceled. */
    public static boolean isDownloadOver(int status) {
        return status == -1 || status == -3 || status == -4 || status == -6 || status == -7;
    }

    /** The statuses the monitor always reports: start, pause and every end. */
    public static boolean isMonitorStatus(int status) {
        return status == 2 || status == -2 || isDownloadOver(status);
    }

    /** The statuses at which the real download time is brought up to date. */
    public static boolean isRealTimeUploadStatus(int status) {
        return status == 4 || status == -2 || isDownloadOver(status);
    }

    /** The statuses at which the whole download time is brought up to date. */
    public static boolean isTimeUploadStatus(int status) {
        return status == -2 || isDownloadOver(status);
    }
}
