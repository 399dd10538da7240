/*
 * loadApks chooses one installable task from the cached task list and posts it, or an AdError, to
 * the listener through ThreadUtil. install takes that ApkInfo back, checks the file and the time
 * elapsed since a saved timestamp, then starts installation. Both steps change task state through
 * the finished flag and getTaskStatus, and the load writes the current time to prefs. The checks
 * fail with codes 5041 to 5045.
 */
package com.qq.e.comm.plugin.n;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.PrefsHelper;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.util.Iterator;
import java.util.List;

/**
 * apk 加载、安装
 */
class ApkInstaller {
    private Context context;
    private Logger.LogTag logConfig = null;

    public ApkInstaller() {
        // The app context captured here is the one used for the usability checks; install's
        // context parameter is only null-checked.
        context = PluginManager.getInstance().getAppContext();
    }


    /**
     * Skips posting when the listener is null, whereas notifyApkLoaded posts first and checks
     * inside; neither calls a null listener.
     */
    private void notifyError(final IGDTApkListener listener, final int code, final String msg) {
        if (listener != null) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(code, msg));
                }
            });
        }
    }

    private void notifyApkLoaded(final IGDTApkListener listener, final ApkInfo info) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onApkLoad(info);
                }
            }
        });
    }

    /**
     * 检索缓存的下载列表, 并返回一个可安装的 apk 给监听器
     *
     * @param listener apk 加载状态监听
     */
    public void loadApks(final IGDTApkListener listener) {
        // This feature switch defaults to 0, so loading is refused with 5045 unless it is
        // configured to be nonzero.
        if (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{37373, 156, 141, 150, 162, 153, 146, 138, 147,
                                145, 146, 156, 153, 152, 153, 162, 137, 156, 142, 150})
                , 0) == 0) {
            notifyError(listener, 5045, decrypt_string.decrypt(new int[]{56229, 112640, 100422, 100666, 88920, 113807, 99493, 102282
            }));
            return;
        }
        if (ApkInstallUtils.isRateLimited()) {
            notifyError(listener, 5041, decrypt_string.decrypt(new int[]{50722, 84513, 111370, 107911, 103873, 111055, 107476, 86998, 104359
                    , 84453, 100524, 89779, 112739, 80174, 85461, 113711, 102956, 104367, 85495, 3
            }));
            return;
        }
        List<ApkDownloadTask> taskList = ApkManagerClient.getInstance().getTaskList();
        if (ApkInstallUtils.isEmpty(taskList)) {
            notifyError(listener, 5044, decrypt_string.decrypt(new int[]{2732, 83105, 86516, 89476, 93605, 94180, 97320, 140, 237, 220, 199
                    , 140, 93995, 83034
            }));
            return;
        }
        final int size = taskList.size();
        final String key = decrypt_string.decrypt(new int[]{58655, 123, 112, 104, 113, 115, 112, 126, 123, 122, 123, 64, 113, 112, 107, 64
                , 118, 113, 108, 107, 126, 115, 115, 122, 123, 64, 126, 111, 116
        });
        // With a single task, it is marked finished and reported before the file checks. A missing
        // or unusable file still leaves it finished and ends in 5044.
        if (size == 1) {
            ApkDownloadTask task = taskList.get(0);
            if (!ApkInstallUtils.isExpired(task) && !ApkFileHelper.isPackageInstalled(PluginManager
                    .getInstance().getAppContext(), task.getDescription())) {
                //把状态设置为下载完成
                task.setFinished(true);
                ApkManagerClient.getInstance().getTaskStatus(task);
                Logger.logWithTag(task.toString() + decrypt_string.decrypt(new int[]{51021, 109, 97, 109, 97, 109, 57, 36, 32, 40, 112
                        }) + (System.currentTimeMillis() - task.getTimestamp()) * 1.0f + decrypt_string.decrypt(new int[]{16475, 54, 40
                        })
                        , logConfig);
                PrefsHelper.putLong(key ,System.currentTimeMillis());
                StatReporter.report(100412, new ReportContext().setUrl(task.getUrl()), 1);
                if (ApkFileHelper.hasApkFile(task)) {
                    if (ApkFileHelper.isApkUsable(ApkInstallUtils.getApkFile(task), task.getDescription(), context)) {
                        notifyApkLoaded(listener, ApkInstallUtils.toApkInfo(task));
                        return;
                    }

                }
            }
            // Reached whenever the single task is expired, installed, missing its file, or
            // unusable.
            notifyError(listener, 5044, decrypt_string.decrypt(new int[]{2732, 83105, 86516, 89476, 93605, 94180, 97320, 140, 237, 220, 199
                    , 140, 93995, 83034
            }));
        } else {
            //移除过期、已安装或文件不可用的任务
            for (Iterator<ApkDownloadTask> it = taskList.iterator(); it.hasNext(); ) {
                ApkDownloadTask task = it.next();
                if (!ApkInstallUtils.isExpired(task)) {
                    if (!ApkFileHelper.isPackageInstalled(PluginManager.getInstance().getAppContext(),
                            task.getDescription()) && ApkFileHelper.hasApkFile(task)) {
                        if (ApkFileHelper.isApkUsable(ApkInstallUtils.getApkFile(task), task.getDescription(), context)) {
                            continue;
                        }
                    }
                }
                it.remove();
            }
            if (ApkInstallUtils.isEmpty(taskList)) {
                notifyError(listener, 5044, decrypt_string.decrypt(new int[]{2732, 83105, 86516, 89476, 93605, 94180, 97320, 140
                        , 237, 220, 199, 140, 93995, 83034
                }));
                return;
            }
            //重置任务的下载状态
            ApkInstallUtils.resetTasks(taskList);

            // Picks the unfinished task with the smallest timestamp. Example: [A finished ts10, B
            // unfinished ts5, C unfinished ts3] moves from A to B (A is finished), then from B to
            // C (C is older), so C is chosen. resetTasks guarantees at least one task is
            // unfinished, so the scan ends on one.
            ApkDownloadTask recent = taskList.get(0);
            for (int i = 1; i < taskList.size(); i++) {
                ApkDownloadTask task = taskList.get(i);
                if ((!task.isFinished() && recent.getTimestamp() > task.getTimestamp())
                        || recent.isFinished()) {
                    recent = task;
                }
            }
            //把状态设置为下载完成
            recent.setFinished(true);
            ApkManagerClient.getInstance().getTaskStatus(recent);
            PrefsHelper.putLong(key ,System.currentTimeMillis());
            StatReporter.report(100412, new ReportContext().setUrl(recent.getUrl()), 1);
            notifyApkLoaded(listener, ApkInstallUtils.toApkInfo(recent));
        }
    }


    /**
     * 安装已加载的 apk
     *
     * @param context  调用方的 Context
     * @param gdtApk   由 {@link #loadApks} 返回的 apk 对象
     * @param listener apk 状态监听
     */
    public void install(Context context, GDTApk gdtApk, IGDTApkListener listener) {
        // Invalid arguments are only logged; the listener is not called.
        if (context == null || gdtApk == null || listener == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{58614, 109526, 112019, 112436, 98694, 109260, 214, 152, 131, 154, 154
            }));
            return;
        }
        ApkDownloadTask task = null;
        if (gdtApk instanceof ApkInfo) {
            task = ((ApkInfo) gdtApk).getTask();
        }
        if (task == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{42639, 125359, 129002, 118795, 175, 200, 203, 219, 206, 255, 228, 175, 125109
                    , 175, 225, 250, 227, 227
            }));
            return;
        }
        StatReporter.report(100422, new ReportContext().setUrl(task.getUrl()), 1);
        if (!ApkFileHelper.hasApkFile(task)) {
            notifyError(listener, 5043, decrypt_string.decrypt(new int[]{62817, 96610, 98377, 110312, 97700, 107273, 102551, 68205, 32, 17, 10, 65, 102630, 113559, 113516, 110137, 107081
            }));
            return;
        }
        long time = System.currentTimeMillis();
        // If nothing is saved, the saved time defaults to now, so the elapsed time is about zero
        // and the check passes.
        long saveTime = PrefsHelper.getLong(decrypt_string.decrypt(new int[]{28667, 159, 148, 140, 149, 151, 148, 154, 159, 158, 159, 164, 149, 148, 143, 164, 146, 149, 136, 143, 154, 151, 151, 158, 159, 164,
                154, 139, 144
        }), time);
        // With the default 12-hour window, a time saved 13 hours earlier fails here with 5042.
        if (ApkInstallUtils.isTimedOut(saveTime, System.currentTimeMillis(), task)) {
            notifyError(listener, 5042, decrypt_string.decrypt(new int[]{21944, 79389, 67163, 121275, 73872, 77902, 114764, 114764, 115500, 121471
                    , 114887, 153
            }));
            return;
        }
        // Install scene 5 marks installs started through this entry point, as opposed to scene 4
        // from the selector dialog.
        TaskInfoCache.get(task.getDescription()).installScene = 5;
        ApkInstallUtils.startDownload(task);
    }
}
