package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The notification of one download: what it shows (status, bytes) and the notification last
 * built. Subclasses build and show it in updateNotification; showNotification posts it through
 * DownloadNotifier.
 */
public abstract class NotificationTask {
    private final int id;
    private String title;
    private int status;
    private long curBytes;
    private long totalBytes;
    private long firstShowTime;
    protected Notification notification;

    public NotificationTask(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** When the notification was first shown (marked at its first build, which reads it). */
    public long getFirstShowTime() {
        if (firstShowTime == 0) {
            firstShowTime = System.currentTimeMillis();
        }
        return firstShowTime;
    }

    /** A download still on its way. */
    public boolean isActive() {
        return DownloadStatus.isDownloading(status);
    }

    /** Takes status, bytes and title from the download's record. */
    public void updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        this.status = info.getStatus();
        this.curBytes = info.getCurBytes();
        this.totalBytes = info.getTotalBytes();
        if (info.getTitle() != null) {
            this.title = info.getTitle();
        }
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCurrentBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public void clearProgress() {
        this.curBytes = 0;
        this.totalBytes = 0;
    }

    /** A new status; the notification is rebuilt when it changed or when forced. */
    public void updateStatus(int status, BaseException e, boolean indeterminate, boolean force) {
        if (force || this.status != status) {
            this.status = status;
            updateNotification(e, indeterminate);
        }
    }

    /** Rebuilds the notification with the current state. */
    public void refresh(BaseException e, boolean indeterminate) {
        updateNotification(e, indeterminate);
    }

    public abstract void updateNotification(BaseException e, boolean indeterminate);

    /** Posts the built notification for this download. */
    protected void showNotification(Notification notification) {
        if (notification == null) {
            return;
        }
        if (firstShowTime == 0) {
            firstShowTime = System.currentTimeMillis();
        }
        DownloadNotifier.getInstance().sendNotification(id, status, notification);
    }
}
