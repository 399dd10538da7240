package com.ss.android.socialbase.downloader.depend;

/**
 * Told when the downloader starts loading its stored tasks, and asked to check the reminders of
 * finished but uninstalled downloads.
 */
public interface DownloadLaunchListener {
    void onLoadStart();

    void checkReminders();
}
