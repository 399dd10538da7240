package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;

/**
 * Turns the download engine's events into the progress notification: progress goes to the app's
 * download controller (AdDownloadController2.updateProgress, which updates its buttons and shows
 * the notification under the ad's app name, as the first commit shows it), the end of a download
 * (finished, failed, cancelled) removes it.
 */
public enum DownloadDataReporter implements DownloadConfig.DataReportListener {
    INSTANCE;

    @Override
    public void onDownloadEvent(String event, DownloadInfo info) {
        if ("progress".equals(event)) {
            AdDownloadController2 task = DownloadTaskManager.getInstance().getTask(info.getPackageName());
            if (task != null) {
                task.updateProgress(info.getCurrentBytes(), info.getTotalBytes());
            }
        } else if ("success".equals(event) || "end".equals(event) || "cancel".equals(event)) {
            NotificationHelper.getInstance().cancelNotification();
        }
    }
}
