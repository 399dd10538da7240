/*
 * Wraps the download task database with operations that change a task's status, mirror that status
 * into the shared ApkStateStore by package name, start installs through a service, clear
 * notifications and report events through ApkReporter. Most status writes end in setTaskStatus,
 * which sets the task's progress field and saves it to the one DownloadTaskDatabase instance
 * obtained at construction. Pause, cancel and install update ApkStateStore first and then the
 * stored task. They catch any Throwable, so callers get false instead of an exception.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.notification.NotificationHelper;

import java.util.Iterator;
import java.util.List;

class ApkDownloadController {

    /**
     * Every read and write in this class goes through this instance, including saveTaskProgress,
     * which receives it as an argument.
     */
    private final DownloadTaskDatabase taskStore;
    private final Context context;

    ApkDownloadController(Context context) {
        this.context = context;
        this.taskStore = DownloadTaskDatabase.getInstance(context);
    }

    /**
     * The flag is put into the task's int extras before setTaskStatus saves, so the flag and the
     * new status are written in the same saveTask call.
     */
    private void updateTaskStatus(ApkDownloadTask task, int status, int flag) {
        task.putIntExtra(decrypt_string.decrypt(new int[]{20966, 139, 135, 136, 147, 135, 138, 182,
                135, 147, 149, 131}), flag);
        setTaskStatus(task, status);
    }

    /**
     * Status here is written as a field value, not through setProgress, and both values are saved in
     * one update.
     */
    private void saveTaskProgress(ApkDownloadTask task, DownloadTaskDatabase store, int status, long progress) {
        task.putLongExtra(decrypt_string.decrypt(new int[]{56542, 170, 177, 170, 191, 178, 141, 183,
                164, 187}), progress);
        task.putIntExtra(decrypt_string.decrypt(new int[]{59147, 123, 121, 100, 108, 121, 110, 120,
                120}), status);
        store.saveTask(task);
    }

    /**
     * Status is kept in the task's progress field, and the saveTask call here is what persists it.
     */
    private void setTaskStatus(ApkDownloadTask task, int status) {
        task.setProgress(status);
        taskStore.saveTask(task);
    }

    int addTask(ApkDownloadTask task) {
        return taskStore.insertTask(task);
    }

    public ApkDownloadTask getTask(int taskId) {
        return taskStore.findTaskById(taskId);
    }

    public ApkDownloadTask getTaskByKey(String key) {
        return taskStore.findTaskByUrl(key);
    }

    public List<ApkDownloadTask> getAllTasks() {
        return taskStore.listAllTasks();
    }

    /**
     * The id is matched as a download id, not as the row id used by getTask. A missing task gives
     * null, which pauseTask turns into false.
     */
    boolean pauseTaskById(int taskId, int pauseCode) {
        ApkDownloadTask task = taskStore.findTaskByDownloadId(taskId);
        return pauseTask(task, pauseCode);
    }

    /**
     * Returns true only when a task with this row id exists and the save did not throw. Any
     * Throwable is logged and yields false.
     */
    boolean updateTaskProgress(int taskId, int status, long progress) {
        try {
            ApkDownloadTask task = taskStore.findTaskById(taskId);
            if (task != null) {
                saveTaskProgress(task, taskStore, status, progress);
                return true;
            }
        } catch (Throwable e) {
            Logger.logException(decrypt_string.decrypt(new int[]{14433, 20, 17, 5, 0, 21, 4, 49, 19, 14, 6, 19, 4, 18, 18, 65, 4, 19,
                    19}), e);
        }
        return false;
    }

    public boolean pauseTask(ApkDownloadTask task, int reason) {
        if (task == null) return false;

        try {
            // 32: paused
            ApkStateStore.getInstance().updateState(task.getPackageName(), 32, reason);
            updateTaskStatus(task, 32, reason);
            ApkReporter.reportTaskEvent(1100908, task);
            return true;
        } catch (Throwable t) {
            Logger.logException(decrypt_string.decrypt(new int[]{14556, 172, 189, 169, 175, 185, 136, 189, 175, 183, 252, 185, 174,
                    174}), t);
            return false;
        }
    }

    boolean cancelTask(ApkDownloadTask task, boolean deleteFile) {
        if (task == null) return false;

        try {
            // 64: cancelled
            ApkStateStore.getInstance().setState(task.getPackageName(), 64);
            // Status is saved before the notification and files are handled, so a failure in those
            // later steps leaves the task marked 64 while the method returns false.
            setTaskStatus(task, 64);

            // The notification tag and id are read from the task's extras, and manager.cancel
            // needs that same pair to find the notification.
            String tag = task.getStringExtra(decrypt_string.decrypt(new int[]{3289, 183, 182, 173, 176, 191, 160, 141, 184, 190}));
            int id = task.getIntExtra(decrypt_string.decrypt(new int[]{46924, 34, 35, 56, 37, 42, 53, 5, 40}));

            // Remove the download notification of this task
            NotificationManager manager = NotificationHelper.getNotificationManager(context);
            if (manager != null) {
                manager.cancel(tag, id);
            }

            if (deleteFile) {
                ApkFileHelper.deleteTaskFiles(task);
            }

            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    boolean pauseTaskByKey(String downloadKey, int reason) {
        return pauseTask(getTaskByKey(downloadKey), reason);
    }

    int getTaskIdByKey(String downloadKey, int taskType) {
        return taskStore.updateIntColumn(downloadKey, taskType);
    }

    /**
     * Filters the pending tasks in place, dropping any whose APK file is missing. A null or empty
     * list is returned as it is. For example, three pending tasks with one file deleted give back
     * a list of two.
     */
    List<ApkDownloadTask> getValidTasks() {
        List<ApkDownloadTask> list = taskStore.listPendingTasks();
        if (list != null && list.size() > 0) {
            Iterator<ApkDownloadTask> iterator = list.iterator();
            while (iterator.hasNext()) {
                ApkDownloadTask t = iterator.next();
                if (!ApkFileHelper.hasApkFile(t)) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    boolean installTaskById(int taskId) {
        // Looks the task up by position rather than by row id, then defers to installTask.
        ApkDownloadTask task = taskStore.findTaskByPosition(taskId);
        return installTask(task);
    }

    boolean installTask(ApkDownloadTask task) {
        // Status 8 is the value written below when the package is already installed, so a task
        // already at 8 is skipped and reports false.
        if (task == null || task.getProgress() == 8) return false;

        try {
            int state = ApkStateStore.getInstance().getInstalledStatus(context, task.getPackageName());
            // If the package is already installed, the task is only marked 8: no install service
            // is started and no event is reported.
            if (ApkStatus.isInstalled(state)) {
                setTaskStatus(task, 8);
            } else {
                // 128: installing, hand the package over to the install service
                ApkStateStore.getInstance().setState(task.getPackageName(), 128);
                task.setProgress(128);
                Intent intent = DownloadIntents.createInstallIntent(context, task);
                // A null intent means no service is started, but the event is still reported and
                // the method returns true.
                if (intent != null) {
                    context.startService(intent);
                }
                ApkReporter.reportTaskEvent(1100909, task);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    boolean installTaskByKey(String downloadKey) {
        ApkDownloadTask task = getTaskByKey(downloadKey);
        return installTask(task);
    }

    int updateTask(ApkDownloadTask task) {
        return taskStore.saveTask(task);
    }

    /**
     * These listings come straight from the database, and unlike getValidTasks they apply no file
     * check.
     */
    List<ApkDownloadTask> getActiveTasks() {
        return taskStore.listActiveTasks();
    }

    List<ApkDownloadTask> getFinishedTasks() {
        return taskStore.listFinishedTasks();
    }
}
