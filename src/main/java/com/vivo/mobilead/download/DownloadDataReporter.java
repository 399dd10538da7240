package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;

/**
 * Turns the download engine's events into the progress notification: progress updates it, the
 * end of a download (finished, failed, cancelled) removes it.
 */
public enum DownloadDataReporter implements DownloadConfig.DataReportListener {
    INSTANCE;

    @Override
    public void onDownloadEvent(String event, DownloadInfo info) {
        if ("progress".equals(event)) {
            if (info.getTotalBytes() > 0) {
                float percent = info.getCurrentBytes() * 100f / info.getTotalBytes();
                NotificationHelper.getInstance().showProgress(percent, info.getTitle(), info.getPackageName());
            }
        } else if ("success".equals(event) || "end".equals(event) || "cancel".equals(event)) {
            NotificationHelper.getInstance().cancelNotification();
        }
    }
}
