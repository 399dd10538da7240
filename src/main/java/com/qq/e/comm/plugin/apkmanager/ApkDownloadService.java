/*
 * Runs the logic behind an Android Service that downloads and installs APK tasks. onStartCommand
 * turns each incoming Intent into an ApkDownloadTask and hands it to startTask, which guards each
 * task description with a ReentrantLock and starts the download through ApkDownloadListener. A
 * download that fails with code 11 keeps its Intent in pendingIntents. When NetworkChangeReceiver
 * reports a network, those Intents are resent and a single delayed runNextTask is scheduled, which
 * resumes one earlier task and only on Wi-Fi. Task state lives in ApkDownloadController, which the
 * binder exposes to bound clients, while the static runningTaskIds and taskLocks are shared by
 * every instance in the process.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.pi.SVSD;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfigFlags;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.device.NetworkType;
import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.ads.comm.plugin.util.AdComponentNames;
import com.qq.ads.comm.plugin.util.FileSizeUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ApkDownloadService implements SVSD, NetworkChangeReceiver.NetworkListener {

    /**
     * Static, so every instance shares it; runNextTask and restoreTasks skip any task whose
     * description is listed here.
     */
    private static final ArrayList<String> runningTaskIds = new ArrayList();
    /**
     * One lock per task description, created lazily by getLock. An entry is dropped when its
     * download reports an error, and all entries are dropped in onDestroy.
     */
    private static final HashMap<String, ReentrantLock> taskLocks = new HashMap();
    /**
     * Expiry window read from plugin config in hours (default 24) and turned into milliseconds: 24
     * * 60 * 60 = 86400, times 1000L gives 86,400,000. runNextTask does not resume tasks stamped
     * before now minus this value.
     */
    private static long expireMillis = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{22791, 117, 99, 98, 115}), 24) * 60 * 60 * 1000L;
    private final Service service;
    private final Context context;
    private final ApkDownloadController taskStore;
    /**
     * Intents of downloads that failed with error code 11, keyed by task file name, so a later
     * failure with the same file name replaces the earlier entry.
     */
    private final ConcurrentHashMap<String, Intent> pendingIntents = new ConcurrentHashMap();
    /**
     * Creation time of this instance; runNextTask only resumes tasks whose timestamp is earlier
     * than this.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Makes restoreTasks act only once per instance.
     */
    private boolean tasksRestored;
    /**
     * Makes scheduleRun act only once per instance, whether or not a run was actually scheduled.
     */
    private boolean runScheduled;
    private NetworkChangeReceiver receiver;

    public ApkDownloadService(Service service) {
        this.service = service;
        this.context = this.service.getApplicationContext();
        this.taskStore = new ApkDownloadController(this.context);
    }

    /**
     * Returns the stored lock for a key or creates and stores one, so callers with the same
     * description share one lock until its entry is removed.
     */
    private ReentrantLock getLock(String key) {
        if (taskLocks.containsKey(key)) {
            return taskLocks.get(key);
        } else {
            ReentrantLock lock = new ReentrantLock();
            taskLocks.put(key, lock);
            return lock;
        }
    }

    private void dispatchTask(final ApkDownloadTask task) {
        // A non-zero progress means part of the file was already fetched, and this is reported
        // before the task is started again with a fresh install intent.
        if (task.getProgress() != 0) {
            TaskInfoCache.reportTask(4001005, task, 3, 202);
        }

        Intent intent = DownloadIntents.createInstallIntent(this.context, task);
        this.startTask(task, intent);
    }

    private void startTask(final ApkDownloadTask task,final Intent intent) {
        final ReentrantLock lock = this.getLock(task.getDescription());
        // A held lock means a download with the same description is in progress, so this request
        // is reported with code 5 and dropped instead of running twice.
        if (lock != null && lock.isLocked()) {
            ApkReporter.reportTaskEventWithCode(1100914, 5, task);
            Logger.logArgs(decrypt_string.decrypt(new int[]{19723, 127, 99, 110, 121, 110, 43, 98, 120, 43, 106, 103, 121, 110, 106, 111, 114, 43, 106, 43, 111, 100, 124, 101, 103, 100, 106, 111, 43, 124, 100, 121, 96, 110, 121, 43, 121, 126, 101, 101, 98, 101, 108}), new Object[0]);
        } else {
            // Recorded before the download starts, so runNextTask and restoreTasks will not pick
            // up this task.
            runningTaskIds.add(task.getDescription());
            ApkDownloadListener downloadListener = new ApkDownloadListener(new ApkDownloadHandler(this.context, task, intent, lock), new ApkInstaller(this.context, task), task) {
                @Override
                public void onError(int errCode, String errMsg) {
                    // Only error 11 keeps the Intent for resending when the network returns; after
                    // any other error it is not kept.
                    if (errCode == 11) {
                        ApkDownloadService.this.pendingIntents.put(task.getFileName(), intent);
                    }

                    // Removing the entry makes the next getLock for this description create a new,
                    // unlocked lock, so a retry is not refused.
                    ApkDownloadService.taskLocks.remove(task.getDescription());
                }
            };
            downloadListener.start();
        }
    }

    private void showConfirmDialog(final ApkDownloadTask task) {
        long totalSize = task.getLongExtra(decrypt_string.decrypt(new int[]{27872, 148, 143, 148, 129, 140, 179, 137, 154, 133}));
        String sizeText;
        // A size above zero is shown in megabytes; a zero or negative value falls back to a fixed
        // text.
        if (totalSize > 0L) {
            sizeText = String.format(decrypt_string.decrypt(new int[]{52703, 78551, 108632, 99113, 103672, 102864, 250, 172, 78550}), FileSizeUtil.formatMb(totalSize));
        } else {
            sizeText = decrypt_string.decrypt(new int[]{5295});
        }

        Object[] params = new Object[]{task.getDownloadUrl(), sizeText};
        String text = String.format(decrypt_string.decrypt(new int[]{29361, 70169, 77635, 81082, 130508, 66613, 86701, 148, 194, 86700, 71067, 81082, 130508, 76093, 69793, 148, 194, 101821, 129840, 68694, 68700, 81082, 130508, 75430}), params);
        // Cancel removes the task without deleting its file, and confirm starts it through
        // dispatchTask; each outcome is reported, and so is the showing of the dialog.
        ConfirmDialog.Callback listener = new ConfirmDialog.Callback() {
            @Override
            public void onCancel() {
                ApkDownloadService.this.taskStore.cancelTask(task, false);
                StatReporter.report(1130034, null);
            }

            @Override
            public void onConfirm() {
                ApkDownloadService.this.dispatchTask(task);
                StatReporter.report(1130033, null);
            }
        };
        ConfirmDialog.show(text, decrypt_string.decrypt(new int[]{12813, 84579, 113065}), decrypt_string.decrypt(new int[]{63145, 107903, 105249}), listener);
        StatReporter.report(1130032, null);
    }

    /**
     * Opens the ad activity with a fixed extra and the loader's config path.
     */
    private void startManagerActivity() {
        Intent intent = new Intent();
        intent.setClassName(this.context, AdComponentNames.getAdActivityName());
        intent.putExtra(decrypt_string.decrypt(new int[]{46322, 149, 150, 134, 173, 147, 145, 134, 155, 132, 155, 134, 139, 173, 150, 151, 158, 151, 149, 147, 134, 151, 173, 156, 147, 159, 151}), decrypt_string.decrypt(new int[]{11290, 126, 117, 109, 116, 118, 117, 123, 126, 87, 123, 116, 123, 125, 127}));
        String configPath = PluginManager.getInstance().getLoader().getConfigPath();
        intent.putExtra(decrypt_string.decrypt(new int[]{4831, 190, 175, 175, 182, 187}), configPath);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
        // non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    private void flushPendingIntents() {
        this.sendPendingIntents();
    }

    /**
     * Off Wi-Fi this only registers the network receiver and returns. On Wi-Fi it keeps active
     * tasks stamped before startTime and after now minus expireMillis that are not already
     * running, and picks the newest of them. Example: with startTime 1000 and stamps 500, 800 and
     * 1200, all inside the expiry window, 1200 is too new and 800 wins over 500.
     */
    private void runNextTask() {
        List<ApkDownloadTask> tasks = this.taskStore.getActiveTasks();
        if (tasks != null && !tasks.isEmpty()) {
            if (PluginManager.getInstance().getStore().getNetworkType() != NetworkType.WIFI) {
                ThreadUtil.post(new Runnable() {
                    public void run() {
                        ApkDownloadService.this.registerNetworkReceiver();
                    }
                });
            } else {
                long now = System.currentTimeMillis();
                long expireFrame = now - expireMillis;
                ApkDownloadTask selectedTask = null;

                for (ApkDownloadTask task : tasks) {
                    if (task == null) {
                        continue;
                    }
                    if (task.getTimestamp() < this.startTime && task.getTimestamp() > expireFrame && !runningTaskIds.contains(task.getDescription())) {
                        if (selectedTask == null || selectedTask.getTimestamp() < task.getTimestamp()) {
                            selectedTask = task;
                        }
                    }
                }

                if (selectedTask != null) {
                    // The flag is added before either branch, so it stays set even if the user
                    // later cancels the dialog.
                    selectedTask.addFlags(1);
                    // When the extended feature is on, the user must confirm before the download
                    // starts.
                    if (ApkConfigFlags.isFeatureExtended()) {
                        this.showConfirmDialog(selectedTask);
                    } else {
                        this.dispatchTask(selectedTask);
                    }
                }
            }
        }
    }

    /**
     * Each stored Intent is resent with its extra flag cleared. The map is cleared only after
     * every send succeeds, so if a send throws, all entries remain and their count goes into the
     * report.
     */
    private void sendPendingIntents() {
        if (!this.pendingIntents.isEmpty()) {
            try {
                for (Intent intent : pendingIntents.values()) {
                    DownloadIntents.setExtraFlag(intent, false);
                    this.service.startService(intent);
                }
                pendingIntents.clear();

            } catch (Throwable t) {
                String message = t.toString();
                Logger.logDebug(message);
                ReportParams params = new ReportParams();
                params.put(decrypt_string.decrypt(new int[]{56757, 216, 198, 210}), message);
                StatReporter.reportWithValue(100252, null, pendingIntents.size(), params);
            }
        }
    }

    ///网络监听
    private void registerNetworkReceiver() {
        // Registers at most one receiver. If registration throws, the field is reset so that a
        // later call can try again.
        if (this.receiver == null) {
            this.receiver = new NetworkChangeReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(decrypt_string.decrypt(new int[]{41981, 156, 147, 153, 143, 146, 148, 153, 211, 147, 152, 137, 211, 158, 146, 147, 147, 211, 190, 178, 179, 179, 184, 190, 169, 180, 171, 180, 169, 164, 162, 190, 181, 188, 179, 186, 184}));

            try {
                this.context.registerReceiver(this.receiver, intentFilter);
            } catch (Exception e) {
                this.receiver = null;
            }

            Logger.logArgs(decrypt_string.decrypt(new int[]{28051, 65915, 80927, 70338, 70479, 73509, 69010, 78828, 67902, 69174, 67749, 80891}), new Object[0]);
        }
    }

    /**
     * Runs once per instance: every finished task that is not currently running is paused by its
     * level with way 0.
     */
    private void restoreTasks() {
        if (!this.tasksRestored) {
            List<ApkDownloadTask> taskList = taskStore.getFinishedTasks();
            for (ApkDownloadTask task : taskList) {
                if (!runningTaskIds.contains(task.getDescription())) {
                    taskStore.pauseTaskById(task.getLevel(), 0);
                }
            }

            this.tasksRestored = true;
        }
    }

    /**
     * Schedules runNextTask once per instance, after a delay in seconds read from config (default
     * 60). The flag is set before the feature check, so if the feature is off, this instance never
     * schedules a run.
     */
    private void scheduleRun() {
        if (!runScheduled) {
            runScheduled = true;
            if (!ApkConfigFlags.isFeatureEnabled()) {
                return;
            }
            long interval = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{26753, 243, 229, 229, 245}), 60);
            ThreadPools.scheduledExecutorRef.schedule(new Runnable() {
                public void run() {
                    ApkDownloadService.this.runNextTask();
                }
            }, interval, TimeUnit.SECONDS);
        }
    }

    private void unregisterNetworkReceiver() {
        // Unregisters only a receiver that was registered, and clears the field so
        // registerNetworkReceiver can register one again.
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
            Logger.logArgs(decrypt_string.decrypt(new int[]{52727, 106017, 106623, 111270, 111403, 114497, 110070, 103304, 108890, 110162, 108737, 105375}), new Object[0]);
        }
    }

    @Override
    public void onNetworkAvailable() {
        ThreadPools.ioExecutor.submit(new Runnable() {
            public void run() {
                ApkDownloadService.this.flushPendingIntents();
            }
        });
        this.scheduleRun();
    }

    @Override
    public void onNetworkUnavailable() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate() {
        // Sends a stop broadcast through ApkActionReceiver when the service is created.
        ApkActionReceiver.sendStopBroadcast(this.context);
    }

    /**
     * Every path returns 2, START_NOT_STICKY, so the system does not recreate the service after
     * killing it unless start requests are pending. The checks run in this order: null, silent,
     * installed (schedules a run), manager action, update (restores tasks), and then a task
     * request.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return 2;
        } else if (DownloadIntents.isSilent(intent)) {
            return 2;
        } else if (DownloadIntents.isInstalled(intent)) {
            this.scheduleRun();
            return 2;
        } else {
            String action = intent.getAction();
            if (decrypt_string.decrypt(new int[]{56501, 214, 218, 216, 155, 196, 196, 155, 208, 155, 214, 218, 216, 216, 155, 244, 246, 225, 252, 250, 251, 234, 241, 250, 226, 251, 249, 250, 244, 241, 234, 249, 252, 230, 225}).equals(action)) {
                this.startManagerActivity();
                return 2;
            } else if (DownloadIntents.isUpdate(intent)) {
                this.restoreTasks();
                return 2;
            } else {
                boolean cancelled = DownloadIntents.isCancelled(intent);
                ApkDownloadTask task = ApkDownloadTask.fromBundle(DownloadIntents.getBundleExtra(intent));
                // A cancelled request is reported even when the bundle yields no task; a null task
                // then gets a second report with code 3.
                if (cancelled) {
                    ApkReporter.reportTaskEvent(1100913, task);
                }

                if (task == null) {
                    if (cancelled) {
                        ApkReporter.reportTaskEventWithCode(1100914, Integer.valueOf(3), task);
                    }

                    return 2;
                } else {
                    String currentTaskId = PluginManager.getInstance().getLoader().getCurrentTaskId();
                    String targetTaskId = DownloadIntents.getExtraString(intent);
                    // A mismatch between the loader's current task id and the id carried in the
                    // Intent is only reported, and the request still goes ahead.
                    if (!TextUtils.isEmpty(currentTaskId) && !TextUtils.isEmpty(targetTaskId) && !currentTaskId.equals(targetTaskId)) {
                        ApkReporter.reportSimpleEvent(2, currentTaskId + decrypt_string.decrypt(new int[]{32940, 143}) + targetTaskId);
                    }

                    int state = ApkStateStore.getInstance().getInstalledStatus(this.context, task.getDescription()); // 获取下载状态
                    // A task that the state store already shows as downloading is reported with
                    // code 4 and not started again.
                    if (ApkStatus.isDownloading(state)) {
                        ApkReporter.reportTaskEventWithCode(1100914, Integer.valueOf(4), task);
                        return 2;
                    } else {
                        // Registered before the download starts, so that a returning network
                        // reaches onNetworkAvailable.
                        this.registerNetworkReceiver();
                        if (DownloadIntents.isFromPause(intent) && !pendingIntents.isEmpty()) { // 从暂停恢复时移除该任务待重发的 Intent
                            pendingIntents.remove(task.getFileName());
                        }

                        this.startTask(task, intent);
                        return 2;
                    }
                }
            }
        }
    }

    public void onDestroy() {
        // The map is static, so clearing it also drops locks taken through other instances.
        taskLocks.clear();
        unregisterNetworkReceiver();
    }

    public void onLowMemory() {
    }

    public void onRebind(Intent intent) {
    }

    public void onTaskRemoved(Intent rootIntent) {
    }

    public void onTrimMemory(int level) {
    }

    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder instance.
        Logger.logArgs(decrypt_string.decrypt(new int[]{45912, 23, 54, 26, 49, 54, 60, 120}), new Object[0]);
        return new ApkDownloadBinder();
    }

    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind on later binds, and onRebind does
        // nothing here.
        return true;
    }

    /**
     * Binder interface that forwards each call to taskStore or ApkStateStore under the names of
     * IApkDownloadService. The pauses (launchTask, isTaskPaused) always pass way 1.
     */
    private class ApkDownloadBinder extends IApkDownloadService.Stub {

        @Override
        public int enqueueTask(ApkDownloadTask task) throws RemoteException {
            return ApkDownloadService.this.taskStore.addTask(task);
        }

        @Override
        public int queryStatusWithCode(String description, int level) throws RemoteException {
            return ApkDownloadService.this.taskStore.getTaskIdByKey(description, level);
        }

        @Override
        public ApkDownloadTask getTaskByUrl(String description) throws RemoteException {
            return ApkDownloadService.this.taskStore.getTaskByKey(description);
        }

        @Override
        public int getTaskStatus(ApkDownloadTask task) throws RemoteException {
            return ApkDownloadService.this.taskStore.updateTask(task);
        }

        @Override
        public boolean isInstalled(String description) throws RemoteException {
            return ApkDownloadService.this.taskStore.installTaskByKey(description);
        }

        @Override
        public boolean isTaskFinished(int taskId) throws RemoteException {
            return ApkDownloadService.this.taskStore.installTaskById(taskId);
        }

        @Override
        public boolean cancelTask(ApkDownloadTask task) throws RemoteException {
            return ApkDownloadService.this.taskStore.installTask(task);
        }

        @Override
        public int queryStatus(String description) throws RemoteException {
            return ApkStateStore.getInstance().getProgressIfDone(ApkDownloadService.this.context, description);
        }

        @Override
        public int getInstalledVersion(String description) throws RemoteException {
            return ApkStateStore.getInstance().getInstalledStatus(ApkDownloadService.this.context, description);
        }

        /**
         * Unlike launchTask and isTaskPaused, this passes the caller's way through unchanged.
         */
        @Override
        public boolean hasStatus(String description, int way) throws RemoteException {
            return ApkDownloadService.this.taskStore.pauseTaskByKey(description, way);
        }

        @Override
        public boolean launchTask(ApkDownloadTask task) throws RemoteException {
            return ApkDownloadService.this.taskStore.pauseTask(task, 1);
        }

        @Override
        public boolean isTaskPaused(int level) throws RemoteException {
            return ApkDownloadService.this.taskStore.pauseTaskById(level, 1);
        }

        /**
         * This overload forwards to cancelTask and passes deleteFile through unchanged.
         */
        @Override
        public boolean enqueueTask(ApkDownloadTask task, boolean deleteFile) throws RemoteException {
            return ApkDownloadService.this.taskStore.cancelTask(task, deleteFile);
        }

        @Override
        public ApkDownloadTask getTask(int level) throws RemoteException {
            return ApkDownloadService.this.taskStore.getTask(level);
        }

        @Override
        public List<ApkDownloadTask> getDownloadingTasks() throws RemoteException {
            return ApkDownloadService.this.taskStore.getAllTasks();
        }

        @Override
        public List<ApkDownloadTask> getTaskList() throws RemoteException {
            return ApkDownloadService.this.taskStore.getValidTasks();
        }

        @Override
        public List<ApkDownloadTask> getPendingTasks() throws RemoteException {
            return ApkDownloadService.this.taskStore.getActiveTasks();
        }

        /**
         * Passes the id, level and new progress value through to the controller in the same order.
         */
        @Override
        public boolean updateTask(int taskId, int level, long progress) throws RemoteException {
            return ApkDownloadService.this.taskStore.updateTaskProgress(taskId, level, progress);
        }
    }
}
