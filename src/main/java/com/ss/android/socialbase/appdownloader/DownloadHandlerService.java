/*
 * Runs one command per start on a stored download: it reads an action and a download id from the
 * intent, loads the download record, and then pauses, resumes, restarts or deletes the task,
 * refreshes its notification, or restarts failed tasks. onStartCommand runs handleIntent
 * synchronously and then stops the service at once, so any work that must outlive the call is
 * handed to the CPU executor. dispatchDownloadStatus chooses the operation from the task's current
 * status. It reports the result to the task-factory handler and to the per-download notification
 * listener. An ITaskStatusInfo hook gets the first chance to handle the delete, installed and
 * failure cases before the default behaviour runs.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifyHandler;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProvider;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.notification.NotificationTask;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理下载任务操作的Service（暂停/继续、删除、重启失败任务），处理完后自行停止
 */
public class DownloadHandlerService extends Service {

    private static final String logTag = "DownloadHandlerService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the service as the application context, so later calls to
        // DownloadFacade.getAppContext() in this class have a context to return.
        DownloadFacade.setAppContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service can only be driven through startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (Logger.isLoggable()) {
            // Writes a debug line, built from an encoded message, only when logging is enabled.
            Logger.debug(logTag, decrypt_string.decrypt(new int[]{63071, 48, 49, 12, 43, 62, 45, 43, 28, 48, 50, 50, 62, 49, 59}));
        }
        // handle event
        handleIntent(intent);
        // The service is stopped as soon as handleIntent returns, so executor tasks queued by it
        // run without the service. stopSelf() without a start id also stops the service if another
        // start command arrived in the meantime.
        stopSelf();
        // If the process is killed, the system does not recreate the service to redeliver the
        // intent.
        return START_NOT_STICKY;
    }

    /**
     * Returns true only for the restart-all-failed action, once the work is queued. Every other
     * path returns false, including successful dispatches, and onStartCommand ignores the result.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        // A missing id extra defaults to 0. That id still goes through the lookups below, and
        // processing ends where getDownloadInfo returns null.
        final int downloadId =
                intent.getIntExtra(decrypt_string.decrypt(new int[]{47826, 183, 170, 166, 160, 179, 141, 177, 190, 187, 177, 185, 141, 182, 189, 165, 188, 190, 189, 179, 182, 141, 187, 182, 161}), 0);
        final int notiId = intent.getIntExtra(decrypt_string.decrypt(new int[]{20582, 3, 30, 18, 20, 7, 57, 5, 10, 15, 5, 13, 57, 2, 9, 17, 8, 10, 9, 7, 2, 57, 18, 31, 22, 3}), 0);

        // The handler and listener are fetched before the action is known. Either may be null, and
        // each use further down checks for null.
        final DownloadNotifyHandler handler = AppDownloader.getInstance().getTaskFactory();
        final DownloadNotificationListener downloadNotificationEventListener =
                Downloader.getInstance(this).getDownloadNotificationEventListener(downloadId);

        // For a plain notification click, the notification is cancelled when a per-download
        // setting equals 1. This happens before the record lookup, so it runs even when no
        // download record exists.
        boolean onlyClickNoti = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{28551, 226, 255, 243, 245, 230, 216, 225, 245, 232, 234, 216, 233, 232, 243, 238, 225, 238, 228, 230, 243, 238, 232, 233}), false);
        if (onlyClickNoti) {
            if (DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{27445, 91, 90, 65, 92, 83, 92, 86, 84, 65, 92, 90, 91, 106, 90, 69, 65, 106, 7})) == 1) {
                DownloadNotifier.getInstance().cancel(downloadId);
            }
        }

        final DownloadInfo info = Downloader.getInstance(this).getDownloadInfo(downloadId);
        if (info == null) { // info 表中没有下载记录
            return false;
        }

        // The action is compared with encoded constants in turn, and only the first match is
        // handled.
        if (action.equals(decrypt_string.decrypt(new int[]{63514, 123, 116, 126, 104, 117, 115, 126, 52, 105, 105, 52, 115, 116, 110, 127, 116, 110, 52, 123, 121, 110, 115, 117, 116, 52, 94, 85, 77, 84, 86, 85, 91, 94, 69, 89, 86, 83, 89, 81, 69, 89, 85, 84, 78, 95, 84, 78}))) {
            // The delete action lets the ITaskStatusInfo hook take over first. The confirmation
            // screen opens only if the hook does not handle it.
            deleteTaskIfUnhandled(info, handler, downloadNotificationEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{23620, 37, 42, 32, 54, 43, 45, 32, 106, 55, 55, 106, 45, 42, 48, 33, 42, 48, 106, 37, 39, 48, 45, 43, 42, 106, 0, 11, 19, 10, 8, 11, 5, 0, 27, 11, 20, 1, 10}))) {
            // This action dispatches on the current status without any further checks.
            dispatchDownloadStatus(this, info, handler, downloadNotificationEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{27206, 39, 40, 34, 52, 41, 47, 34, 104, 53, 53, 104, 47, 40, 50, 35, 40, 50, 104, 39, 37, 50, 47, 41, 40, 104, 2, 9, 17, 8, 10, 9, 7, 2, 25, 5, 10, 15, 5, 13, 25, 4, 18, 8}))) {
            // For this action a status of 0 is ignored, so nothing is dispatched and the
            // notification is left alone.
            if (info.getStatus() == 0) {
                return false;
            }
            dispatchDownloadStatus(this, info, handler, downloadNotificationEventListener);
            // After dispatching, a finished download has its notification refreshed and then
            // cancelled, but only when a setting (default 0) is 0.
            if (info.isDownloadOverStatus() && DownloadSettings.getSettings(downloadId).getIntWithDefault(decrypt_string.decrypt(new int[]{44022, 152, 153, 169, 158, 159, 146, 147, 169, 152, 153, 130, 159, 144, 159, 149, 151, 130, 159, 153, 152}), 0) == 0) {
                // The notification is kept only for status -1 when another setting is at least 2.
                // Example: status -1 with the setting at 2 makes last_quck true, so the
                // notification stays; with the setting at 1 it is refreshed and cancelled.
                boolean last_quck = info.getStatus() == -1
                        && DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{18018, 7, 12, 3, 0, 14, 7, 61, 12, 13, 22, 11, 4, 11, 1, 3, 22, 11, 13, 12, 61, 23, 11})) >= 2;
                if (!last_quck) {
                    DownloadNotifier.getInstance().refreshNotification(downloadId);
                    DownloadNotifier.getInstance().cancel(downloadId);
                }
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{25017, 216, 215, 221, 203, 214, 208, 221, 151, 202, 202, 151, 208, 215, 205, 220, 215, 205, 151, 216, 218, 205, 208, 214, 215, 151, 253, 246, 238, 247, 245, 246, 248, 253, 230, 253, 252, 245, 252, 237, 252}))) {
            // Unlike the delete action, this opens the delete screen without consulting the hook.
            showDeleteActivity(info, handler, downloadNotificationEventListener);
        } else if (action.equals(decrypt_string.decrypt(new int[]{1541, 100, 107, 97, 119, 106, 108, 97, 43, 118, 118, 43, 108, 107, 113, 96, 107, 113, 43, 100, 102, 113, 108, 106, 107, 43, 65, 74, 82, 75, 73, 74, 68, 65, 90, 77, 76, 65, 64}))) {
            DownloadNotifier.getInstance().refreshNotification(downloadId);
        } else if (action.equals(decrypt_string.decrypt(new int[]{24047, 142, 129, 139, 157, 128, 134, 139, 193, 134, 129, 155, 138, 129, 155, 193, 142, 140, 155, 134, 128, 129, 193, 162, 170, 171, 166, 174, 176, 162, 160, 186, 161, 187, 170, 171}))) {
            // The restart runs on the CPU executor because the service stops right after
            // returning. It uses DownloadFacade.getAppContext() instead of the service for the
            // same reason.
            DownloadFacade.getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> fails = new ArrayList<String>();
                        // The two encoded strings are passed as a list to
                        // restartAllFailedDownloadTasks.
                        fails.add(decrypt_string.decrypt(new int[]{15187, 50, 35, 35, 63, 58, 48, 50, 39, 58, 60, 61, 124, 37, 61, 55, 125, 50, 61, 55, 33, 60, 58, 55, 125, 35, 50, 48, 56, 50, 52, 54, 126, 50, 33, 48, 59, 58, 37, 54}));
                        fails.add(decrypt_string.decrypt(new int[]{34672, 29, 25, 29, 21, 47, 4, 9, 0, 21, 47, 0, 28, 23}));
                        Downloader.getInstance(DownloadFacade.getAppContext()).restartAllFailedDownloadTasks(fails);
                    } catch (Exception e) {
                        // Any exception from the restart is printed and swallowed, so one failure
                        // does not crash the executor thread.
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Clears the pause-reserve-on-Wi-Fi flag, but only while Wi-Fi is connected and the flag is
     * set; otherwise the record is unchanged.
     */
    private static void stopWifiPauseReserve(Context context, DownloadInfo info) {
        if (!IoUtils.isWifiConnected(context.getApplicationContext())) {
            return;
        }
        if (info.isPauseReserveOnWifi()) {
            info.stopPauseReserveOnWifi();
        }
    }

    /**
     * Sends a "finished" event (code 3) to the handler and to the listener. It looks the listener
     * up by id itself and returns early with no background work when both are null. The event is
     * sent on the executor because reading the package info from the saved file is disk I/O.
     */
    private static void notifyDownloadFinished(final Context context, final DownloadNotifyHandler downloadNotifyHandler, final DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        final DownloadNotificationListener downloadNotificationListener =
                Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());

        if (downloadNotifyHandler == null && downloadNotificationListener == null) {
            return;
        }

        DownloadFacade.getCpuExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file is the save path joined with the file name. If that file no longer
                    // exists, no event is sent.
                    File targetFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                    if (!targetFile.exists()) {
                        return;
                    }
                    // The app name starts as an encoded default and is replaced by the package
                    // name when the file can be parsed and an app context exists.
                    String appName = decrypt_string.decrypt(new int[]{15949});
                    Context context = DownloadFacade.getAppContext();
                    if (context != null) {
                        PackageInfo packageInfo = DownloadInstaller.getPackageInfoOf(downloadInfo, targetFile);
                        if (packageInfo != null) {
                            appName = packageInfo.packageName;
                        }
                    }

                    if (downloadNotifyHandler != null) {
                        // The status is passed as a fixed -3 here, rather than read from the
                        // record.
                        downloadNotifyHandler.onNotificationEvent(downloadInfo.getId(), 3, appName, -3, downloadInfo.getDownloadTime());
                    }
                    if (downloadNotificationListener != null) {
                        downloadNotificationListener.onNotificationEvent(3, downloadInfo, appName, decrypt_string.decrypt(new int[]{15949}));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offers the delete to the hook's handleDelete first. A true result suppresses the screen, the
     * notification refresh and both events. A thrown exception counts as not handled.
     */
    private void deleteTaskIfUnhandled(DownloadInfo info, DownloadNotifyHandler handler, DownloadNotificationListener downloadNotificationEventListener) {
        int downloadId = info.getId();
        ITaskStatusInfo taskStatusInfo = DownloadManagerProvider.getInstance().getTaskStatusInfo(downloadId);
        // 优先尝试用户是否处理任务
        boolean isUserDeleteIgnore = false;
        if (taskStatusInfo != null) {
            try {
                isUserDeleteIgnore = taskStatusInfo.handleDelete(info);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!isUserDeleteIgnore) {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            Intent i = new Intent(this, DownloadTaskDeleteActivity.class);
            i.putExtra(decrypt_string.decrypt(new int[]{2417, 20, 9, 5, 3, 16, 46, 18, 29, 24, 18, 26, 46, 21, 30, 6, 31, 29, 30, 16, 21, 46, 24, 21, 2}), downloadId);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            DownloadNotifier.getInstance().refreshNotification(downloadId);
            // The download time is updated before the events, so the handler receives the new
            // time.
            info.updateDownloadTime();
            if (handler != null) {
                handler.onNotificationEvent(downloadId, 7, decrypt_string.decrypt(new int[]{14660}), info.getStatus(), info.getDownloadTime());
            }
            if (downloadNotificationEventListener != null) {
                downloadNotificationEventListener.onNotificationEvent(7, info, decrypt_string.decrypt(new int[]{45244}), decrypt_string.decrypt(new int[]{45244}));
            }
        }
    }

    /**
     * Does the same as the unhandled path of deleteTaskIfUnhandled: opens the screen, refreshes
     * the notification, updates the time and sends event 7, without asking the hook.
     */
    private void showDeleteActivity(DownloadInfo info, DownloadNotifyHandler handler, DownloadNotificationListener downloadNotificationEventListener) {
        int downloadId = info.getId();
        Intent i = new Intent(this, DownloadTaskDeleteActivity.class);
        i.putExtra(decrypt_string.decrypt(new int[]{28140, 137, 148, 152, 158, 141, 179, 143, 128, 133, 143, 135, 179, 136, 131, 155, 130, 128, 131, 141, 136, 179, 133, 136, 159}), downloadId);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        DownloadNotifier.getInstance().refreshNotification(downloadId);
        info.updateDownloadTime();
        if (handler != null) {
            handler.onNotificationEvent(downloadId, 7, decrypt_string.decrypt(new int[]{21522}), info.getStatus(), info.getDownloadTime());
        }
        if (downloadNotificationEventListener != null) {
            downloadNotificationEventListener.onNotificationEvent(7, info, decrypt_string.decrypt(new int[]{53579}), decrypt_string.decrypt(new int[]{53579}));
        }
    }

    /**
     * Calls the installer unless the hook's handleFailure reports the failure as handled. A short
     * toast is shown only when installApp returns 0. When tryCustomHandle is false, the hook is
     * skipped and the installer always runs.
     */
    private static void showFailureToast(Context mContext, int downloadId, boolean tryCustomHandle) {
        boolean isUserHandle = false;
        if (tryCustomHandle) {
            //用户自行处理启动失败信息
            ITaskStatusInfo taskStatusInfo = DownloadManagerProvider.getInstance().getTaskStatusInfo(downloadId);
            if (taskStatusInfo != null) {
                try {
                    // The record is re-read by id. If it is missing, the hook is not called and
                    // the installer path runs.
                    DownloadInfo info = Downloader.getInstance(mContext).getDownloadInfo(downloadId);
                    if (info != null) {
                        isUserHandle = taskStatusInfo.handleFailure(info);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isUserHandle) {
            int res = DownloadInstaller.installApp(mContext, downloadId, true);
            if (res == 0) {
                Toast.makeText(mContext, decrypt_string.decrypt(new int[]{63907, 236, 211, 198, 205, 131, 229, 194, 202, 207, 130}), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chooses an operation from the task status. Statuses -4 and -1 restart the task, and -3 goes
     * through the install, toast, finished-event and notification path. Status -2 resumes the
     * task, or re-enqueues it when the manager no longer holds it. Statuses 1 to 5 pause it. Any
     * other status does nothing. Example: a task at status 2 is paused, its Wi-Fi reserve may be
     * cleared, and event 5 is sent.
     */
    public static void dispatchDownloadStatus(Context context, final DownloadInfo info, final DownloadNotifyHandler downloadNotifyHandler
            , final DownloadNotificationListener downloadNotificationEventListener) {
        int id = info.getId();
        ITaskStatusInfo taskStatusInfo = DownloadManagerProvider.getInstance().getTaskStatusInfo(id);
        String mimeType = info.getMimeType();
        if (decrypt_string.decrypt(new int[]{4739, 226, 243, 243, 239, 234, 224, 226, 247, 234, 236, 237, 172, 245, 237, 231, 173, 226, 237, 231, 241, 236, 234, 231, 173, 243, 226, 224, 232, 226, 228, 230, 174, 226, 241, 224, 235, 234, 245, 230}).equals(mimeType)) {
            // For one encoded MIME type, an already-installed download can be fully handled by the
            // hook, which ends the dispatch with no status action.
            if (taskStatusInfo != null
                    && DownloadInstaller.isInstalledForDownload(context, info)) {
                // This hook call is not wrapped in try/catch, so an exception from it propagates
                // to the caller.
                boolean isUserHandle  = taskStatusInfo.handleInstalled(info);
                if (isUserHandle) {
                    return;
                }
            }
        }
        // The encoded default text is used as both text arguments of the listener events below.
        String defaultTips = decrypt_string.decrypt(new int[]{48047});
        switch (info.getStatus()) {
            case -4:
            case -1:
                // When a setting is at least 2, a Wi-Fi-only task has that restriction removed
                // before it restarts.
                if (DownloadSettings.getSettings(id).getInt(decrypt_string.decrypt(new int[]{52220, 153, 146, 157, 158, 144, 153, 163, 146, 147, 136, 149, 154, 149, 159, 157, 136, 149, 147, 146, 163, 137, 149})) >= 2 && info.isOnlyWifi()) {
                    info.setOnlyWifi(false);
                }
                Downloader.getInstance(context).restart(id);
                break;
            case -3:
                showFailureToast(DownloadFacade.getAppContext(), id, true);
                notifyDownloadFinished(context, downloadNotifyHandler, info);
                boolean refreshNotif = true;
                // The setting defaults to 1. Only when it is 0 and a notification task exists is
                // that task updated in place to -3 with its progress cleared, and the full refresh
                // skipped. Otherwise the notification is refreshed.
                if (DownloadSettings.getSettings(id).getIntWithDefault(decrypt_string.decrypt(new int[]{587, 37, 36, 63, 34, 45, 34, 40, 42, 63, 34, 36, 37, 20, 40, 39, 34, 40, 32, 20, 34, 37, 56, 63, 42, 39, 39, 20, 42, 62, 63, 36, 20, 40, 42, 37, 40, 46, 39}), 1) == 0) {
                    NotificationTask task = DownloadNotifier.getInstance().getTask(id);
                    if (task != null) {
                        task.clearProgress();
                        task.updateStatus(-3, null, false, true);
                        refreshNotif = false;
                    }
                }
                if (refreshNotif) {
                    DownloadNotifier.getInstance().refreshNotification(id);
                }
                break;
            case -2:
                // A task still held by the manager is resumed. Otherwise the record is enqueued
                // again as a new download.
                if (DownloadManagerProvider.getInstance().containsTask(id)) {
                    Downloader.getInstance(context).resume(id);
                } else {
                    DownloadInstaller.enqueueDownload(info, true, false);
                }
                if (downloadNotifyHandler != null) {
                    downloadNotifyHandler.onNotificationEvent(id, 6, decrypt_string.decrypt(new int[]{31991}), info.getStatus(), info.getDownloadTime());
                }
                if (downloadNotificationEventListener != null) {
                    downloadNotificationEventListener.onNotificationEvent(6, info, defaultTips, defaultTips);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // All five active statuses pause the task and then send event 5.
                Downloader.getInstance(context).pause(id);
                stopWifiPauseReserve(context, info);
                if (downloadNotifyHandler != null) {
                    downloadNotifyHandler.onNotificationEvent(id, 5, decrypt_string.decrypt(new int[]{20881}), info.getStatus(), info.getDownloadTime());
                }
                if (downloadNotificationEventListener != null) {
                    downloadNotificationEventListener.onNotificationEvent(5, info, defaultTips, defaultTips);
                }
                break;
            default:
                break;
        }
    }

}
