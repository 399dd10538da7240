/*
 * Forwards download-notification requests to DownloadNotificationService as intents, throttling
 * progress-style updates. It also keeps an in-memory map of NotificationTask objects keyed by task
 * id. refreshNotification loads the DownloadInfo and, for a finished download, stores visibility 3
 * in the task store; it then cancels the notification, since 3 counts as a visible status. cancel
 * drops the task from the map and sends a cancel intent. Task id 0 is treated as invalid, and each
 * shared collection is guarded by synchronising on the collection itself.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Central manager for showing download notifications.
 * <p>
 * It updates local database records and forwards notifications to
 * {@link DownloadNotificationService}.
 */
public class DownloadNotifier {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DownloadNotifier instance;
    private static final Object lock = new Object();

    /**
     * 限制通知发送的最小间隔时间（毫秒）
     */
    private final long intervalMillis = 1000L;
    /**
     * 记录上次发送通知的时间戳（taskId, 时间戳）
     */
    private final Map<Integer, Long> lastSentTimes = new HashMap<>();
    private final Set<String> pendingKeys = new HashSet<>();
    /**
     * 当前正在处理的任务队列
     */
    private final SparseArray<NotificationTask> tasks = new SparseArray<>();

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * 根据任务ID刷新通知状态
     * <p>
     * 会先获取任务信息，任务结束时更新可见性，然后在通知可见时移除通知。
     *
     * @param downloadId 下载任务ID
     */
    public void refreshNotification(int downloadId) {
        // The info is read through the Downloader for the app context. An unknown id returns here,
        // with nothing saved or cancelled.
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadFacade.getAppContext()).getDownloadInfo(downloadId);

        if (downloadInfo == null) {
            return;
        }

