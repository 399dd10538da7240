/*
 * Handles a finished download. It first decides on the caller's thread whether to start installing
 * the APK, then, on the CPU executor, reports the completion with a resolved package name to up to
 * two notification listeners. The install result is captured by the runnable and decides which
 * package name is reported.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifyHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

/**
 * 下载完成后的通知处理器
 * 负责协调下载完成后的各项通知操作（UI通知、安装提示等）
 */
public class CompletionNotifier {

    /**
     * 处理下载完成事件
     * 
     * @param downloadInfo 下载任务信息
     */
    public static void handleCompletion(final DownloadInfo downloadInfo) {
        dispatchCompletion(downloadInfo);
    }

    /**
     * 分发下载完成通知（实际执行协调逻辑）
     */
    private static void dispatchCompletion(final DownloadInfo downloadInfo) {
        // The context and the install decision are fixed before the background task starts.
        // Example: not auto-resumed, extra not allowed and a matching MIME type means no skip
        // condition holds, so installApp runs whatever the setting says.
        final Context appContext = DownloadFacade.getAppContext();
        
        // 判断是否需要自动安装：
        // 满足任一跳过条件（自动恢复且不显示网络恢复通知、附加信息允许、MIME类型为空或不匹配）
        // 且配置值不为1时不安装
        final boolean shouldAutoInstall =
                !((((downloadInfo.isAutoResumed() && !downloadInfo.isShowNotificationForNetworkResumed())
                        || DownloadInstaller.isJsonAllowed(downloadInfo.getExtra())
                        || TextUtils.isEmpty(downloadInfo.getMimeType())
                        || !downloadInfo.getMimeType().equals(
                                decrypt_string.decrypt(new int[]{
                                       958, 223, 206, 206, 210, 215, 221, 223, 202, 215, 209, 208, 145, 200, 208, 218, 144, 223, 208, 218, 204, 209, 215, 218, 144, 206, 223, 221, 213, 223, 217, 219, 147, 223, 204, 221, 214, 215, 200, 219
                                }))
                ) && DownloadSettings.getSettings(downloadInfo.getId()).getIntWithDefault(
                        decrypt_string.decrypt(new int[]{
                65403, 26, 14, 15, 20, 36, 18, 21, 8, 15, 26, 23, 23, 36, 12, 19, 30, 21, 36, 9, 30, 8, 14, 22, 30
                        }), 0) != 1));

        // 根据条件执行安装，不安装时结果为2
        final int installResult = shouldAutoInstall
                ? DownloadInstaller.installApp(appContext, downloadInfo.getId(), false)
                : 2;

        // 在CPU线程执行安装准备工作
        DownloadFacade.getCpuExecutor().execute(new Runnable() {
            // Work done here parses the APK, so it runs on the CPU executor rather than the
            // calling thread.
            @Override
            public void run() {
                // 获取下载引擎SDK的通知处理器
                final DownloadNotifyHandler legacyNotifyHandler =
                        AppDownloader.getInstance().getTaskFactory();
                // A listener registered for this task id; it and the global task factory handler
                // may each be null.
                final DownloadNotificationListener modernNotifyHandler =
                        Downloader.getInstance(appContext).getDownloadNotificationEventListener(downloadInfo.getId());

                // 缺少通知处理器则无需继续
                if (legacyNotifyHandler == null && modernNotifyHandler == null) {
                    return;
                }

                // The path is savePath joined with name; if the file is gone, no listener is told
                // anything.
                final File downloadedFile =
                        new File(downloadInfo.getSavePath(), downloadInfo.getName());
                if (!downloadedFile.exists()) {
                    return;
                }

                try {
                    // 获取包信息
                    final PackageInfo packageInfo =
                            DownloadInstaller.getPackageInfoOf(downloadInfo, downloadedFile);
                    // An APK that cannot be parsed ends the report silently.
                    if (packageInfo == null) {
                        return;
                    }

                    // 确定包名：安装结果不为1且任务带有包名时使用任务包名，否则使用解析的包名
                    final String packageName = (installResult != 1
                            && !TextUtils.isEmpty(downloadInfo.getPackageName()))
                            ? downloadInfo.getPackageName()
                            : packageInfo.packageName;

                    // 通知下载引擎SDK（通过老式handler）
                    if (legacyNotifyHandler != null) {
                        // The package name uses the task's own name unless installResult is 1. For
                        // example, result 2 (install skipped) with a task package name set reports
                        // the task's name, while result 1 reports the parsed name.
                        legacyNotifyHandler.onNotificationEvent(downloadInfo.getId(),
                                1,
                                packageName,
                                -3,
                                downloadInfo.getDownloadTime());
                    }

                    // 通过现代handler通知下载完成
                    if (modernNotifyHandler != null) {
                        // Same event with the whole DownloadInfo; it runs after the legacy
                        // handler, so it is skipped if that handler throws.
                        modernNotifyHandler.onNotificationEvent(
                                1,
                                downloadInfo,
                                packageName,
                                decrypt_string.decrypt(new int[]{
                                   7158
                                }));
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or from either listener are printed and swallowed,
                    // so the executor thread keeps running.
                    e.printStackTrace();
                }
            }
        });
    }

}
