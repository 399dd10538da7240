/*
 * Runs one APK download job from start to finish. run() takes the shared lock, and runDownload
 * then checks the task, prepares the storage directory and target file, and reconciles any
 * existing file with the stored state. It then drives a segmented download wrapped in a retrying
 * task. Each pass builds a fresh Downloader, registers a state-store listener that turns pause and
 * cancel states into calls on it, and sends progress to the state store, the notification and the
 * caller's callback. Each outcome is sorted into a result code, and flag bits may allow one extra
 * pass. The final state goes to ApkStateStore and DownloadTaskDatabase, then the notification and
 * ConnectCallback.onResult.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.check.DefaultTaskChecker;
import com.qq.e.comm.plugin.apkmanager.check.TaskChecker;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfigFlags;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.notification.DownloadCallback;
import com.qq.e.comm.plugin.apkmanager.notification.DownloadNotifier;
import com.qq.e.comm.plugin.apkmanager.notification.NotificationIntents;
import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.device.NetworkType;
import com.qq.e.comm.plugin.downloader.DownloadRequest;
import com.qq.e.comm.plugin.downloader.retry.RetryStrategy;
import com.qq.e.comm.plugin.download.retry.RetryingTask;
import com.qq.e.comm.plugin.download.DownloadCodes;
import com.qq.e.comm.plugin.download.DownloadConfigSource;
import com.qq.e.comm.plugin.download.SegmentedDownloadTask;
import com.qq.e.comm.plugin.download.Downloader;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsManager;
import com.qq.e.comm.plugin.edgeanalytics.EdgeReportFactory;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.ads.comm.plugin.util.CacheCleaner;
import com.qq.ads.comm.plugin.util.CacheKeyUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.SystemUtil;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

class ApkDownloadHandler implements ApkDownloadJob {
    private final Context context;
    private final ApkDownloadTask downloadTask;
    private final Intent intent;
    /**
     * May be null; every helper that calls it first copies it into a local and skips the call when
     * that local is null.
     */
    private ApkDownloadJob.ConnectCallback listener;
    // 用于给调用者报告下载成功或者失败
    private final Lock lock;// 用于锁下载中任务的锁
    /**
     * Notification controller built by initDownloader; methods reach it through getDownloader so
     * the icon future can be attached on first use.
     */
    private DownloadCallback downloader;
    /**
     * Stays 0 until the first progress callback reports a total. That callback stores the total in
     * the task extra and saves the task. The field is never reset between passes, so a retry pass
     * does not save the total again.
     */
    private long totalBytes = 0;// 总字节数
    /**
     * Network type read once at construction. It is passed to reports, and startDownload's stats
     * pick a stat id depending on whether it equals NetworkType.DEFAULT.
     */
    private final NetworkType appConfig;
    /**
     * Built from the network type; its resolveStatus() value is handed to every
     * SegmentedDownloadTask, and its status field is added to reports.
     */
    private final EdgeStatusResolver requestParams;
    private final TaskChecker installChecker;
    /**
     * Listener registered for the current pass only; startDownload removes the previous one before
     * registering a new one.
     */
    private ApkDownloadListener downloadCallback;
    /**
     * Null until getDownloader sees a non-empty hash; after that it is submitted only once.
     */
    private Future<Bitmap> iconFuture;

    /**
     * The three fields that initDownloader reads (context, downloadTask, intent) are assigned
     * before it is called.
     */
    public ApkDownloadHandler(Context context, ApkDownloadTask apkDownloadTask, Intent intent, Lock lock) {
        this.context = context;
        appConfig = PluginManager.getInstance().getStore().getNetworkType();
        requestParams = new EdgeStatusResolver(appConfig);
        installChecker = new DefaultTaskChecker();
        this.downloadTask = apkDownloadTask;
        this.intent = intent;
        initDownloader();
        this.lock = lock;
    }

    /**
     * Returns 0 when a download should go ahead, or 7, 8 or 9 when the re-read stored status says
     * downloading, installing or installed. A usable file on disk sets state 8. An unusable file
     * is deleted and the task reset, and a missing file whose stored status says installed also
     * resets the task. On 0 the task is marked as state 4 and written to the database.
     */
    private int handleExistingFile(File apkFile, ApkDownloadTask downloadTask) {
        int currentStatus = ApkStateStore.getInstance().getInstalledStatus(context, downloadTask.getDescription());
        Logger.d(decrypt_string.decrypt(new int[]{38331, 216, 211, 222, 216, 208, 155, 218, 203, 208, 155, 200, 207, 218, 207, 206, 200, 129}) + currentStatus);
        if (apkFile.exists()) {
            if (ApkFileHelper.isApkUsable(apkFile, downloadTask.getDescription(), context)) {
                // Holds the length stored on the database record, or 0 when there is no record.
                // The byte report fires only when a stored length exists and differs from the
                // file, e.g. 5,000,000 stored versus 4,800,000 on disk.
                long unsupported = 0;
                ApkDownloadTask task = DownloadTaskDatabase.getInstance(context).findTaskByUrl(downloadTask.getDescription());
                if (task != null) {
                    unsupported = task.getLongExtra(decrypt_string.decrypt(new int[]{52738, 118, 109, 118, 99, 110, 81, 107, 120, 103}));
                }
                long fileSize = apkFile.length();
                if (unsupported > 0 && unsupported != fileSize) {
                    ApkReporter.reportDownloadBytes(task, unsupported, fileSize);
                }
                Logger.d(decrypt_string.decrypt(new int[]{18582, 247, 230, 253, 182, 243, 238, 255, 229, 226, 182, 247, 248, 242, 182, 224, 247, 250, 255, 242}));
                // Sets state 8 so that the status re-read below reflects the usable file and the
                // method returns early rather than downloading again.
                ApkStateStore.getInstance().setState(downloadTask.getDescription(), 8);
            } else {
                apkFile.delete();
                // 文件删除后，重置任务，重新下载
                resetTask(downloadTask);
            }
        } else if (ApkStatus.isInstalled(currentStatus)) {
            // 此时认为文件已经被删除，重置任务，重新下载
            resetTask(downloadTask);
        }

        // Re-read because the branches above may have changed the stored state through setState or
        // resetTask.
        int latestStatus = ApkStateStore.getInstance().getInstalledStatus(context, downloadTask.getDescription());
        Logger.d(decrypt_string.decrypt(new int[]{45541, 132, 131, 145, 128, 151, 197, 134, 141, 128, 134, 142, 197, 150, 145, 132, 145, 144, 150, 197, 140, 150, 223}) + latestStatus + decrypt_string.decrypt(new int[]{37336, 248}) + downloadTask.getProgress());

        if (ApkStatus.isDownloading(latestStatus)) {
            // 任务正在下载中
            return 7;
        } else if (ApkStatus.isInstalling(latestStatus)) {
            // 任务正在安装中
            return 8;
        } else if (ApkStatus.isInstalled(latestStatus)) {
            // 任务已经安装过，不再重复下载
            return 9;
        }

        // The existing record, if any, is looked up by the task's description, which serves as its
        // key throughout this class.
        DownloadTaskDatabase databse = DownloadTaskDatabase.getInstance(context);
        ApkDownloadTask oldTask = databse.findTaskByUrl(downloadTask.getDescription());
        // Deletes the new task's files only when an old record exists and the hashed file names
        // differ.
        removeOldTask(oldTask, downloadTask, apkFile);
        // Only state 0, as set by resetTask or a never-seen task, gets the progress reset and the
        // start report. The report id differs when an old record shows a completed download.
        if (latestStatus == 0) {
            // 正式开始下载前，认为文件已经准备完毕
            notifyStatusChanged(3);
            Logger.d(decrypt_string.decrypt(new int[]{28270, 28, 11, 29, 11, 26, 78, 10, 1, 25, 0, 2, 1, 15, 10, 78, 26, 15, 29, 5, 78, 30, 28, 1, 9, 28, 11, 29, 29, 78, 15, 0, 10, 78, 26, 1, 26, 15, 2}));
            // 重置任务进度
            downloadTask.putIntExtra(decrypt_string.decrypt(new int[]{21585, 33, 35, 62, 54, 35, 52, 34, 34}), 0);
            ApkStateStore.getInstance().resetProgress(downloadTask.getDescription());
            if (oldTask != null && ApkFileHelper.hasCompletedDownload(downloadTask)) {
                TaskInfoCache.reportTask(4001005, downloadTask, 1, 103);
            } else {
                TaskInfoCache.reportTask(4001001, downloadTask);
            }
        }
        Logger.d(decrypt_string.decrypt(new int[]{43337, 58, 44, 61, 105, 45, 38, 62, 39, 37, 38, 40, 45, 105, 61, 40, 58, 34, 105, 61, 38, 105, 45, 38, 62, 39, 37, 38, 40, 45, 32, 39, 46}));
        // 表明任务开始下载
        ApkStateStore.getInstance().setState(downloadTask.getDescription(), 4);
        // 更新任务状态
        downloadTask.setProgress(4);
        // Updates the existing record or inserts a new one; the same choice saveTask makes.
        if (oldTask != null) {
            // 保持原有优先级
            downloadTask.setLevel(oldTask.getLevel());
            // 保存任务信息
            databse.saveTask(downloadTask);
        } else {
            // 任务之前未出现过
            databse.insertTask(downloadTask);
        }
        return 0;
    }

    /**
     * Called once per pass, so every attempt writes into tempFile through a new
     * SegmentedDownloadTask on the IO pool. Files are prepared before the segmented task is
     * wrapped in a RetryingTask sized by the APK size.
     */
    private Downloader createDownloadTask(ApkDownloadTask apkDownloadTask, File tempFile) {
        SegmentedDownloadTask fileDownloader = new SegmentedDownloadTask(apkDownloadTask.getFileName(), tempFile, requestParams.resolveStatus(), new DownloadConfigSource.Builder().setExecutor(ThreadPools.ioExecutor).build(), false, ApkConfigFlags.getLevelName());
        fileDownloader.prepareFiles(true);
        return new RetryingTask(fileDownloader,
        		new RetryStrategy(apkDownloadTask.getApkSize()));
    }

    // 检查任务是否可以开始执行
    private int checkTask(ApkDownloadTask task) {
        // Only paused tasks are checked; any other task always returns 0. shouldDelete is tested
        // before canResume, so a task marked for deletion returns 2 even if it could resume.
        if (task.isPaused()) {
            if (installChecker.shouldDelete(task)) {
                deleteTask(task);
                return 2;
            }
            if (!installChecker.canResume(task)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Returns 5 when no root directory is available and 6 when creating it fails. A directory that
     * already exists returns 0 with no further check.
     */
    private int prepareDirectory() {
        File tempDir = FileUtils.getCheckedRootSubDir();
        if (tempDir == null) {
            return 5;  // 文件目录不存在
        } else if (!tempDir.exists()) {
            if (!tempDir.mkdirs()) {
                return 6; // 文件目录创建失败
            }
        }
        return 0;
    }

    /**
     * Categories are tested in a fixed order: paused, stopped, network, out of space. A code
     * matching several categories gets the first message, and any other code gets the last one.
     */
    private String getErrorMessage(int code) {
        if (DownloadCodes.isPaused(code)) {
            return decrypt_string.decrypt(new int[]{46908, 80098, 119961, 124172, 80108, 78617, 123514, 116845, 117216, 84016, 119230, 124768, 129335, 79937, 84016, 116613, 124615, 80101, 75504, 117211, 117201, 84029});
        } else if (DownloadCodes.isStopped(code)) {
            return decrypt_string.decrypt(new int[]{48115, 124417, 122225, 125871});
        } else if (DownloadCodes.isNetworkError(code)) {
            return decrypt_string.decrypt(new int[]{10761, 89346, 108414, 85356, 87384, 87253, 97267, 114663, 111249, 91279, 120069, 95714, 96690, 82633, 85484, 87384, 87253, 82282, 95281, 97799, 88752, 107984, 113605, 113604, 106972, 97838, 120072});
        } else if (DownloadCodes.isOutOfSpace(code)) {
            return decrypt_string.decrypt(new int[]{49256, 105264, 102592, 103177, 101989, 103303, 111936, 107134, 82029, 105264, 102592, 113170, 87452, 101989, 85467, 81764, 106371, 103379, 108712, 108429, 105264, 102592, 103177, 111326, 106601, 103526, 110801, 85937, 86436, 86437, 84925, 103503, 81769});
        } else {
            return decrypt_string.decrypt(new int[]{7722, 92469, 102013, 98196, 123174, 86049, 102743, 83739, 103183, 86188, 123174, 91175, 84516, 93843, 102899, 102374, 102375, 103935, 84493});
        }
    }

    /**
     * A SQLException is ignored, so a failed delete leaves the record in place and the method
     * returns normally.
     */
    private void deleteTask(ApkDownloadTask task) {
        try {
            DownloadTaskDatabase.getInstance(context).deleteTask(task);
        } catch (SQLException e) {
        }
    }

    /**
     * The lock is shared with other jobs, so only one download runs at a time. Any Throwable from
     * runDownload is reported as result code 1 with the exception's message, which can be null.
     */
    private void download(ApkDownloadTask task) {
        try {
            lock.lockInterruptibly();
            Logger.d(decrypt_string.decrypt(new int[]{26978, 6, 13, 21, 12, 14, 13, 3, 6, 66, 17, 22, 3, 16, 22}));
            ApkReporter.reportTaskEvent(1100902, downloadTask);
            runDownload(task);
        } catch (Throwable exception) {
            reportStatus(1, exception.getMessage());
        } finally {
            Logger.d(decrypt_string.decrypt(new int[]{44363, 47, 36, 60, 37, 39, 36, 42, 47, 107, 56, 63, 36, 59}));
            lock.unlock();
        }
    }

    private void reportStatus(int errorCode, String message) {
        reportStatusWithFile(errorCode, message, null);
    }

    /**
     * Sends the same code and message to the install report, the task info cache and the caller's
     * callback, in that order. apkFile is null for failures that happen before a target file is
     * known.
     */
    private void reportStatusWithFile(int errorCode, String message, File apkFile) {
        ApkReporter.reportInstallResult(errorCode, message, downloadTask, apkFile);
        TaskInfoCache.reportCode(errorCode, downloadTask);
        ApkDownloadJob.ConnectCallback callback = listener;
        if (callback != null) {
            callback.onResult(errorCode, message, apkFile);
        }
    }

    private void reportProgress(long bytesRead, long totalSize) {
        getDownloader().onProgress(bytesRead, totalSize);
    }

    /**
     * Reads an int of flag bits, defaulting to 0, in which case no retry is ever allowed.
     * runDownload tests bit 16 for cache trimming, bit 32 for retryable failures, and the
     * archive-check code bits.
     */
    private int getFlags() {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{45495, 214, 222, 197, 218, 196, 193}), 0);
    }

    private void onProgress(long downloadedProgress, long totalProgress) {
        ApkDownloadJob.ConnectCallback callback = listener;
        if (callback != null) {
            callback.onProgress(downloadedProgress, totalProgress);
        }
    }

    /**
     * Status 0 shows success. A cancelled download leaves the notification as it is. Stopped or
     * paused shows a retry with a message, and every other code shows a failure.
     */
    private void notifyStatusText(int statusCode) {
        if (statusCode == 0) {
            getDownloader().onSuccess();
        } else if (DownloadCodes.isCancelled(statusCode)) {
            // 已取消时不更新通知
        } else if (DownloadCodes.isStopped(statusCode) || DownloadCodes.isPaused(statusCode)) {
            getDownloader().onRetry(getErrorMessage(statusCode));
        } else {
            getDownloader().onFailure(getErrorMessage(statusCode));
        }
    }

    /**
     * Preserves the level of an existing record, as handleExistingFile does. SQLException is
     * ignored so a progress callback is not broken by a database failure.
     */
    private void saveTask(ApkDownloadTask task) {
        try {
            DownloadTaskDatabase database = DownloadTaskDatabase.getInstance(context);
            ApkDownloadTask oldTask = database.findTaskByUrl(task.getDescription());
            if (oldTask != null) {
                task.setLevel(oldTask.getLevel());
                database.saveTask(task);
            } else {
                database.insertTask(task);
            }
        } catch (SQLException e) {
        }
    }

    private void reportStats(Downloader fileDownloader, ApkDownloadTask apkDownloadTask) {
        // Reports speed only for a status of 0 with a non-zero downloaded length and elapsed time,
        // so the division below never divides by zero.
        if (fileDownloader.getStatusFlags() == 0 && !(fileDownloader.getDownloadedLength() == 0 || fileDownloader.getElapsedTime() == 0)) {
            ReportEvent reportEvent = new ReportEvent(10000001);
            // For example, 2,048,000 bytes with an elapsed time of 1000 gives 2,048,000,000 /
            // 1,024,000 = 2000. The product is computed in long before the int cast.
            int speed = (int) ((fileDownloader.getDownloadedLength() * 1000) / (fileDownloader.getElapsedTime() * 1024));
            reportEvent.setValue(speed);
            reportEvent.setContext(ReportContext.from(apkDownloadTask.getAdData()));
            reportEvent.getContext().setUrl(fileDownloader.getUrl());
            EdgeAnalyticsManager.getInstance().addEvent(reportEvent, false);
            EdgeAnalyticsManager.getInstance().submit(EdgeReportFactory.buildDefaultReport());
            ReportParams reportParams = new ReportParams();
            reportParams.put(decrypt_string.decrypt(new int[]{10625, 229, 224, 245, 224, 179}), requestParams.status);
            reportParams.put(decrypt_string.decrypt(new int[]{5529, 253, 248, 237, 248}), Integer.valueOf(speed));
            if (fileDownloader.getLastError() != null) {
                reportParams.put(decrypt_string.decrypt(new int[]{45394, 63, 33, 53}), fileDownloader.getLastError().toString());
            }
            ApkReporter.reportWithParams(apkDownloadTask, 1100935, fileDownloader.getThreadCount(), appConfig.getStatus(), reportParams);
            RequestParams speedParams = new RequestParams(appConfig.equals(NetworkType.DEFAULT) ? 2130103 : 2130104);
            speedParams.setValue((long) speed).setUrl(fileDownloader.getUrl());
            StatReporter.report(speedParams);
        }
    }

    /**
     * Maps the directory and file failure codes 4, 5 and 6 to notification status codes; anything
     * else returns 0. In this class it is only called with 4, 5 or 6.
     */
    private int mapErrorCode(int error) {
        switch (error) {
            case 4:
                return 4096;
            case 5:
                return 1024;
            case 6:
                return 2048;
        }
        return 0;
    }

    private DownloadCallback getDownloader() {
        // When the hash is empty iconFuture stays null, so every later call checks again; once it
        // is set, the load is never submitted again.
        if (iconFuture == null) {
            if (!TextUtils.isEmpty(downloadTask.getHash())) {
                iconFuture = ThreadPools.ioExecutor.submit(new BitmapLoadTask(downloadTask.getHash()));
                downloader.setCoverFuture(iconFuture);
            }
        }
        return downloader;
    }

    /**
     * Builds this pass's Downloader and wires it to the state store and progress reporting; the
     * caller then calls start() on it.
     */
    private Downloader startDownload(final ApkDownloadTask apkDownloadTask, File file) {
        final String downloadTaskId = apkDownloadTask.getDescription();
        final Downloader createDownloadTask = createDownloadTask(apkDownloadTask, file);
        // The listener from an earlier pass is removed first. Otherwise pause or cancel events
        // would also reach the previous Downloader.
        if (downloadCallback != null) {
            ApkStateStore.getInstance().removeListener(downloadTaskId, downloadCallback);
        }
        downloadCallback = new ApkDownloadListener() {
            @Override
            public void onStatusChanged(String taskId, int status, int progress, long length) {
                // Ignores events for other tasks. Status 32 pauses and 64 cancels, the same values
                // updateTaskStatus writes for paused or stopped and for cancelled.
                if (!TextUtils.isEmpty(downloadTaskId) && downloadTaskId.equals(taskId)) {
                    if (status == 32) {
                        createDownloadTask.pause();
                    } else if (status == 64) {
                        createDownloadTask.cancel();
                    }
                }
            }
        };
        ApkStateStore.getInstance().addListener(downloadTaskId, downloadCallback);
        createDownloadTask.setProgressListener(new DownloadRequest() {
            @Override
            public void onProgress(long downloaded, long total) {
                int progress;
                ApkDownloadHandler.this.reportProgress(downloaded, total);
                // A total of 0 or less gives 0 instead of dividing by zero; otherwise 30 of 120
                // bytes gives (100 * 30) / 120 = 25.
                if (total <= 0) {
                    progress = 0;
                } else {
                    progress = (int) ((100 * downloaded) / total);
                }
                // A stored status of 128 seen during progress is switched back to 4, the value
                // handleExistingFile sets when a download starts.
                if (ApkStateStore.getInstance().getStatus(context, downloadTaskId, false) == 128) {
                    ApkStateStore.getInstance().setState(apkDownloadTask.getDescription(), 4);
                }
                ApkStateStore.getInstance().updateProgress(apkDownloadTask.getDescription(), progress, total);
                apkDownloadTask.putIntExtra(decrypt_string.decrypt(new int[]{41169, 161, 163, 190, 182, 163, 180, 162, 162}), progress);
                if (totalBytes == 0) {
                    totalBytes = total;
                    apkDownloadTask.putLongExtra(decrypt_string.decrypt(new int[]{40858, 238, 245, 238, 251, 246, 201, 243, 224, 255}), total);
                    saveTask(apkDownloadTask);
                }
                ApkDownloadHandler.this.onProgress(downloaded, total);
            }
        });
        return createDownloadTask;
    }

    /**
     * Clears the progress extra and the stored progress, and sets state 0. State 0 is what makes
     * handleExistingFile take its fresh-start branch.
     */
    private void resetTask(ApkDownloadTask downloadTask) {
        downloadTask.putIntExtra(decrypt_string.decrypt(new int[]{4354, 114, 112, 109, 101, 112, 103, 113, 113}), 0);
        ApkStateStore.getInstance().updateProgress(downloadTask.getDescription(), 0, 0);
        ApkStateStore.getInstance().setState(downloadTask.getDescription(), 0);
        Logger.d(decrypt_string.decrypt(new int[]{35437, 31, 8, 30, 8, 25, 77, 29, 31, 2, 10, 31, 8, 30, 30}));
    }

    private void applyIcon() {
        // Does not wait for the load: an unfinished future leaves the icon unset, and any
        // exception from get() is ignored.
        if (iconFuture != null && iconFuture.isDone()) {
            try {
                downloadTask.setIcon(iconFuture.get());
            } catch (Exception e) {
            }
        }
    }

    /**
     * The notification gets its intents from the launching intent, the task and the context.
     */
    private void initDownloader() {
        downloader = new DownloadNotifier(context, downloadTask);
        downloader.setIntentProvider(new NotificationIntents(intent, downloadTask, context));
    }

    private void updateTaskStatus(ApkDownloadTask task, int downloadStatusCode) {
        // Maps the download status to a task state: 0 to 8, paused or stopped to 32, cancelled to
        // 64, and anything else to 16.
        int statusCode;
        if (downloadStatusCode == 0) {
            statusCode = 8;
        } else if (DownloadCodes.isPaused(downloadStatusCode) || DownloadCodes.isStopped(downloadStatusCode)) {
            statusCode = 32;
        } else if (DownloadCodes.isCancelled(downloadStatusCode)) {
            statusCode = 64;
        } else {
            statusCode = 16;
        }
        ApkStateStore.getInstance().setState(task.getDescription(), statusCode);
        task.setProgress(statusCode);
        // runDownload sets the status to 8 after a failed archive check, so that case deletes the
        // record; every other status saves it.
        if (downloadStatusCode == 8) {
            DownloadTaskDatabase.getInstance(context).deleteTask(task);
        } else {
            DownloadTaskDatabase.getInstance(context).saveTask(task);
        }
    }

    @Override
    public void setListener(ConnectCallback callback) {
        listener = callback;
    }

    @Override
    public void run() {
        // The whole job runs on the calling thread, under the lock.
        download(downloadTask);
    }

    private void runDownload(ApkDownloadTask apkDownloadTask) {
        int dirStatus;
        notifyStatusChanged(1);  // APK下载：任务状态更改为开始

        int checkTaskResult = checkTask(apkDownloadTask);  // 检查任务是否可以开始执行
        // The same message is used for every early return below.
        String resultMessage = decrypt_string.decrypt(new int[]{56095});

        // A non-zero result from checkTask (2 or 3) ends the job before any notification is shown.
        if (checkTaskResult != 0) {
            reportStatus(checkTaskResult, resultMessage);
            return;
        }

        dirStatus = prepareDirectory();

        // Directory failures update the notification with the mapped status, then report the code
        // 5 or 6 itself.
        if (dirStatus != 0) {
            // 目录不可用时，将错误码映射为通知栏状态
            notifyStatusText(mapErrorCode(dirStatus));
            reportStatus(dirStatus, resultMessage);
            return;
        }

        File tempFile = ApkFileHelper.getTaskFile(apkDownloadTask);
        if (tempFile == null) {
            // APK下载：取得文件失败
            notifyStatusText(mapErrorCode(4));  // APK下载：状态通告
            reportStatus(4, resultMessage);
            return;
        }

        notifyStatusChanged(2);
        int handleStatus = handleExistingFile(tempFile, apkDownloadTask);
        Logger.d(decrypt_string.decrypt(new int[]{22081, 34, 41, 36, 34, 42, 97, 32, 49, 42, 97, 39, 40, 45, 36, 97, 51, 36, 50, 52, 45, 53, 123}) + handleStatus);
        // A non-zero status here (7, 8 or 9) means the task is already downloading, installing or
        // installed; the file is passed along with the report.
        if (handleStatus != 0) {
            reportStatusWithFile(handleStatus, resultMessage, tempFile);
            return;
        }

        // 是否需要重试一次，最多重试一次
        int retry = 0;
        // Keeps the result code of the pass that caused a retry; it stays 0 when no retry
        // happened.
        int retryReason = 0;
        Downloader task;
        int downloadStatusCode;
        long requiredBytes;
        int resultCode;
        String logMessage;
        do {
            notifyStatusChanged(4);
            startDownloader();

            // Recorded before each pass; markFinish later decides whether an archive failure is
            // reported.
            DownloadRecorder.markStart(tempFile);

            task = startDownload(apkDownloadTask, tempFile);

            if (retry == 0) {
                ReportParams reportParams = new ReportParams();
                reportParams.put(decrypt_string.decrypt(new int[]{58719, 59, 62, 43, 62, 109}), requestParams.status);
                // The start-of-download report is sent on the first pass only.
                ApkReporter.reportWithParams(apkDownloadTask, 1100936, task.getThreadCount(), appConfig.getStatus(), reportParams);
            }

            task.start();

            downloadStatusCode = task.getStatusFlags();

            reportStats(task, apkDownloadTask);

            Logger.d(decrypt_string.decrypt(new int[]{16255, 27, 16, 8, 17, 19, 16, 30, 27, 95, 28, 16, 27, 26, 69}) + downloadStatusCode + decrypt_string.decrypt(new int[]{32463, 227, 171, 160, 184, 161, 163, 160, 174, 171, 239, 162, 170, 188, 188, 174, 168, 170, 245}) + task.getErrorMessage());

            logMessage = task.getErrorMessage();
            // Twice the total length is the space demanded in the out-of-space check below.
            requiredBytes = task.getTotalLength() * 2;
            if (downloadStatusCode == 0) {
                notifyStatusChanged(6);
                boolean logException = DownloadRecorder.markFinish(apkDownloadTask, task, tempFile);
                Pair<Integer, String> archiveCheckResult = ApkFileHelper.checkApkArchive(tempFile, apkDownloadTask.getDescription(), context);
                // A non-zero first value means the downloaded archive failed the check. The file
                // is deleted, and the job ends with result 12 unless a retry is allowed.
                if (archiveCheckResult.first.intValue() != 0) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    // 检查返回状态是否包含需要重试的状态
                    if (retry == 0 && (getFlags() & archiveCheckResult.first.intValue()) > 0) {
                        retry = 1;
                    } else {
                        retry = 0;
                    }
                    // Forces status 8 so updateTaskStatus deletes the database record.
                    downloadStatusCode = 8;
                    String separator = decrypt_string.decrypt(new int[]{53430, 141});
                    logMessage = decrypt_string.decrypt(new int[]{30714, 153, 149, 158, 159, 199}) + archiveCheckResult.first + separator + archiveCheckResult.second + separator + task.getContentType();
                    if (logException) {
                        ApkReporter.reportDownloadError(apkDownloadTask, archiveCheckResult.first.intValue(), logMessage);
                    }
                    resultCode = 12;
                } else {
                    // Success: the icon is applied if it is already loaded, result 0, no retry.
                    applyIcon();
                    resultCode = 0;
                    retry = 0;
                }
            } else if (DownloadCodes.isNetworkError(downloadStatusCode)) {
                resultCode = 11;
                retry = 0;
            } else if (DownloadCodes.isStopped(downloadStatusCode)) {
                resultCode = 13;
                retry = 0;
            } else if (!DownloadCodes.isOutOfSpace(downloadStatusCode)) {
                // A retry needs three things: the first pass, a status that DownloadCodes calls
                // retryable, and flag bit 32 set.
                if ((retry != 0 || !DownloadCodes.isRetryable(downloadStatusCode)) || (getFlags() & 32) <= 0) {
                    retry = 0;
                } else {
                    retry = 1;
                }
                resultCode = 10;
            } else {
                // Out of space. When the doubled length exceeds free space, the cache can be
                // trimmed and one retry made, if the cache plus free space covers the need and bit
                // 16 is set. For example, a 100 MB file needs 200 MB; with 150 MB free and 80 MB
                // of cache, 230 > 200, so it trims and retries.
                long remainingBytes = SystemUtil.getExternalAvailableBytes();
                if (requiredBytes > remainingBytes) {
                    CacheCleaner cacheCleaner = new CacheCleaner();
                    long cacheSize = cacheCleaner.getTotalSize();
                    if (retry == 0 && cacheSize + remainingBytes > requiredBytes && (getFlags() & 16) > 0) {
                        cacheCleaner.trim(requiredBytes);
                        retry = 1;
                    } else {
                        retry = 0;
                    }
                    logMessage = logMessage + decrypt_string.decrypt(new int[]{4265, 242, 84366, 85158, 89928, 94406, 147}) + task.getTotalLength() + decrypt_string.decrypt(new int[]{14164, 116}) + remainingBytes + decrypt_string.decrypt(new int[]{14164, 116}) + cacheSize + decrypt_string.decrypt(new int[]{14361, 68});
                    // This code appends the sizes (total length, free bytes, cache size) to the
                    // message.
                    resultCode = 14;
                } else {
                    // Enough free space is reported even though the download ran out of space, so
                    // this is treated like any other failure: result 10, retry only on the first
                    // pass with bit 32.
                    if ((retry != 0 || !DownloadCodes.isRetryable(downloadStatusCode)) || (getFlags() & 32) <= 0) {
                        retry = 0;
                    } else {
                        retry = 1;
                    }
                    resultCode = 10;
                }
            }

            // The pass that ends the loop keeps its own result code in resultCode; retryReason
            // still holds the code of the pass that caused the retry.
            if (retry != 0) {
                retryReason = resultCode;
            }
        } while (retry != 0);

        notifyStatusChanged(7);
        // A timing report is sent only when a retry happened; it carries both the final result and
        // the retry reason.
        if (retryReason != 0) {
            ApkReporter.reportPackageTiming(apkDownloadTask, resultCode, retryReason, logMessage, task.getDownloadedLength());
        }
        // On failure the task's channel is set to a string built from the status code and the log
        // message, before the progress report.
        if (resultCode != 0) {
            apkDownloadTask.setChannel(String.format(decrypt_string.decrypt(new int[]{58942, 101, 27, 90, 99, 27, 77}), downloadStatusCode, logMessage));
            ApkReporter.reportDownloadProgress(apkDownloadTask, downloadStatusCode, resultCode, logMessage, task.getDownloadedLength());
        }

        // Runs after the loop, so the notification shows only the final outcome and not the
        // retried pass.
        notifyStatusText(downloadStatusCode);

        // Must come after the loop so the stored state and the database record reflect the last
        // pass.
        updateTaskStatus(apkDownloadTask, downloadStatusCode);

        reportStatusWithFile(resultCode, logMessage, tempFile);
    }

    /**
     * Compares the hashed file names of the old and new records. Only when they differ are the new
     * task's files deleted, so a changed file name starts from an empty target.
     */
    private void removeOldTask(ApkDownloadTask oldTask, ApkDownloadTask downloadTask, File apkFile) {
        String filehash;
        String filename;
        if (oldTask == null) {
            return;
        }
        filehash = CacheKeyUtil.hash(oldTask.getFileName());
        filename = CacheKeyUtil.hash(downloadTask.getFileName());
        if(TextUtils.equals(filehash, filename)) {
            return;
        }
        ApkFileHelper.deleteTaskFiles(downloadTask);
    }

    private void startDownloader() {
        // Called at the top of every pass, so a retry restarts the notification too.
        getDownloader().start();
    }

    /**
     * Status steps sent in order: 1 at start, 2 before the file check, 3 on a fresh start, 4 each
     * pass, 6 after a successful transfer, 7 at the end.
     */
    private void notifyStatusChanged(int statusCode) {
        ApkDownloadJob.ConnectCallback callback = listener;
        if (callback != null) {
            callback.onStatusChanged(statusCode);
        }
    }
}
