package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;

/**
 * Hands the download engine's events to the app's download controller (found by the download's
 * package): its start and end reports, its progress (AdDownloadController.updateProgress, which
 * updates its buttons and shows the notification under the ad's app name, as the first commit
 * shows it), a finished download to its check and install (verifyAndInstall, with the downloaded
 * file), a failed one to its failure path (onDownloadStateChanged: delete, retry later) and a
 * paused one to its pause (updateStatus: the paused status, the pause text and report). The end of
 * a download (finished, failed, cancelled) removes the notification.
 */
public enum DownloadDataReporter implements DownloadConfig.DataReportListener {
    INSTANCE;

    @Override
    public void onDownloadEvent(String event, DownloadInfo info) {
        AdDownloadController task = DownloadTaskManager.getInstance().getTask(info.getPackageName());
        if ("progress".equals(event)) {
            if (task != null) {
                task.updateProgress(info.getCurrentBytes(), info.getTotalBytes());
            }
        } else if ("start".equals(event)) {
            if (task != null) {
                task.reportStart();
            }
        } else if ("pause".equals(event)) {
            if (task != null) {
                task.updateStatus(info.getStatus());
            }
        } else if ("success".equals(event) || "end".equals(event) || "cancel".equals(event)) {
            NotificationHelper.getInstance().cancelNotification();
            if (task != null && "success".equals(event)) {
                task.reportComplete();
                task.verifyAndInstall(info.getStatus(), info.getFileName());
            } else if (task != null && "end".equals(event)) {
                task.reportFailed(info.getStatus());
                task.onDownloadStateChanged(info.getStatus());
            }
        }
    }
}
