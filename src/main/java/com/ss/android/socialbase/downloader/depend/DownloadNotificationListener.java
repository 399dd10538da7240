package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hears the notification events of a download (progress, install request, ...). Callers that
 * deliver an event use onNotificationEvent, which hands it to onNotify.
 */
public interface DownloadNotificationListener {
    void onNotify(int event, DownloadInfo info, String message, String type);

    default void onNotificationEvent(int event, DownloadInfo info, String message, String type) {
        onNotify(event, info, message, type);
    }

    /** Flags of the notification events this listener wants; 0 wants none. All by default. */
    default int getNotificationFlag() {
        return -1;
    }

    /** True when the listener starts the install itself and no install intent is needed. */
    default boolean interceptInstallIntent(boolean withConfirmation) {
        return false;
    }
}
