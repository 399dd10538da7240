/*
 * Static helpers shared by the loader and the selector. They cover expiry and timeout checks
 * against configurable windows, a rate limiter that gates loads, conversion of a task to ApkInfo,
 * and the finished-flag reset. Two cleanup passes update task state to match installed packages or
 * stored download status. startDownload installs an already-downloaded file and, on success, hands
 * the task to InstallUtils.startInstall.
 */
package com.qq.e.comm.plugin.n;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.BaseApkInstaller;
import com.qq.e.comm.plugin.apkmanager.callback.ApkDownloadListener;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.install.ApkTaskEvents;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.handler.InstallUtils;
import com.qq.ads.comm.plugin.util.HttpHelper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.RateLimiter;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * apk 安装相关工具类
 **/
public class ApkInstallUtils {

    /**
     * Built once when the class is initialised; the configured value defaults to 2048 and is
     * raised to at least 5, so a configured 1 becomes 5.
     */
    private static final RateLimiter rateLimiter = new RateLimiter(Math.max(
            PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{21709, 169, 162, 186, 163, 161, 162, 172, 169, 168, 169, 146, 163, 162, 185, 146
                    , 164, 163, 190, 185, 172, 161, 161, 168, 169, 146, 161, 164, 160, 164, 185, 146, 163, 184, 160
            })
                    , 2048)
            , 5));

    /**
     * The elapsed time is reported on every call, timed out or not. The default window is 12 × 60
     * × 60 × 1000 = 43,200,000 ms; for example, a saved time 13 hours back returns true.
     */
    public static boolean isTimedOut(long saveTime, long time, ApkDownloadTask task) {
        RequestParams params = new RequestParams(2020035);
        params.putLongParam(time - saveTime);
        ReportContext context = new ReportContext();
        context.setUrl(task.getUrl());
        params.setContext(context);
        StatReporter.report(params);
        return time - saveTime >= PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{58395, 122, 107, 112, 68
                        , 127, 116, 108, 117, 119, 116, 122, 127, 126, 127, 68, 114, 117, 111, 126, 105, 68, 111, 114, 118, 126
                })
                , 12 * 60 * 60 * 1000); // 12 hours
    }

    public static boolean isEmpty(List<ApkDownloadTask> taskList) {
        return (taskList == null || taskList.size() == 0);
    }

    /**
     * Installed packages are reconciled first, then tasks whose stored state says downloaded are
     * reset.
     */
    public static void runCleanup() {
        cleanupCompleted();
        resetStaleTasks();
    }

    public static File getApkFile(ApkDownloadTask task) {
        return ApkFileHelper.getTaskFile(task);
    }

    private static void cleanupCompleted() {
        // Feature switch that defaults to 1; a configured 0 skips the pass entirely.
        if (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{53013, 116, 124, 124, 103, 118
                ,})
                , 1) == 0) {
            return;
        }
        List<ApkDownloadTask> taskList = ApkManagerClient.getInstance().getTaskList();
        if (taskList == null || taskList.isEmpty()) {
            return;
        }
        Iterator<ApkDownloadTask> it = taskList.iterator();
        while (it.hasNext()) {
            ApkDownloadTask task = it.next();
            if (isExpired(task)) {
                continue;
            }
            String description = task.getDescription();

            // Only unexpired tasks whose package is now installed are updated to status code 1,
            // marked installed with scene 11, and reported.
            if (ApkFileHelper.isPackageInstalled(PluginManager.getInstance().getAppContext(),
                    description)) {
                ApkManagerClient.getInstance().queryStatusWithCode(description, 1);
                ApkTaskEvents.onInstalled(task);
                TaskInfoCache.get(description).installScene = 11;
                TaskInfoCache.reportTask(4001011, task, 1, 0);
                ApkReporter.reportWithStatus(1100906, task);
            }
        }
    }

    /**
     * Despite the name, this installs the local file for the task. If getApkFile returns null,
     * install is never called and the listener never fires.
     */
    public static void startDownload(ApkDownloadTask task) {
        BaseApkInstaller apkInstaller = new com.qq.e.comm.plugin.apkmanager.ApkInstaller(PluginManager.getInstance().getAppContext(), task);
        apkInstaller.setListener(new ApkDownloadListener() {
            @Override
            public void onDownloadResult(int code, String msg, boolean forceInstall) {
                // Only the success code 0 is handled; any other result is ignored.
                if (code == 0) {
                    if (task == null) {
                        return;
                    }
                    Logger.logArgs(decrypt_string.decrypt(new int[]{18205, 92, 109, 118, 84, 115, 110, 105, 124, 113, 113, 74, 114
                            , 111, 118, 120, 111, 61, 105, 116, 109, 61, 116, 115, 110, 105, 124, 113, 113, 61, 78, 72, 94, 94,
                            88, 78, 78
                    })
                    );
                    final JSONObject jsonObject = task.getJsonExtra();
                    // force stays true unless a custom URL is present and its request is issued
                    // without throwing. If an exception occurs, it returns to true and the
                    // file-ready event is sent.
                    boolean force = true;
                    if (jsonObject != null) {
                        JSONObject extra = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{55425, 243, 228, 241, 238
                                        , 243, 245, 212, 243, 237
                                })
                        );
                        try {
                            if (extra != null) {
                                // Looks up the custom URL under the key "2" of the nested extra
                                // object.
                                String custom = extra.optString(String.valueOf(2));
                                if (!TextUtils.isEmpty(custom)) {
                                    HttpHelper.request(custom + decrypt_string.decrypt(new int[]{108, 74, 24, 5, 28, 31, 51, 5, 2, 31, 24, 13
                                            , 0, 0, 81, 93
                                    })
                                            , true, null);
                                    force = false;
                                }
                            }
                        } catch (Exception e) {
                            Logger.logException(decrypt_string.decrypt(new int[]{41329, 129784, 76212, 77341, 127591, 126843, 115668
                                    , 78952, 76446
                            })
                                    , e);
                            force = true;
                        }
                    }
                    // 自定义地址请求成功时不再通知
                    if (force) {
                        ApkTaskEvents.onFileReady(task, true);
                    }
                    // Launch scene 5 and startInstall run on every success, whether or not the
                    // file-ready event was sent.
                    TaskInfoCache.get(task.getDescription()).launchScene = 5;
                    InstallUtils.startInstall(task);
                }
            }

            @Override
            public boolean isAutoInstall() {
                return true;
            }
        });

        File file = getApkFile(task);
        if (file != null) {
            apkInstaller.install(file);
        }
    }

    /**
     * Clears the flags only when every task is finished, and then clears all of them. An empty
     * list passes the check trivially and nothing changes; a null list throws on size().
     */
    public static void resetTasks(List<ApkDownloadTask> taskList) {
        boolean allFinished = true;
        for (int i = 0; i < taskList.size(); i++) {
            ApkDownloadTask task = taskList.get(i);
            if (!task.isFinished()) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            for (int i = 0; i < taskList.size(); i++) {
                ApkDownloadTask task = taskList.get(i);
                task.setFinished(false);
                ApkManagerClient.getInstance().getTaskStatus(task);
            }
        }

    }
    /**
     * For each unexpired pending task whose stored state reads as downloaded, sets the status code
     * to 8 (the progress value isReadyToInstall requires), fires a reset event, and reports once.
     */
    private static void resetStaleTasks() {
        List<ApkDownloadTask> tasks = ApkManagerClient.getInstance().getPendingTasks();
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (ApkDownloadTask task : tasks) {
            if (isExpired(task)) {
                continue;
            }
            String apkPackage = task.getDescription();
            if (!ApkStatus.isDownloaded(ApkStateStore.getInstance()
                    .getInstalledStatus(PluginManager.getInstance().getAppContext(), apkPackage))) {
                continue;
            }

            ApkManagerClient.getInstance().queryStatusWithCode(apkPackage, 8);
            ApkTaskEvents.onStatusReset(task);
            StatReporter.report(1100934, null);
        }
    }

    public static boolean isExpired(ApkDownloadTask task) {
        long now = System.currentTimeMillis();
        // The default window is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which fits in an int. A
        // task exactly that old already counts as expired.
        return now - task.getTimestamp() >= PluginManager.getInstance().getHelper()
                .getInt(decrypt_string.decrypt(new int[]{42097, 16, 1, 26, 46, 21, 30, 6, 31, 29, 30, 16, 21, 20, 21, 46, 5,
                        24, 28, 20}), 2 * 24 * 60 * 60 * 1000);
    }

    // 把 ApkDownloadTask 转换为 ApkInfo
    public static ApkInfo toApkInfo(ApkDownloadTask task) {
        // Field mapping: package name from description, title from signature, desc from tag, app
        // name from download URL, logo URL from hash.
        return new ApkInfo(task.getDescription(), task.getSignature(), task.getTag(),
                task.getDownloadUrl(), task.getHash(), task);
    }

    /**
     * 限流检查
     */
    public static boolean isRateLimited() {
        // Returns tryAcquire's result unchanged; loadApks treats true as limited and aborts with
        // error 5041.
        return rateLimiter.tryAcquire();
    }
}
