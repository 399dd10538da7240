package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * One download's notification events as the host hears them: progress and status events, an
 * install request, the task record on delete, and whether the host takes over the install.
 */
public interface NotificationCallback {
    void onProgressUpdate(int event, String message, int status, long downloadTime);

    void onStatusEvent(int event, String packageName, String message, String type);

    void onInstallRequest(Context context, String message);

    void onDownloadInfo(DownloadInfo info);

    boolean isNotificationEnabled(boolean forInstall);

    String getChannelId();
}
