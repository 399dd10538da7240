package com.ss.android.download.api.config;

/**
 * The host's download-dialog settings, as set by the host: the space-cleanup prompt the library
 * may ask for, and the hooks it calls when an ad download starts or fails.
 */
public interface DownloadSettingsConfig {
    boolean showDialog(int downloadId, String url, boolean beforeDownload, long size);

    boolean isDialogShowing();

    void dismissDialog();

    long getRemainingTime();

    void cleanCache();

    void releaseSpace();

    void onStart(long adId);

    void handleFailure(long adId);

    boolean isHandled();
}
