/*
 * Reacts to broadcasts in two ways. For one action, when the facade's auto-refresh is enabled, it
 * starts DownloadHandlerService with the same action after a 2000 ms delay. For two other actions,
 * it takes a package name from the intent's data URI and tells the task factory. It then finds the
 * first successful download of one encoded MIME type whose package matches that name. For that
 * download it notifies the listener, updates the notification and possibly the unknown-source
 * installer, and one second later clears a redirected save file. All work after the checks runs
 * off the caller's thread, on the CPU executor or as a delayed post.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifyHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.notification.NotificationTask;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 接收广播：延时启动DownloadHandlerService处理任务，或在收到应用包名后更新对应下载任务的通知
 */
public class DownloadReceiver extends BroadcastReceiver {

    private static final String logTag = "DownloadReceiver";
    /**
     * Bound to the main looper and used only to delay the redirected-file cleanup by 1000 ms; the
     * cleanup itself goes back to the CPU executor.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{52123, 250, 245, 255, 233, 244, 242, 255, 181, 242, 245, 239, 254, 245, 239, 181, 250, 248, 239, 242, 244, 245, 181, 214, 222, 223, 210, 218, 196, 214, 212, 206, 213, 207, 222, 223}))) {
            if (Logger.isLoggable()) {
                Logger.verbose(logTag, decrypt_string.decrypt(new int[]{6552, 202, 253, 251, 253, 241, 238, 253, 252, 184, 250, 234, 247, 249, 252, 251, 249, 235, 236, 184, 241, 246, 236, 253, 246, 236, 184, 254, 247, 234, 184, 249, 246, 252, 234, 247, 241, 252, 182, 241, 246, 236, 253, 246, 236, 182, 249, 251, 236, 241, 247, 246, 182, 213, 221, 220, 209, 217, 199, 213, 215, 205, 214, 204, 221, 220}));
            }
            // The service start is deferred rather than made from onReceive.
            startHandlerServiceDelayed(context, action);
        } else if (action.equals(decrypt_string.decrypt(new int[]{3050, 139, 132, 142, 152, 133, 131, 142, 196, 131, 132, 158, 143, 132, 158, 196, 139, 137, 158, 131, 133, 132, 196, 186, 171, 169, 161, 171, 173, 175, 181, 171, 174, 174, 175, 174})) || action.equals(decrypt_string.decrypt(new int[]{11763, 146, 157, 151, 129, 156, 154, 151, 221, 154, 157, 135, 150, 157, 135, 221, 146, 144, 135, 154, 156, 157, 221, 163, 178, 176, 184, 178, 180, 182, 172, 161, 182, 163, 191, 178, 176, 182, 183}))) {
            // onReceive returns at once; the package matching and notification updates run on the
            // CPU executor.
            DownloadFacade.getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Uri data = intent.getData();
                    if (data == null) {
                        return;
                    }
                    // For a URI such as "package:com.example.app", the scheme-specific part is
                    // "com.example.app".
                    String pkg = data.getSchemeSpecificPart();

                    DownloadNotifyHandler taskFactory = AppDownloader.getInstance().getTaskFactory();
                    if (taskFactory != null) {
                        taskFactory.handleAppInstall(context, pkg);
                    }
                    // Only successful downloads with one encoded MIME type are checked against the
                    // package name.
                    final List<DownloadInfo> downloadInfoList = Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{62822, 7, 22, 22, 10, 15, 5, 7, 18, 15, 9, 8, 73, 16, 8, 2, 72, 7, 8, 2, 20, 9, 15, 2, 72, 22, 7, 5, 13, 7, 1, 3, 75, 7, 20, 5, 14, 15, 16, 3}));
                    if (downloadInfoList != null) {
                        for (final DownloadInfo info : downloadInfoList) {
                            //保证匹配到包名
                            if (info != null && DownloadInstaller.isSamePackage(info, pkg)) {
                                // The listener receives event 9 with the package name only if its
                                // notification flag is enabled.
                                final DownloadNotificationListener listener =
                                        Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
                                if (listener != null) {
                                    if (IoUtils.isFlagEnabled(listener.getNotificationFlag())) {
                                        listener.onNotificationEvent(9, info, pkg, decrypt_string.decrypt(new int[]{59439}));
                                    }
                                }
                                NotificationTask task = DownloadNotifier.getInstance().getTask(info.getId());
                                if (task != null) {
                                    task.updateNotification(null, false);
                                }
                                // A setting (default 0) equal to 1 passes the record and package
                                // to UnknownSourceInstaller.
                                if (DownloadSettings.getSettings(info.getId()).getIntWithDefault(decrypt_string.decrypt(new int[]{10701, 164, 163, 190, 185, 172, 161, 161, 146, 188, 184, 168, 184, 168, 146, 168, 163, 172, 175, 161, 168}), 0) == 1) {
                                    UnknownSourceInstaller.getInstance().onDownloadInfoUpdated(info, pkg);
                                }

                                // Only downloads whose save path was redirected have a file to
                                // clear, and the clearing waits 1000 ms.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadFacade.getCpuExecutor().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (info.isSavePathRedirected()) {
                                                        IoUtils.clearRedirectedFile(info);
                                                    }
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                }, 1000);
                                // Stops after the first matching record, so any other records with
                                // the same package are left untouched.
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless auto-refresh of unsuccessful tasks is enabled. The start is scheduled
     * 2000 ms later, and any Throwable from startService, such as a rejected background start, is
     * printed and dropped.
     */
    private void startHandlerServiceDelayed(final Context context, final String action) {
        if (!DownloadFacade.isAutoRefreshUnsuccessTask()) {
            return;
        }
        DownloadFacade.scheduleTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent downloadHandleIntent = new Intent(context, DownloadHandlerService.class);
                    downloadHandleIntent.setAction(action);
                    context.startService(downloadHandleIntent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 2000, TimeUnit.MILLISECONDS);
    }
}