        // The order matters: saveCompleted first sets a finished download's visibility to 3, which
        // shouldCancel accepts. So when the store is available, a finished download's notification
        // is cancelled whatever visibility it had before.
        saveCompleted(downloadInfo);
        cancelIfHidden(downloadInfo);
    }

    /**
     * 下载任务已结束时，将通知可见性设为 3 并更新到数据库
     */
    void saveCompleted(DownloadInfo downloadInfo) {

        // Without a task store nothing is written and the visibility stays unchanged, so
        // cancelIfHidden judges the original value.
        DownloadStore currentStore = DownloadFacade.getTaskStore();

        if (currentStore == null) {
            return;
        }

        // 仅在任务结束时更新到数据库
        if (downloadInfo.isDownloadOverStatus()) {
            downloadInfo.setNotificationVisibility(3);
            try {
                // A SQLite failure is printed and swallowed; the in-memory info keeps visibility 3
                // regardless.
                currentStore.update(downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消指定下载任务的通知
     * <p>
     * 判断下载信息是否是完成状态请使用 {@link DownloadInfo#isDownloadOverStatus()}
     */
    void cancelIfHidden(DownloadInfo downloadInfo) {
        if (shouldCancel(downloadInfo)) {
            cancel(downloadInfo.getId());
        }
    }

    /**
     * 判断下载通知是否应该取消
     *
     * @param downloadInfo 下载信息
     * @return true=应取消，false=保持
     */
    static boolean shouldCancel(DownloadInfo downloadInfo) {
        // Example: a finished download with visibility 2 is kept, and one with 1 or 3 is
        // cancelled. An unfinished download is never cancelled here.
        return downloadInfo.isDownloadOverStatus()
                && isVisibleStatus(downloadInfo.getNotificationVisibility());
    }

    /**
     * 发送下载通知
     *
     * @param taskId       下载任务ID
     * @param status       下载任务状态
     * @param notification 下载通知
     */
    public void sendNotification(int taskId, int status, Notification notification) {

        Context context = DownloadFacade.getAppContext();

        // `0` is treated as an invalid task identifier.
        if (context == null || taskId == 0 || notification == null) {
            return;
        }

        // Notifications with status 4 are sent at most once per
        // intervalMillis for each task.
        if (status == 4) {
            synchronized (lastSentTimes) {
                Long lastTime = lastSentTimes.get(taskId);
                long now = System.currentTimeMillis();
                // Example: last send at 10000 and now 10600 gives a gap of 600, under 1000, so the
                // update is dropped. At 11000 the gap is exactly 1000, so it is sent and 11000 is
                // recorded. Other statuses skip this check and leave the timestamp alone.
                if (lastTime != null && Math.abs(now - lastTime) < intervalMillis) {
                    return;
                }
                // Record the current timestamp so the next update is
                // evaluated against it.
                lastSentTimes.put(taskId, now);
            }
        }

        // Any failure to build the intent or start the service is printed and swallowed, so
        // callers never see it.
        try {
            // Build an intent for DownloadNotificationService, attach all the
            // required extras and start the service.
            Intent intent = new Intent(context, DownloadNotificationService.class);
            intent.setAction(decrypt_string.decrypt(new int[]{6992, 49, 62, 52, 34, 63, 57, 52, 126, 35, 35, 126, 57, 62, 36, 53, 62, 36, 126, 49, 51, 36, 57, 63, 62, 126, 20, 31, 7, 30, 28, 31, 17, 20, 15, 30, 31, 4, 25, 22, 25, 19, 17, 4, 25, 31, 30, 15, 30, 31, 4, 25, 22, 9}));
            // Status, task id and the Notification travel as extras; Notification is Parcelable,
            // so it can be put into the intent.
            intent.putExtra(decrypt_string.decrypt(new int[]{39340, 232, 227, 251, 226, 224, 227, 237, 232, 243, 226, 227, 248, 229, 234, 229, 239, 237, 248, 229, 227, 226, 243, 233, 244, 248, 254, 237, 243, 255, 248, 237, 248, 249, 255}), status);
            intent.putExtra(decrypt_string.decrypt(new int[]{46209, 197, 206, 214, 207, 205, 206, 192, 197, 222, 207, 206, 213, 200, 199, 200, 194, 192, 213, 200, 206, 207, 222, 195, 212, 207, 197, 205, 196, 222, 196, 217, 213, 211, 192, 222, 200, 197}), taskId);
            intent.putExtra(decrypt_string.decrypt(new int[]{18823, 195, 200, 208, 201, 203, 200, 198, 195, 216, 201, 200, 211, 206, 193, 206, 196, 198, 211, 206, 200, 201, 216, 197, 210, 201, 195, 203, 194, 216, 194, 223, 211, 213, 198}), notification);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知 Service 取消对应 downloadId 的通知
     */
    public void sendCancel(int taskId) {

        Context context = DownloadFacade.getAppContext();

        // 校验关键参数，避免在无效状态下触发服务调用
        if (context == null || taskId == 0) {
            return;
        }
        try {
            Intent intent = new Intent(context, DownloadNotificationService.class);
            // The cancel request uses its own action and carries only the task id.
            intent.setAction(decrypt_string.decrypt(new int[]{2532, 133, 138, 128, 150, 139, 141, 128, 202, 151, 151, 202, 141, 138, 144, 129, 138, 144, 202, 133, 135, 144, 141, 139, 138, 202, 160, 171, 179, 170, 168, 171, 165, 160, 187, 170, 171, 176, 173, 162, 173, 167, 165, 176, 173, 171, 170, 187, 167, 165, 170, 167, 161, 168}));
            intent.putExtra(decrypt_string.decrypt(new int[]{47851, 175, 164, 188, 165, 167, 164, 170, 175, 180, 165, 164, 191, 162, 173, 162, 168, 170, 191, 162, 164, 165, 180, 169, 190, 165, 175, 167, 174, 180, 174, 179, 191, 185, 170, 180, 162, 175}), taskId);
            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // 添加任务
    public void addTask(NotificationTask task) {
        if (task == null) {
            return;
        }
        synchronized (tasks) {
            // put replaces any task already stored under the same id. A task with id 0 is still
            // stored, although getTask and removeTask return null for 0.
            tasks.put(task.getId(), task);
        }
    }

    // 移除任务
    public NotificationTask removeTask(int taskId) {
        if (taskId == 0) {
            return null;
        }

        NotificationTask task = null;

        synchronized (tasks) {
            // The get and remove happen under one lock, so when two callers race, only one
            // receives the task and logs its removal.
            task = tasks.get(taskId);
            if (task != null) {
                tasks.remove(taskId);
                Logger.debugDefault(new StringBuilder().append(decrypt_string.decrypt(new int[]{53916, 238, 249, 241, 243, 234, 249, 210, 243, 232, 245, 250, 245, 255, 253, 232, 245, 243, 242, 213, 248, 188})).append(taskId).toString());
            }
        }

        return task;
    }

    // 获取任务
    public NotificationTask getTask(int taskId) {
        if (taskId == 0) {
            return null;
        }
        synchronized (tasks) {
            return tasks.get(taskId);
        }
    }

    // 获取全部任务
    SparseArray<NotificationTask> getTasks() {
        synchronized (tasks) {
            // This returns the live array, not a copy. The lock covers only the return, so callers
            // that iterate should hold the same lock.
            return tasks;
        }
    }


    // 取消任务
    public void cancel(int taskId) {
        // For id 0, removeTask returns at once and no cancel intent is sent.
        removeTask(taskId);
        if (taskId != 0) {
            DownloadNotifier.getInstance().sendCancel(taskId);
        }
    }

    /**
     * Statuses 1 and 3 count as visible; 3 is the value saveCompleted writes for finished
     * downloads.
     */
    static boolean isVisibleStatus(int visibility) {
        return visibility == 1
                || visibility == 3;
    }
}
