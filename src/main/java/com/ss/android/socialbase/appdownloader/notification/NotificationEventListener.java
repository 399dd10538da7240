/*
 * Drives one NotificationTask from download callbacks. Prepare, start, progress, pause, success
 * and failure all go through update. update makes sure the notifier knows the task before pushing
 * the latest record into it and redrawing. A failure also passes its exception to the redraw.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.notification.NotificationTask;

/**
 * Keeps a download's notification in step with its events: the item is registered with the
 * notifier and updated with the record's status and bytes on every event; a cancelled download
 * takes its notification away.
 */
public class NotificationEventListener extends AbsDownloadListener {
    /**
     * The notification item this listener feeds; if it is null, every update is skipped.
     */
    private final NotificationTask task;

    public NotificationEventListener(NotificationTask task) {
        this.task = task;
    }

    public NotificationEventListener(Context context, int downloadId, String title, String savePath, String fileName, String extra) {
        this(new DownloadProgressNotification(context, downloadId, title, savePath, fileName, extra));
    }

    private void update(DownloadInfo info, BaseException e) {
        if (info == null || task == null) {
            return;
        }
        // Registration is checked by id on every event, so if the notifier no longer holds the
        // task, it is added again on the next event.
        if (DownloadNotifier.getInstance().getTask(task.getId()) == null) {
            DownloadNotifier.getInstance().addTask(task);
        }
        task.updateDownloadInfo(info);
        task.refresh(e, false);
    }

    @Override
    public void onPrepare(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onStart(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onProgress(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onPause(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onSuccessed(DownloadInfo info) {
        update(info, null);
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
        update(info, e);
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        if (info != null) {
            // Cancels by the record's id rather than the task's, and does not go through update,
            // so the task is not registered again.
            DownloadNotifier.getInstance().cancel(info.getId());
        }
    }
}
