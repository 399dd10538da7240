package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's hook into app downloads: told when an app is installed, when a finished download's
 * package is known, of notification events and of cancelled or deleted tasks, and asked whether
 * an install may go on and whether the cleaner handles a mismatched package.
 */
public interface DownloadNotifyHandler {
    void handleAppInstall(Context context, String packageName);

    boolean isAllowed(int downloadId, boolean flag);

    void onPackageResolved(int downloadId, int type, String source, String packageName, String extra);

    void handleDownloadFailure(DownloadInfo downloadInfo);

    void onNotificationEvent(int downloadId, int eventType, String extra, int extraStatus, long extraTime);

    boolean isCleanEnabled();
}
