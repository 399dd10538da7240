/*
 * Tracks ad-driven app downloads from start to install and reports their outcomes as analytics
 * events. One instance, created on the first getInstance call, registers for install results and
 * foreground/background changes. handleDownloadStart moves an ad record from status 1 to status 2
 * and stores its package, digest and open records. handleAppInstall, reportDownloadEvent and the
 * periodic RetryTask later match installed packages back to those records. Timeout checks run as
 * PendingCheck tasks on DownloadExecutors: scheduleTimeoutCheck posts one, cancelTimeoutCheck
 * stamps it when the app returns to the foreground, and a check that reports schedules a later
 * reportAdEvent. These paths share the AdInfoManager records, their downloadFlag and pauseFlag
 * atomics, and settings read per download id.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.AdDownloadScheduler;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.AdDownloadTask;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.AdStatusPoller;
import com.ss.android.downloadlib.addownload.cache.DownloadDialogManager;
import com.ss.android.downloadlib.addownload.cleanup.DownloadCacheManager;
import com.ss.android.downloadlib.addownload.model.AdEventDispatcher;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.OpenRecordManager;
import com.ss.android.downloadlib.click.AdClickHandler;
import com.ss.android.downloadlib.click.DelayCheckCallback;
import com.ss.android.downloadlib.click.DelayedCheck;
import com.ss.android.downloadlib.click.InstallResultTracker;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.events.DownloadReminderScheduler;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.DownloadLogJson;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.checksum.FileDigest;
import com.ss.android.downloadlib.util.InstallHookUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.appdownloader.DownloadRecord;
import com.ss.android.socialbase.appdownloader.notification.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadFinishListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.SpeedRecorder;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载的事件处理器
 * 负责打开和安装事件的监听处理
 */
public class AdDownloadManager implements AdDownloadScheduler, AppInstallHelper.InstallResultListener, DownloadFinishListener, ActivityLifecycleMonitor.ForegroundListener {
    /**
     * 全局的事件处理器
     */
    private static volatile AdDownloadManager instance = null;

    /**
     * 当前等待执行的检查任务
     */
    private PendingCheck pendingCheck;
    /**
     * Wall-clock time of the last RetryTask that scheduleCheck posted. It stays zero until the
     * first post, which lets the first call through the 120 second throttle and selects the longer
     * 8000 ms first delay.
     */
    private long lastCheckTime;
    private static String TAG = "u";

    /**
     * 在构造函数里注册安装的回调和前后台切换的回调
     */
    private AdDownloadManager() {
        // This runs once, because the constructor is only called inside getInstance's locked
        // block. The static handleDownloadStart also calls getInstance, so the first download
        // start is enough to wire these callbacks.
        AppInstallHelper.setListener(this);
        ActivityLifecycleMonitor.getInstance().addListener(this);
    }

    /**
     * 双重校验锁, 获取全局的事件处理器
     *
     * @return 全局的事件处理器
     */
    public static AdDownloadManager getInstance() {
        // The field is volatile, so a thread that sees a non-null instance outside the lock also
        // sees it fully constructed. The second null test inside the lock stops two racing threads
        // from each creating an instance and registering the listeners twice.
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    instance = new AdDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载开始的处理
     *
     * @param downloadInfo 下载信息
     * @param adDownloadModel 广告下载模型
     */
    public static void handleDownloadStart(DownloadInfo downloadInfo, AdDownloadInfo adDownloadModel) {
        // Locks on the class, not the instance, so starts for different downloads run one at a
        // time. That includes the read-modify-write of the shared ad info map below.
        synchronized (AdDownloadManager.class) {
            // Null arguments are logged through ExceptionReporter and ignored rather than thrown,
            // so a bad callback does not break the download flow.
            if (downloadInfo == null) {
                ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{25037, 162, 163, 137, 162, 186, 163, 161, 162, 172, 169,
                        139, 164, 163, 164, 190, 165, 237, 164, 163, 171, 162, 237, 163, 184, 161, 161}));
                return;
            }

            if (adDownloadModel == null) {
                ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{11061, 90, 91, 113, 90, 66, 91, 89, 90, 84, 81, 115, 92,
                        91, 92, 70, 93, 21, 91, 84, 65, 92, 67, 80, 120, 90, 81, 80, 89, 21, 91, 64, 89, 89}));
                return;
            }

            // Only a record still in status 1 is processed. It is moved to status 2 below, so a
            // repeated start callback for the same record returns here and does the work only
            // once.
            if (adDownloadModel.getStatus() != 1) {
                return;
            }

            DownloadReminderScheduler.getInstance().scheduleInstallRetry(adDownloadModel);

            // The package name comes from the downloaded archive when it can be parsed, and falls
            // back to the one recorded on the download. The URL is then bound to that name so
            // later lookups by package find this record.
            String realPackageName = getArchivePackageName(downloadInfo, adDownloadModel);
            AdInfoManager.getInstance().bindPackage(downloadInfo.getUrl(), realPackageName);
            Map<Long, AdDownloadInfo> downloadModelMap = AdInfoManager.getInstance().getAdInfoMap(downloadInfo.getUrl(), realPackageName);

            // The create time set here starts every age window that checkDownloads and
            // checkDownloadStatus measure, such as the 48 hour pause check and the 168 hour
            // expiry.
            adDownloadModel.setCreateTime(System.currentTimeMillis());
            adDownloadModel.setStatus(2);
            adDownloadModel.setPackageName(realPackageName);
            // Putting the record into the map keyed by ad id replaces any older record for the
            // same ad under this URL and package. Saving every value then persists the whole group
            // together.
            downloadModelMap.put(adDownloadModel.getAdId(), adDownloadModel);
            AdEventDispatcher.getInstance().saveInfos(downloadModelMap.values());
            // 上报安装相关信息
            reportInstallInfo(adDownloadModel);
            // Listeners registered with DownloadTaskManager are told about the download under the
            // resolved package name, after the install info event has been sent.
            DownloadTaskManager.getInstance().notifyDownloadStatus(downloadInfo, realPackageName);


            // The remaining steps apply only when the download's MIME type equals the fixed
            // string. For other types the record is stored and reported, but no digest, dialog
            // record or open record is kept.
            if (decrypt_string.decrypt(new int[]{46838, 151, 134, 134, 154, 159, 149, 151, 130, 159, 153,
                    152, 217, 128, 152, 146, 216, 151, 152, 146, 132, 153, 159, 146, 216, 134, 151, 149,
                    157, 151, 145, 147, 219, 151, 132, 149, 158, 159, 128, 147}).equals(downloadInfo.getMimeType())) {
                DownloadSettings adSettings = DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadModel);
                int enableFlag = adSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{27341, 168, 163, 172, 175, 161, 168, 146, 172, 189,
                        189, 146, 164, 163, 190, 185, 172, 161, 161, 146, 191, 168, 174, 168, 164, 187, 168,
                        191}), 1);
                // The status poller is used only when both the per-ad setting and the global JSON
                // config hold a value other than 1. If either is at its default of 1, the record
                // is not submitted.
                if (enableFlag != 1) {
                    JSONObject config = DownloadConfigHolder.getJsonConfig();
                    int step = config.optInt(decrypt_string.decrypt(new int[]{40412, 185, 178, 189, 190, 176, 185, 131, 189,
                            172, 172, 131, 181, 178, 175, 168, 189, 176, 176, 131, 174, 185, 191, 185, 181,
                            170, 185, 174}), 1);
                    if (step != 1) {
                        AdStatusPoller.getInstance().submitDownload(adDownloadModel);
                    }
                }

                // 缓存文件相关的信息
                AdDownloadManager.getInstance().cacheFileInfo(downloadInfo, adDownloadModel);

                // 更新后台弹窗记录信息
                if (adDownloadModel.isBackDialogEnabled()) {
                    // Only when the back-dialog option is on does the dialog manager get the
                    // download id, ad id, last pause time, resolved package, title, version and
                    // target path for its record.
                    DownloadDialogManager.getInstance().updateRecord(downloadInfo.getId(),
                            adDownloadModel.getAdId(), adDownloadModel.getLastPauseTime(), realPackageName,
                            downloadInfo.getTitle(), adDownloadModel.getVersionName(),
                            downloadInfo.getTargetFilePath());
                }

                // This open record ties the download to the ad id, version and package.
                // reportAdEvent later looks it up and removes it when the app was not installed in
                // time.
                OpenRecordManager.getInstance().record(downloadInfo, adDownloadModel.getAdId(),
                        adDownloadModel.getVersionName(), realPackageName);
            }
        }
    }

    /**
     * 处理app安装
     *
     * @param packageName 包名
     */
    public void handleAppInstall(String packageName) {
        // Synchronized on the instance, so install handling runs one call at a time. The
        // downloadFlag check and the report that sets it therefore happen with no other install
        // call in between.
        synchronized (this) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            // The method must run off the main thread. It throws a RuntimeException there, so
            // callers have to post it to a worker.
            if (ToolUtils.isMainThread()) {
                throw new RuntimeException(decrypt_string.decrypt(new int[]{43750, 142, 135, 136, 130, 138, 131, 167, 150,
                        150, 175, 136, 149, 146, 135, 138, 138, 131, 130, 198, 143, 136, 198, 139, 135, 143, 136,
                        198, 146, 142, 148, 131, 135, 130, 200}));
            }
            // A package with no matching ad record is not treated as an ad install. Any open
            // record kept for it is dropped so reportAdEvent will not report it later.
            AdDownloadInfo adDownloadModel = AdInfoManager.getInstance().getInfoByPackage(packageName);
            if (adDownloadModel == null) {
                OpenRecordManager.getInstance().removeByPackage(packageName);
                return;
            }

            // The in-memory task for this ad, if one still exists, is told about the install even
            // when the event below was already reported.
            AdDownloadTask task = DownloadTaskManager.getInstance().getDownloadTask(adDownloadModel.getTaskKey());
            if (task != null) {
                task.notifyInstalled();
            }

            if (adDownloadModel.downloadFlag.get()) {
                // already reported application installed event for ad
                return;
            }

            // With the setting at 1, the download's notification is cancelled by the record's
            // source id. Other values leave it for the refresh step further down.
            DownloadSettings settings = DownloadSettings.getSettings(adDownloadModel.getSourceId());
            if (settings.getInt(decrypt_string.decrypt(new int[]{25400, 86, 87, 76, 81, 94, 81, 91, 89, 76, 81, 87,
                    86, 103, 87, 72, 76, 103, 10})) == 1) {
                // cancel if notify enable has been setted.
                DownloadNotifier.getInstance().cancel(adDownloadModel.getSourceId());
            }

            DelayedCheck delayedDeepChecker = DelayedCheck.getInstance();

            DownloadSettings innerSettings = DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadModel);
            // Delay passed to checkAfterDelay; it defaults to 0 when the setting is absent.
            int delay = innerSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{18223, 91, 93, 86, 112, 78, 95, 95, 67, 70, 65,
                    68, 112, 75, 74, 67, 78, 86, 112, 78, 73, 91, 74, 93, 112, 70, 65, 92, 91, 78,
                    67, 67, 74, 75}), 0);

            // The callback runs after the delay and receives the checker's result. With true, a
            // jump is tried only if InstallResultTracker allows it for this record; with false, it
            // is always tried. In both cases the delegate activity opens when no jump happened and
            // the listener mode is 4, but the true branch also needs auto-open enabled.
            delayedDeepChecker.checkAfterDelay(new DelayCheckCallback() {

                @Override
                public void onResult(boolean ret) {
                    Logger.debug(TAG, decrypt_string.decrypt(new int[]{60101, 164, 181, 181, 135, 164, 166, 174,
                            131, 170, 183, 160, 162, 183, 170, 176, 171, 161, 232, 251}) + ret);

                    if (ret) {
                        boolean jumped;
                        if (InstallResultTracker.isPermissionEnabled(adDownloadModel)) {
                            jumped = AdClickHandler.tryHandleDownload(packageName, adDownloadModel);
                        } else {
                            jumped = false;
                        }

                        // Example: result true, permission disabled, auto-open enabled and
                        // listener mode 4 give jumped false and open the delegate activity. With
                        // listener mode 3, nothing is opened.
                        if (!jumped && InstallResultTracker.isAutoOpenEnabled(adDownloadModel) &&
                                adDownloadModel.getListenerMode() == 4) {
                            DownloadDialogManager.getInstance().openDelegateActivity(adDownloadModel);
                        }
                    } else {
                        boolean jumped = AdClickHandler.tryHandleDownload(packageName, adDownloadModel);
                        if (!jumped && adDownloadModel.getListenerMode() == 4) {
                            DownloadDialogManager.getInstance().openDelegateActivity(adDownloadModel);
                        }
                    }
                }
            }, delay);

            // The wifi retry is scheduled for every ad install that reaches this point, whatever
            // the delayed callback does later.
            DownloadReminderScheduler.getInstance().scheduleWifiRetry(adDownloadModel);

            // report first
            reportDownloadEvent(packageName, adDownloadModel);

            // The dialog manager drops this package from its pending entries now that it is
            // installed.
            DownloadDialogManager.getInstance().clearPendingPackage(packageName);

            Downloader downloader = Downloader.getInstance(DownloadConfigHolder.getContext());
            // Only successfully finished downloads of the fixed MIME type are searched. The first
            // one whose package name or parsed archive matches is used.
            List<DownloadInfo> infoList = downloader.getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{3329, 96, 113, 113, 109, 104, 98, 96, 117, 104,
                    110, 111, 46, 119, 111, 101, 47, 96, 111, 101, 115, 110, 104, 101, 47, 113, 96,
                    98, 106, 96, 102, 100, 44, 96, 115, 98, 105, 104, 119, 100}));
            DownloadInfo downloadInfo = findDownloadInfo(infoList, packageName);
            if (downloadInfo != null) {
                DownloadSettings infoSettings = DownloadSettings.getSettings(downloadInfo.getId());
                // When this download's setting is not 1, the notification is refreshed so it stays
                // visible for the installed app.
                if (infoSettings.getInt(decrypt_string.decrypt(new int[]{45312, 110, 111, 95, 104, 105, 100, 101, 95,
                        110, 111, 116, 105, 102, 105, 99, 97, 116, 105, 111, 110})) != 1) {
                    // 保留通知显示
                    DownloadNotifier.getInstance().refreshNotification(downloadInfo.getId());
                }

                // Listeners hear about the install together with the matching download, and its
                // file is deleted afterwards. When nothing matched, they still get the event, with
                // a null download.
                DownloadTaskManager.getInstance().notifyDownloadEvent(downloadInfo, packageName);

                // 清除下载文件
                DownloadCacheManager.deleteDownloadFile(downloadInfo);
            } else {
                DownloadTaskManager.getInstance().notifyDownloadEvent(null, packageName);
            }
        }
    }

    /**
     * 安排超时检查
     *
     * @param downloadInfo 下载信息
     * @param adDownloadModel 广告下载模型
     * @param downloadStatus 下载状态
     */
    void scheduleTimeoutCheck(DownloadInfo downloadInfo, AdDownloadInfo adDownloadModel, int downloadStatus) {
        // Both arguments are required. A call with either null returns early and leaves any
        // earlier pending check in place.
        if (downloadInfo == null || adDownloadModel == null) {
            return;
        }

        // The previous check is stamped and forgotten first, so the field tracks at most one
        // check. The earlier task still runs when its delay ends.
        cancelTimeoutCheck();

        long currentTime = System.currentTimeMillis();
        adDownloadModel.setLastUpdateTime(currentTime);
        // The event time stores a value read from the data directory, or -1 when it cannot be
        // read. PendingCheck.trySend compares it with the download size when the check fires.
        adDownloadModel.setEventTime(ToolUtils.getFileSizeOrDefault(Environment.getDataDirectory(), -1L));
        long delayMillis;
        // A status other than 2000 is checked after a fixed 2000 ms. For 2000 the delay comes from
        // a per-download setting with a default of 120000 ms. A negative value disables the check,
        // and anything shorter than 30 seconds is raised to it. For example, a setting of 10000
        // gives 30000 ms, and 180000 stays 180000.
        if (downloadStatus != 2000) {
            delayMillis = 2000;
        } else {
            long downloadPendingThreshold = DownloadSettings.getSettings(downloadInfo.getId())
                    .getLongWithDefault(decrypt_string.decrypt(new int[]{35344, 115, 120, 117, 115, 123, 79, 121, 126, 99, 100, 113,
                    124, 124, 79, 118, 113, 121, 124, 117, 116, 79, 116, 117, 124, 113, 105, 79, 100, 121, 125, 117}), 120000L);
            if (downloadPendingThreshold < 0) {
                return;
            }
            delayMillis = Math.max(downloadPendingThreshold, 30 * 1000);
        }

        // The status is stored as the check's initial result. computeResult returns it unchanged
        // unless it is 2000, and only after its digest check passes.
        PendingCheck pendingCheck = new PendingCheck(adDownloadModel.getAdId(), downloadInfo.getId(), currentTime, downloadStatus);
        DownloadExecutors.getInstance().schedule(pendingCheck, delayMillis);
        this.pendingCheck = pendingCheck;

        // 更新下载时间
        AdEventDispatcher.getInstance().saveInfo(adDownloadModel);
    }

    /**
     * Runs reportAdEvent for the ad after a delay read from the download's settings. The default
     * is 900000 ms (15 minutes), the delay is never less than 300000 ms (5 minutes), and a
     * negative setting skips it. A setting of 60000 therefore waits 300000 ms.
     */
    public void scheduleDelayedCheck(final long adId, int downloadId) {
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        long delayThreshold = settings.getLongWithDefault(decrypt_string.decrypt(new int[]{41755, 120, 115, 126, 120, 112, 68, 114, 117, 104, 111, 122, 119,
                119, 68, 125, 114, 117, 114, 104, 115, 68, 115, 114, 113, 122, 120, 112, 68, 127, 126, 119, 122, 98, 68,
                111, 114, 118, 126}), 900000L);
        if (delayThreshold < 0) {
            return;
        }

        long delayMillis = Math.max(delayThreshold, 5 * 60 * 1000);
        DownloadExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                getInstance().reportAdEvent(adId);
            }
        }, delayMillis);
    }

    /**
     * 上报广告事件
     *
     * @param adId 广告下载模型ID
     */
    public void reportAdEvent(long adId) {
        // Every failure inside, including JSON errors, is caught and passed to ExceptionReporter,
        // so a scheduled call never throws on the executor.
        try {
            AdDownloadInfo adDownloadModel = AdInfoManager.getInstance().getAdInfo(adId);
            if (adDownloadModel == null) {
                return;
            }

            // Nothing is reported when the app is installed by now, or when its install event was
            // already sent, which is what downloadFlag records.
            if (ToolUtils.isAppInstalled(adDownloadModel)) {
                return;
            }

            if (adDownloadModel.downloadFlag.get()) {
                return;
            }

            // A pending record comes with an integer that is sent as an extra field. Without one,
            // the plain record lookup is used, and -1 marks the missing value, which selects the
            // first of the two event names below.
            Pair pendingRecord = OpenRecordManager.getInstance().findPendingRecord(adDownloadModel);
            OpenRecordManager.Record record;
            int openCpuChecker;
            if (pendingRecord != null) {
                record = (OpenRecordManager.Record) pendingRecord.first;
                openCpuChecker = (Integer) pendingRecord.second;
            } else {
                record = OpenRecordManager.getInstance().findRecord(adDownloadModel);
                openCpuChecker = -1;
            }

            if (record == null) {
                return;
            }

            // The record is removed before sending, so the same open record is reported at most
            // once even if another scheduled check for this ad runs later.
            OpenRecordManager.getInstance().removeRecord(record.id);

            JSONObject logExtra = new JSONObject();
            String logKey;
            logKey = decrypt_string.decrypt(new int[]{16450, 43, 44, 49, 54, 35, 46, 46, 39, 38, 29, 35, 50, 50, 29,
                    44, 35, 47, 39});
            logExtra.put(logKey, record.key);
            logKey = decrypt_string.decrypt(new int[]{30361, 240, 247, 234, 237, 248, 245, 245, 252, 253, 198, 233,
                    242, 254, 198, 247, 248, 244, 252});
            logExtra.put(logKey, record.id);

            // With -1 the event carries only the record key and id. Otherwise it also carries the
            // integer and the download headers for the source id, under a different event name.
            if (openCpuChecker == -1) {
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{22452, 221, 218, 199, 192, 213, 216, 216, 235, 210, 221,
                        218, 221, 199, 220, 235, 217, 213, 205, 235, 220, 221, 222, 213, 215, 223}), logExtra, adDownloadModel);
            } else {
                logKey = decrypt_string.decrypt(new int[]{21616, 21, 2, 2, 31, 2, 47, 19, 31, 20, 21});
                logExtra.put(logKey, openCpuChecker);
                DownloadLogJson.putDownloadHeaders(logExtra, adDownloadModel.getSourceId());

                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{25699, 10, 13, 16, 23, 2, 15, 15, 60, 5, 10, 13, 10, 16, 11,
                        60, 11, 10, 9, 2, 0, 8}), logExtra, adDownloadModel);
            }
        } catch (Throwable t) {
            ExceptionReporter.getInstance().onException(t, decrypt_string.decrypt(new int[]{26556, 200, 206, 197, 239, 217, 210, 216, 245, 210, 207, 200, 221, 208,
                    208, 250, 213, 210, 213, 207, 212, 244, 213, 214, 221, 223, 215}));
        }
    }

    /**
     * 上报下载事件
     *
     * @param packageName 包名
     * @param adDownloadModel 广告下载模型
     */
    public void reportDownloadEvent(final String packageName, AdDownloadInfo adDownloadModel) {
        // Reports only when the app is now installed. The compareAndSet on downloadFlag gives one
        // report per record even when handleAppInstall and checkDownloads race.
        if (null == adDownloadModel) {
            return;
        }

        if (!ToolUtils.isAppInstalled(adDownloadModel)) {
            return;
        }

        if (adDownloadModel.downloadFlag.compareAndSet(false, true)) {

            // The trigger sent is 4 for records whose listener mode is 4, and 3 for every other
            // mode.
            final int trigger = adDownloadModel.getListenerMode() != 4 ? 3 : 4;
            JSONObject logExtra = buildAdEventJson(adDownloadModel, packageName, trigger);
            // The labeled event uses the record's stored package name. The packageName argument
            // only feeds the event body built by buildAdEventJson.
            DownloadEventSender.getInstance().sendLabeledEvent(adDownloadModel.getPackageName(), decrypt_string.decrypt(new int[]{7801, 16, 23, 10, 13, 24, 21, 21, 38, 31, 16, 23, 16, 10, 17}), logExtra, adDownloadModel);

            // 更新数据库
            AdEventDispatcher.getInstance().saveInfo(adDownloadModel);
        }
    }

    /**
     * 根据下载信息查找下载信息
     *
     * @param downloadInfoList 下载信息列表
     * @param packageName 包名
     * @return 下载信息
     */
    private static DownloadInfo findDownloadInfo(List<DownloadInfo> downloadInfoList, String packageName) {
        if (downloadInfoList == null || downloadInfoList.isEmpty() || TextUtils.isEmpty(packageName)) {
            // shortcut returns when list is empty or null
            return null;
        }

        for (DownloadInfo info : downloadInfoList) {
            if (info == null) {
                continue;
            }

            // A match on the stored package name is tried first. Otherwise the archive at the
            // target path is checked, so a download saved without a package name can still match.
            // The first matching entry in list order is returned.
            if (packageName.equals(info.getPackageName())) {
                return info;
            }

            String target = info.getTargetFilePath();
            if (ToolUtils.isApkMatchingPackage(DownloadConfigHolder.getContext(), target, packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 填充下载信息
     *
     * @param src 原始JSON对象
     * @param downloadInfo 下载信息
     * @return JSON对象
     */
    public static JSONObject fillDownloadInfo(JSONObject src, DownloadInfo downloadInfo) {
        // A null source or download returns the source as is. A setting of 0 for this download
        // also skips every field; its default of 1 lets them be filled.
        if (src == null || downloadInfo == null) {
            return src;
        }

        DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
        if (settings.getIntWithDefault(decrypt_string.decrypt(new int[]{43461, 161, 170, 178, 171, 169, 170, 164, 161, 154, 160, 179,
                160, 171, 177, 154, 170, 181, 177}), 1) == 0) {
            return src;
        }
        // Each put changes src in place. If one throws, the catch below keeps the fields written
        // so far, and src is still returned.
        try {
            src.put(decrypt_string.decrypt(new int[]{41431, 179, 184, 160, 185, 187, 184, 182, 179, 136, 190, 179}), downloadInfo.getId());
            src.put(decrypt_string.decrypt(new int[]{65306, 116, 123, 119, 127}), downloadInfo.getName());
            src.put(decrypt_string.decrypt(new int[]{57026, 161, 183, 176, 157, 160, 187, 182, 167, 177}), downloadInfo.getCurBytes());
            src.put(decrypt_string.decrypt(new int[]{3107, 87, 76, 87, 66, 79, 124, 65, 90, 87, 70, 80}), downloadInfo.getTotalBytes());
            src.put(decrypt_string.decrypt(new int[]{15703, 57, 50, 35, 32, 56, 37, 60, 8, 38, 34, 54, 59, 62,
                    35, 46}), downloadInfo.getNetworkQuality());
            NetworkQuality quality = SpeedRecorder.getInstance().getCurrentQuality();
            src.put(decrypt_string.decrypt(new int[]{65479, 164, 178, 181, 181, 162, 169, 179, 152, 169, 162,
                    179, 176, 168, 181, 172, 152, 182, 178, 166, 171, 174, 179, 190}), quality.name());
            src.put(decrypt_string.decrypt(new int[]{8692, 155, 154, 152, 141, 171, 131, 157, 146, 157}), downloadInfo.isOnlyWifi() ? 1 : 0);

            src.put(decrypt_string.decrypt(new int[]{32764, 146, 153, 153, 152, 163, 148, 136, 136, 140, 143,
                    163, 152, 153, 155, 142, 157, 152, 153}), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
            src.put(decrypt_string.decrypt(new int[]{1519, 135, 155, 155, 159, 156, 176, 139, 138, 136, 157,
                    142, 139, 138, 176, 157, 138, 155, 157, 150, 176, 154, 156, 138, 139}), downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);

            src.put(decrypt_string.decrypt(new int[]{14400, 35, 40, 53, 46, 43, 31, 35, 47, 53, 46, 52}), downloadInfo.getChunkCount());
            src.put(decrypt_string.decrypt(new int[]{30938, 168, 191, 174, 168, 163, 133, 185, 181, 175, 180,
                    174}), downloadInfo.getRetryCount());
            src.put(decrypt_string.decrypt(new int[]{24343, 116, 98, 101, 72, 101, 114, 99, 101, 110, 72, 99,
                    126, 122, 114}), downloadInfo.getCurRetryTime());
            src.put(decrypt_string.decrypt(new int[]{9239, 121, 114, 114, 115, 72, 101, 114, 99, 101, 110, 72,
                    115, 114, 123, 118, 110}), downloadInfo.isNeedRetryDelay() ? 1 : 0);

            src.put(decrypt_string.decrypt(new int[]{43779, 97, 98, 96, 104, 118, 115, 92, 118, 113, 111, 92,
                    118, 112, 102, 103}), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
            // When there is no head-connection exception, a fixed fallback string is written
            // instead, so the key is present either way.
            src.put(decrypt_string.decrypt(new int[]{6354, 186, 183, 179, 182, 141, 177, 189, 188, 188, 183,
                    177, 166, 187, 189, 188, 141, 183, 160, 160, 189, 160, 141, 191, 161, 181}), downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : decrypt_string.decrypt(new int[]{12437}));
            src.put(decrypt_string.decrypt(new int[]{55036, 146, 153, 153, 152, 163, 149, 146, 152, 153, 140,
                    153, 146, 152, 153, 146, 136, 163, 140, 142, 147, 159, 153, 143, 143}), downloadInfo.isNeedIndependentProcess() ? 1 : 0);

            src.put(decrypt_string.decrypt(new int[]{15512, 236, 247, 236, 249, 244, 199, 234, 253, 236, 234,
                    225, 199, 251, 247, 237, 246, 236}), downloadInfo.getTotalRetryCount());
            src.put(decrypt_string.decrypt(new int[]{21234, 145, 135, 128, 173, 128, 151, 134, 128, 139, 173,
                    134, 155, 159, 151, 173, 155, 156, 173, 134, 157, 134, 147, 158}), downloadInfo.getCurRetryTimeInTotal());
            src.put(decrypt_string.decrypt(new int[]{45537, 147, 132, 128, 141, 190, 133, 142, 150, 143, 141,
                    142, 128, 133, 190, 149, 136, 140, 132}), downloadInfo.getRealDownloadTime());
            src.put(decrypt_string.decrypt(new int[]{61374, 216, 215, 204, 205, 202, 225, 205, 206, 219, 219,
                    218, 225, 202, 215, 211, 219}), downloadInfo.getFirstSpeedTime());
            src.put(decrypt_string.decrypt(new int[]{5455, 46, 35, 35, 16, 44, 32, 33, 33, 42, 44, 59, 16, 59,
                    38, 34, 42}), downloadInfo.getAllConnectTime());
            src.put(decrypt_string.decrypt(new int[]{49552, 244, 255, 231, 254, 252, 255, 241, 244, 207, 224,
                    226, 245, 224, 241, 226, 245, 207, 228, 249, 253, 245}), downloadInfo.getDownloadPrepareTime());
            // The total time is the sum of the real download, connect and prepare times. For
            // example, 8000 + 1200 + 300 gives 9500.
            src.put(decrypt_string.decrypt(new int[]{41780, 80, 91, 67, 90, 88, 91, 85, 80, 107, 64, 93, 89,
                    81}), downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime() + downloadInfo.getDownloadPrepareTime());
            src.put(decrypt_string.decrypt(new int[]{28804, 231, 236, 241, 234, 239, 219, 224, 235, 243, 234,
                    227, 246, 229, 224, 225, 219, 246, 225, 240, 246, 253, 219, 241, 247, 225, 224}), downloadInfo.isChunkDowngradeRetryUsed() ? 1 : 0);
            src.put(decrypt_string.decrypt(new int[]{47198, 48, 59, 59, 58, 1, 61, 54, 43, 48, 53, 1, 58, 49,
                    41, 48, 57, 44, 63, 58, 59, 1, 44, 59, 42, 44, 39}), downloadInfo.isNeedChunkDowngradeRetry() ? 1 : 0);
            src.put(decrypt_string.decrypt(new int[]{3933, 59, 60, 52, 49, 56, 57, 2, 47, 56, 46, 40, 48, 56,
                    2, 62, 50, 40, 51, 41}),  downloadInfo.getFailedResumeCount());
            int preconnectLevel = downloadInfo.getPreconnectLevel();
            src.put(decrypt_string.decrypt(new int[]{16426, 90, 88, 79, 73, 69, 68, 68, 79, 73, 94, 117, 70,
                    79, 92, 79, 70}), preconnectLevel);
            src.put(decrypt_string.decrypt(new int[]{47464, 5, 12, 93}), downloadInfo.getMd5());
            src.put(decrypt_string.decrypt(new int[]{63776, 69, 88, 80, 69, 67, 84, 127, 70, 73, 76, 69, 127,
                    76, 69, 78, 71, 84, 72}), downloadInfo.getExpectFileLength());

            src.put(decrypt_string.decrypt(new int[]{31396, 214, 193, 208, 214, 221, 251, 215, 199, 204, 193,
                    192, 209, 200, 193, 251, 199, 203, 209, 202, 208}), downloadInfo.getRetryScheduleCount());
            src.put(decrypt_string.decrypt(new int[]{23923, 1, 4, 44, 16, 28, 29, 16, 6, 1, 1, 22, 29, 7}), downloadInfo.isRwConcurrent() ? 1 : 0);

            // Speed is MiB per second, from bytes so far and real download time in milliseconds.
            // For example, 52428800 bytes over 10000 ms is 50.0 / 10.0 = 5.0. It is written only
            // when both values are positive, which also avoids dividing by zero.
            double bytes = (double) downloadInfo.getCurBytes() / 1024.0 / 1024.0;
            double rtime = (double) downloadInfo.getRealDownloadTime() / 1000.0;
            if (bytes > 0 && rtime > 0) {
                double speedMbps = bytes / rtime;
                // This put has its own catch, so a failure here does not skip the later fields.
                try {
                    src.put(decrypt_string.decrypt(new int[]{9963, 143, 132, 156, 133, 135, 132, 138, 143, 180,
                            152, 155, 142, 142, 143}), speedMbps);
                } catch (Exception e) {}
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{63104, 228, 239, 247, 238, 236, 239, 225, 228, 160,
                        243, 240, 229, 229, 228, 160, 186, 160}) + speedMbps + decrypt_string.decrypt(new int[]{28225, 12, 3, 110, 50}));
            }

            // Asking the downloader about its foreground service can throw. The separate try keeps
            // that failure from abandoning the remaining fields.
            try {
                boolean foreground = Downloader.getInstance(DownloadConfigHolder.getContext()).isDownloadServiceForeground(downloadInfo.getId());
                src.put(decrypt_string.decrypt(new int[]{665, 240, 234, 198, 253, 246, 238, 247, 245, 246,
                        248, 253, 198, 234, 252, 235, 239, 240, 250, 252, 198, 255, 246, 235, 252, 254, 235,
                        246, 236, 247, 253}), foreground ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The backup URL count and current index are written only when a backup list exists.
            if (downloadInfo.getBackUpUrls() != null) {
                src.put(decrypt_string.decrypt(new int[]{42959, 173, 174, 172, 164, 186, 191, 144, 186, 189,
                        163, 144, 172, 160, 186, 161, 187}), downloadInfo.getBackUpUrls().size());
                src.put(decrypt_string.decrypt(new int[]{32911, 236, 250, 253, 208, 237, 238, 236, 228, 250,
                        255, 208, 250, 253, 227, 208, 230, 225, 235, 234, 247}), downloadInfo.getCurBackUpUrlIndex());
            }

            src.put(decrypt_string.decrypt(new int[]{53516, 111, 96, 105, 109, 126, 83, 127, 124, 109, 111,
                    105, 83, 126, 105, 127, 120, 109, 126, 120, 83, 120, 101, 97, 105, 127}), DownloadCacheManager.getInstance().getCount(downloadInfo.getUrl()));
            src.put(decrypt_string.decrypt(new int[]{58670, 67, 71, 67, 75, 113, 90, 87, 94, 75}), downloadInfo.getMimeType());
            // Network connectivity is written as 1 when connected and 2 when not, rather than 0
            // and 1 like the flags above.
            src.put(decrypt_string.decrypt(new int[]{51906, 172, 167, 182, 181, 173, 176, 169, 157, 163, 180,
                    163, 171, 174, 163, 160, 174, 167}), IoUtils.isNetworkConnected(DownloadConfigHolder.getContext()) ? 1 : 2);
            src.put(decrypt_string.decrypt(new int[]{2655, 44, 43, 62, 43, 42, 44, 0, 60, 48, 59, 58}), downloadInfo.getHttpStatusCode());

            // add download speed info
            src = fillSpeedInfo(src, downloadInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The returned object is the same src passed in, since fillSpeedInfo also returns what it
        // was given.
        return src;
    }

    /**
     * Adds storage figures in MiB: free storage (0 when unavailable), the download's total size,
     * and their ratio when both are positive. For example, 2048 MiB free and a 512 MiB download
     * give a ratio of 4.0. A setting of 0 for this download skips all of it; the default of 1
     * enables it.
     */
    public static JSONObject fillSpeedInfo(JSONObject src, DownloadInfo info) {
        if (src == null) {
            return src;
        }
        if (info == null) {
            return src;
        }
        DownloadSettings settings = DownloadSettings.getSettings(info.getId());
        if (settings.getIntWithDefault(decrypt_string.decrypt(new int[]{36367, 107, 96, 120, 97, 99, 96, 110, 107, 80, 106, 121, 106,
                97, 123, 80, 96, 127, 123}), 1) == 0) {
            return src;
        }
        try {
            double freeSpace, downloadSize;
            freeSpace = (double) ToolUtils.getStorageSizeOr(0l) / 1024.0 / 1024.0;
            src.put(decrypt_string.decrypt(new int[]{63398, 199, 208, 199, 207, 202, 199, 196, 202, 195, 249,
                    213, 214, 199, 197, 195}), freeSpace);
            long downloadSizeVal = info.getTotalBytes();
            downloadSize = (double) downloadSizeVal / 1024.0 / 1024.0;
            src.put(decrypt_string.decrypt(new int[]{23042, 99, 114, 105, 93, 113, 107, 120, 103}), downloadSize);
            if (freeSpace > 0 && downloadSizeVal > 0) {
                double downF = freeSpace / downloadSize;
                src.put(decrypt_string.decrypt(new int[]{28947, 114, 101, 114, 122, 127, 114, 113, 127, 118, 76, 96,
                        99, 114, 112, 118, 76, 97, 114, 103, 122, 124}), downF);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Computes the digest of the finished file on an executor and stores it in private shared
     * preferences keyed by the ad id, replacing any earlier value. Nothing is stored when a
     * setting for the download is 0, the target path is empty, or the digest comes back empty.
     * checkInstallResult looks up a digest by ad id in the same way before hashing the file
     * itself.
     */
    public void cacheFileInfo(DownloadInfo downloadInfo, AdDownloadInfo adDownloadModel) {
        if (downloadInfo == null || adDownloadModel == null) {
            return;
        }

        DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
        if (settings.getIntWithDefault(decrypt_string.decrypt(new int[]{14851, 106, 109, 112, 119, 98, 111, 111, 92, 101, 106, 109, 106,
                112, 107, 92, 96, 107, 102, 96, 104, 92, 119, 119, 110, 103, 54}), 1) == 0) {
            return;
        }

        // cache file
        final String targetFilePath = downloadInfo.getTargetFilePath();
        if (TextUtils.isEmpty(targetFilePath)) {
            return;
        }

        // Hashing runs as a task on DownloadExecutors, so a caller that holds
        // handleDownloadStart's class lock does not wait while the whole file is read.
        DownloadExecutors.getInstance().executeDownload(new Runnable() {
            @Override
            public void run() {
                String md5 = FileDigest.computeDigest(new File(targetFilePath));
                if (TextUtils.isEmpty(md5)) {
                    return;
                }

                // apply writes asynchronously. A lookup that runs before the write lands finds no
                // value, and checkInstallResult then falls back to hashing the file.
                DownloadConfigHolder.getContext()
                        .getSharedPreferences(decrypt_string.decrypt(new int[]{62009, 74, 73, 102, 77, 77, 93, 86,
                                78, 87, 85, 86, 88, 93, 92, 75, 102, 84, 93, 12}), Context.MODE_PRIVATE)
                        .edit()
                        .putString(String.valueOf(adDownloadModel.getAdId()), md5)
                        .apply();
            }
        });

    }

    /**
     * Sends the event for a started download, filled with the download's details plus the record's
     * source URL. The URL is read before the record's field is overwritten and saved, so the event
     * carries the old value, or a fixed fallback when it was empty.
     */
    private static void reportInstallInfo(AdDownloadInfo adDownloadModel) {
        if (adDownloadModel == null) {
            return;
        }
        String emptySourceUrl = decrypt_string.decrypt(new int[]{35173});
        String sourceUrl = TextUtils.isEmpty(adDownloadModel.getSourceUrl()) ? emptySourceUrl : adDownloadModel.getSourceUrl();
        Downloader downloader = Downloader.getInstance(DownloadConfigHolder.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(adDownloadModel.getSourceId());

        adDownloadModel.setSourceUrl(emptySourceUrl);
        AdEventDispatcher.getInstance().saveInfo(adDownloadModel);

        JSONObject logExtra = new JSONObject();
        logExtra = AdDownloadManager.fillDownloadInfo(logExtra, downloadInfo);
        try {
            logExtra.putOpt(decrypt_string.decrypt(new int[]{51831, 17, 30, 25, 30, 4, 31, 40, 5, 18, 22, 4, 24, 25}), sourceUrl);
            logExtra.putOpt(decrypt_string.decrypt(new int[]{4093, 155, 148, 147, 148, 142, 149, 162, 155, 143, 146,
                    144, 162, 143, 152, 142, 152, 143, 139, 152, 162, 138, 148, 155, 148}), downloadInfo.isDownloadFromReserveWifi() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 上报安装完成事件
        AdDownloadInfo adDownloadModelTemp = AdInfoManager.getInstance().getAdInfo(downloadInfo);

        // The pause count and flags come from the record found through the download info. That may
        // be a different object from the passed record, which is the one the event is sent
        // against.
        DownloadLogJson.putDownloadHeaders(logExtra, downloadInfo.getId());
        try {
            logExtra.put(decrypt_string.decrypt(new int[]{48851, 183, 188, 164, 189, 191, 188, 178, 183, 140, 181, 178, 186,
                    191, 182, 183, 140, 167, 186, 190, 182, 160}), adDownloadModelTemp.getPauseCount());
            logExtra.put(decrypt_string.decrypt(new int[]{32760, 155, 153, 150, 167, 139, 144, 151, 143, 167, 150,
                    151, 140, 145, 158, 145, 155, 153, 140, 145, 151, 150}), NotificationPermissionHelper.areNotificationsEnabled() ? 1 : 2);

            // The size difference is written only when both lengths are known. For example,
            // expected 10485760 and total 10485000 give 760.
            if (downloadInfo.getExpectFileLength() > 0 && downloadInfo.getTotalBytes() > 0) {
                long diffFileSize = downloadInfo.getExpectFileLength() - downloadInfo.getTotalBytes();
                logExtra.put(decrypt_string.decrypt(new int[]{10281, 79, 64, 69, 76, 118, 69, 76, 71, 78, 93, 65,
                        118, 78, 72, 89}), diffFileSize);
            }
            logExtra.put(decrypt_string.decrypt(new int[]{63895, 227, 227, 250, 243, 162, 200, 228, 227, 246, 227,
                    226, 228}), downloadInfo.getTTMd5CheckStatus());
            // pauseFlag is written as 1 when set and 2 when not, and card-show download is written
            // the same way.
            logExtra.put(decrypt_string.decrypt(new int[]{21994, 130, 139, 153, 181, 153, 143, 132, 142, 181, 142,
                    133, 157, 132, 134, 133, 139, 142, 181, 140, 139, 131, 134, 143, 142, 181, 140, 131, 132, 139,
                    134, 134, 147}), adDownloadModelTemp.pauseFlag.get() ? 1 : 2);
            logExtra.put(decrypt_string.decrypt(new int[]{31474, 155, 129, 173, 135, 130, 150, 147, 134, 151, 173,
                    150, 157, 133, 156, 158, 157, 147, 150}), !adDownloadModelTemp.isCardShowDownload() ? 2 : 1);

            DownloadLogJson.putAdFlags(adDownloadModelTemp, logExtra);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{65021, 153, 146, 138, 147, 145, 146, 156, 153, 162, 155, 148, 147,
                148, 142, 149}), logExtra, adDownloadModel);
    }


    /**
     * Returns a code for how the installed app relates to the download. Differing positive version
     * codes give 3011 when the installed one is higher and 3010 when it is lower; for example,
     * downloaded 100 and installed 101 give 3011. Otherwise, with the setting at its default of 1,
     * the downloaded digest is verified against the installed archive. Verify code 0 gives 3000
     * and 1 gives 3002. Any other code, or the setting being off, gives 3001.
     */
    private int checkInstallResult(AdDownloadInfo model, DownloadInfo downloadInfo, String packageName, JSONObject logEvent) {
        int isDownload = 1;
        int downloadVersionCode = DownloadInstaller.getApkVersionCode(DownloadConfigHolder.getContext(), downloadInfo);
        int currentVersionCode = ToolUtils.getVersionCode(DownloadConfigHolder.getContext(), packageName);
        if (downloadVersionCode > 0 && currentVersionCode > 0 && downloadVersionCode != currentVersionCode) {
            if (currentVersionCode > downloadVersionCode) {
                return 3011;
            } else {
                return 3010;
            }
        }

        DownloadSettings settings = DownloadSettings.getSettings(model.getSourceId());
        if (settings.getIntWithDefault(decrypt_string.decrypt(new int[]{11999, 182, 177, 172, 171, 190, 179, 179, 128, 185, 182, 177, 182,
                172, 183, 128, 188, 183, 186, 188, 180, 128, 171, 171, 178, 187, 234}), isDownload) == isDownload) {
            SharedPreferences sp = DownloadConfigHolder.getContext()
                    .getSharedPreferences(decrypt_string.decrypt(new int[]{40332, 255, 252, 211, 248, 248, 232, 227,
                            251, 226, 224, 227, 237, 232, 233, 254, 211, 225, 232, 185}), Context.MODE_PRIVATE);
            // The digest cached by ad id is preferred. Only when none is stored is the downloaded
            // file hashed now, which requires the file to still exist.
            String md5 = sp.getString(String.valueOf(model.getAdId()), null);
            String downloadMd5 = md5;
            if (TextUtils.isEmpty(downloadMd5) && downloadInfo != null) {
                downloadMd5 = FileDigest.computeDigest(new File(downloadInfo.getTargetFilePath()));
            }
            int checkMd5Code = FileDigest.verifyFile(downloadMd5, new File(InstallHookUtils.getApkSourceDir(packageName)));
            // The raw verify code is also written into the caller's event object, and any error
            // doing so is ignored.
            String logKey = decrypt_string.decrypt(new int[]{46080, 116, 116, 109, 100, 53, 95, 115, 116, 97, 116, 117, 115});
            try {
                logEvent.put(logKey, checkMd5Code);
            } catch (Throwable ignored) {

            }
            if (checkMd5Code == 0) {
                return 3000;
            } else if (checkMd5Code == 1) {
                return 3002;
            }
        }

        return 3001;
    }

    /**
     * Parses the file at save path plus name to read its real package name. If that works and
     * differs from the download's recorded name, a labeled event with both names is sent and the
     * parsed name is returned. Otherwise, including when the file is missing or cannot be parsed,
     * the recorded name is returned.
     */
    public static String getArchivePackageName(DownloadInfo downloadInfo, AdDownloadInfo adDownloadModel) {
        String realPackageName = null;

        File apkFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
        if (apkFile.exists()) {
            try {
                PackageManager pm = DownloadConfigHolder.getContext().getPackageManager();
                // A parse failure is only printed and leaves realPackageName null, so the recorded
                // name is used.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), DownloadInstaller.getPackageInfoFlags());
                if (packageInfo != null) {
                    realPackageName = packageInfo.packageName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(realPackageName) && !realPackageName.equals(downloadInfo.getPackageName())) {
            JSONObject logExtra = new JSONObject();
            try {
                logExtra.put(decrypt_string.decrypt(new int[]{39906, 144, 135, 131, 142, 189, 146, 131, 129, 137, 131, 133,
                        135, 189, 140, 131, 143, 135}), realPackageName);
                logExtra.put(decrypt_string.decrypt(new int[]{65333, 92, 91, 69, 64, 65, 106, 69, 84, 86, 94, 84, 82,
                        80, 106, 91, 84, 88, 80}), downloadInfo.getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventSender.getInstance().sendLabeledEvent(decrypt_string.decrypt(new int[]{64730, 191, 183, 184, 191, 190, 191, 190, 133, 187, 190}),
                    decrypt_string.decrypt(new int[]{43520, 112, 97, 99, 107, 97, 103, 101, 95, 110, 97, 109, 101, 95,
                            101, 114, 114, 111, 114}), logExtra, adDownloadModel);

            return realPackageName;
        }

        return downloadInfo.getPackageName();
    }

    /**
     * Coming to the foreground first stamps the pending timeout check, which computeResult reads
     * as a return to the app, then asks for a scan with mode 5.
     */
    @Override
    public void onForeground() {
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{45024, 143, 142, 161, 144, 144, 166, 143, 146, 133, 135, 146, 143, 149,
                142, 132, 200, 201}));
        cancelTimeoutCheck();

        scheduleCheck(5);
    }

    /**
     * Going to the background only asks for a scan, with mode 6, and leaves the pending timeout
     * check untouched.
     */
    @Override
    public void onBackground() {
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{28237, 34, 35, 12, 61, 61, 15, 44, 46, 38, 42, 63, 34, 56, 35, 41, 101,
                100}));
        scheduleCheck(6);

    }

    /**
     * This does not remove the task already handed to schedule, which still runs. Stamping its
     * update time is what lets computeResult see that the app returned to the foreground in
     * between. Clearing the field means a later call cannot stamp the same check twice.
     */
    synchronized void cancelTimeoutCheck() {
        if (pendingCheck != null) {
            pendingCheck.markTime();
            pendingCheck = null;
        }
    }


    /**
     * Posts a RetryTask at most once per 120 seconds; a call within 120000 ms of the last post
     * returns without scheduling. The first post waits 8000 ms and later ones wait 2000 ms. For
     * example, calls at 0 s, 60 s and 130 s post only at 0 s and 130 s.
     */
    @Override
    public void scheduleCheck(int mode) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastCheckTime;
        if (timeDiff < 120 * 1000) {
            return;
        }

        DownloadExecutors.getInstance().schedule(new RetryTask(mode), lastCheckTime > 0 ? 2000L : 8000L);
        lastCheckTime = currentTime;
    }


    /**
     * Checks the recorded ad downloads.
     */
    private class RetryTask implements Runnable {
        /**
         * The scan mode passed to scheduleCheck. It is forwarded to checkDownloads, where it
         * becomes the trigger value of install events.
         */
        private final int mode;

        public RetryTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            try {
                // Expired records are cleaned before the map is read. Any exception is printed and
                // ends this run without being rethrown.
                AdInfoManager.getInstance().cleanupExpired();

                ConcurrentHashMap<Long, AdDownloadInfo> adDownloadModels = AdInfoManager.getInstance().getAdInfos();
                if (adDownloadModels != null && !adDownloadModels.isEmpty()) {
                    checkDownloads(adDownloadModels, mode);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks every ad record once and collects the ids to drop, removing them all in one call at
     * the end. Reported records (downloadFlag set) are dropped after the expiry window. Status 1
     * records are dropped after the window when checkDownloadStatus returns 0 or less. Status 2
     * records are dropped when installed (after sending the install event), after the window, or
     * when they lack a package name. Records in any other status are dropped right away.
     */
    private void checkDownloads(ConcurrentHashMap<Long, AdDownloadInfo> downloadModels, int mode) {
        List<Long> seeds = new ArrayList<>();

        long currentTime = System.currentTimeMillis();
        for (AdDownloadInfo model : downloadModels.values()) {
            String expireKey = decrypt_string.decrypt(new int[]{32876, 31, 24, 13, 30, 24, 51, 9, 26, 9, 2, 24, 51, 9, 20, 28,
                    5, 30, 9, 51, 4, 3, 25, 30, 31});

            // The window is a per-source setting in hours, with a default of 168. For example, 168
            // * 60 * 60 * 1000 = 604800000 ms, so a record created eight days ago is dropped.
            if (model.downloadFlag.get()) {
                DownloadSettings settings = DownloadSettings.getSettings(model.getSourceId());
                int expireDuration = settings.getIntWithDefault(expireKey, 168);
                if (currentTime - model.getCreateTime() >= expireDuration * 60 * 60 * 1000) {
                    seeds.add(model.getAdId());
                }

            } else if (model.getStatus() == 1) {
                // A result of 1 keeps the record regardless of age; 0 or -1 lets the age test
                // decide.
                int checkStatus = checkDownloadStatus(model);
                if (checkStatus <= 0) {
                    DownloadSettings settings = DownloadSettings.getSettings(model.getSourceId());
                    int expireDuration = settings.getIntWithDefault(expireKey, 168);
                    if (currentTime - model.getCreateTime() >= expireDuration * 60 * 60 * 1000) {
                        seeds.add(model.getAdId());
                    }
                }

            } else if (model.getStatus() == 2) {
                // Ignored status 2 records are skipped entirely and stay in the map.
                if (model.isIgnored()) {
                    continue;
                }

                // An installed app gets its install event sent here, with the scan mode as
                // trigger, switched to 4 for listener mode 4. Its downloaded files are deleted
                // before the record is removed at the end of the scan.
                if (ToolUtils.isAppInstalled(model)) {
                    if (model.getListenerMode() == 4) {
                        mode = model.getListenerMode();
                    }

                    model.setIgnored(false);
                    JSONObject logEvent = buildAdEventJson(model, model.getPackageName(), mode);
                    DownloadEventSender.getInstance().sendEventWithObject(logEvent, model);
                    seeds.add(model.getAdId());

                    DownloadCacheManager.deleteDownloadFiles(model);

                } else if (model.isIgnored() && model.getListenerMode() == 4
                        && mode == 1 && !ToolUtils.isAppInstalled(model)) {

                    com.ss.android.downloadlib.util.AdDownloadLogger.getInstance().d(TAG, decrypt_string.decrypt(new int[]{9119, 235, 237, 230, 204, 250, 241, 251, 222, 241, 251,
                            205, 250, 249, 237, 250, 236, 247, 222, 251, 218, 233, 250, 241, 235}),
                            decrypt_string.decrypt(new int[]{20977, 66956, 73692, 65709, 69476, 115146, 122464, 221,
                            69100, 121380, 68104, 69518, 79196, 75552, 67037, 78742, 121277, 65606, 67038, 65709, 69476,
                            115146, 122464}));

                    DownloadStarter.getInstance().resumeDownload(model);

                } else {
                    // When the app is not installed, the record is dropped once it is older than
                    // the window, or at once when it has no package name to match an install
                    // against.
                    DownloadSettings settings = DownloadSettings.getSettings(model.getSourceId());
                    int expireDuration = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{52754, 116, 123, 124, 123, 97, 122, 77, 119, 100, 119, 124,
                            102, 77, 119, 106, 98, 123, 96, 119, 77, 122, 125, 103, 96, 97}), 168);
                    if (currentTime - model.getCreateTime() >= expireDuration * 60 * 60 * 1000) {
                        seeds.add(model.getAdId());
                    } else if (TextUtils.isEmpty(model.getPackageName())) {
                        seeds.add(model.getAdId());
                    }
                }

            } else {
                // records in other states are removed
                seeds.add(model.getAdId());
            }
        }
        AdInfoManager.getInstance().removeByIds(seeds);
    }

    /**
     * Handles an install result for a finished download. A non-zero record status clears one temp
     * cache entry. When this download has the JSON array setting, an event built from the record
     * is sent and, if an ad record exists, the event object is kept in the download's temp cache.
     */
    @Override
    public void onInstallResult(DownloadInfo info, DownloadRecord downloadRec) {
        if (info == null || downloadRec == null) {
            return;
        }

        DownloadSettings settings = DownloadSettings.getSettings(info.getId());
        JSONArray array = settings.getJsonArray(decrypt_string.decrypt(new int[]{27424, 65, 72, 127, 82, 69, 80, 79, 82, 84, 127, 67, 79, 78,
                70, 73, 71}));

        if (downloadRec.status != 0) {
            info.getTempCacheData().remove(decrypt_string.decrypt(new int[]{54838, 95, 88, 66, 83, 88, 66}));
        }

        if (array != null) {
            JSONObject log = buildDownloadEvent(info, downloadRec);

            if (log != null) {
                info.getTempCacheData().put(decrypt_string.decrypt(new int[]{22800, 113, 120, 79, 117, 104, 100, 79, 122, 99, 127,
                        126}), log);
            }
        }
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String failedHint) {
        if (downloadInfo == null) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{442, 211, 212, 220, 213, 154, 211, 201, 154, 212, 207, 214, 214}));
            return;
        }

        // Only the bit with value 2 in the setting enables the follow-up. For example, 3 & 2 = 2
        // proceeds, while 1 & 2 = 0 returns.
        DownloadSettings downloadSettings = DownloadSettings.getSettingsFor(downloadInfo);
        int settingFlag = downloadSettings.getInt(decrypt_string.decrypt(new int[]{26362, 153, 146, 159, 153, 145, 165, 155, 138, 138, 150, 147, 148,
                145, 165, 151, 149, 158, 159}));

        if ((settingFlag & 2) != 0) {
            // The extra object is taken from the download's temp cache now, and the callback
            // reuses it as the event body.
            final JSONObject extra = (JSONObject) downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{57969, 16, 25, 46, 20, 9, 5, 46, 27, 2, 30, 31}));

            DelayedCheck.getInstance().checkWithConfigDelay(new DelayCheckCallback() {
                @Override
                public void onResult(boolean clickOpen) {
                    // When the check says the app was not opened by a click, a stored intent is
                    // launched and removed so it cannot launch twice. The result field records 1
                    // when an intent was launched and 2 when there was none.
                    if (!clickOpen) {
                        String intentKey = decrypt_string.decrypt(new int[]{42227, 154, 157, 135, 150, 157, 135});
                        Intent jumpIntent = (Intent) downloadInfo.getTempCacheData().get(intentKey);
                        String resultKey = decrypt_string.decrypt(new int[]{37503, 29, 30, 28, 20, 10, 15});
                        if (jumpIntent != null) {
                            downloadInfo.getTempCacheData().remove(intentKey);
                            DownloadInstaller.launchIntent(DownloadConfigHolder.getContext(), jumpIntent);
                            ToolUtils.putJsonSafely(extra, resultKey, 1);
                        } else {
                            ToolUtils.putJsonSafely(extra, resultKey, 2);
                        }

                    }
                    AdDownloadInfo model = AdInfoManager.getInstance().getAdInfo(downloadInfo);

                    if (model != null) {
                        String eventKey;
                        // The event name depends only on clickOpen. Without an ad record, a
                        // warning is logged instead.
                        if (clickOpen) {
                            eventKey = decrypt_string.decrypt(new int[]{19137, 168, 175, 178, 181, 160, 173, 173, 164, 179,
                                    158, 165, 164, 173, 160, 184, 158, 178, 180, 162, 162, 164, 178, 178});
                        } else {
                            eventKey = decrypt_string.decrypt(new int[]{28190, 119, 112, 109, 106, 127, 114, 114, 123, 108,
                                    65, 122, 123, 114, 127, 103, 65, 120, 127, 119, 114, 123, 122});
                        }
                        DownloadEventSender.getInstance().sendEventWithExtra(eventKey, extra, model);
                    } else {
                        ExceptionReporter.getInstance().logWarning(decrypt_string.decrypt(new int[]{8088, 249, 240, 184, 246, 249, 236, 241, 238, 253, 213,
                                247, 252, 253, 244, 165, 246, 237, 244, 244}));
                    }
                    // A click-open also notifies the popup listener with null arguments and the
                    // value 1.
                    if (clickOpen) {
                        DownloadConfigHolder.getPopupListener().onPopup(DownloadConfigHolder.getContext(), null, null, null, null, 1);
                    }
                }
            });
        }
    }

    /**
     * Classifies a status 1 record for checkDownloads: 1 keeps it, while 0 or -1 lets expiry
     * decide. It returns -1 when the window setting (hours, default 48) is 0 or below, when no
     * download exists, or for real status -3 or -4. It returns 1 while the record is younger than
     * the window or still downloading. It returns 0 when the pause event was already sent or is
     * sent now. For example, with 48 hours, a 50 hour old record whose download is neither
     * downloading nor -3/-4 sends the event once and returns 0.
     */
    private int checkDownloadStatus(AdDownloadInfo model) {
        DownloadSettings settings = DownloadSettings.getSettings(model.getSourceId());
        double expireDuration = settings.getDoubleWithDefault(decrypt_string.decrypt(new int[]{42522, 126, 117, 109, 116, 118, 117, 123, 126, 69, 124, 123, 115,
                118, 127, 126, 69, 124, 115, 116, 123, 118, 118, 99, 69, 114, 117, 111, 104, 105}), 48.0);
        if (expireDuration <= 0) {
            return -1;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - model.getCreateTime() < expireDuration * 60 * 60 * 1000) {
            return 1;
        }

        // A set pauseFlag means an earlier scan already sent the event, so it returns 0 without
        // asking the downloader again.
        if (model.pauseFlag.get()) {
            // already report dangerous state.
            return 0;
        }

        Downloader downloader = Downloader.getInstance(DownloadConfigHolder.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(model.getSourceId());
        // A missing download gives -1, so only its age decides removal.
        if (downloadInfo == null) {
            return -1;
        }

        int status = downloadInfo.getRealStatus();

        if (status == -3 || status == -4) {
            return -1;

        } else if (DownloadStatus.isDownloading(status)) {
            return 1;

        } else {
            // compareAndSet fires the event at most once per record. If another thread set the
            // flag first, or building the event throws, the method returns 1 and the record is
            // kept for this scan.
            if (model.pauseFlag.compareAndSet(false, true)) {
                try {
                    JSONObject event = new JSONObject();
                    fillDownloadInfo(event, downloadInfo);
                    event.putOpt(decrypt_string.decrypt(new int[]{54156, 232, 227, 251, 226, 224, 227, 237, 232, 211, 255,
                            248, 237, 248, 249, 255}), status);
                    event.putOpt(decrypt_string.decrypt(new int[]{37754, 28, 27, 19, 22, 37, 9, 14, 27, 14, 15, 9}), model.getDownloadType());
                    event.putOpt(decrypt_string.decrypt(new int[]{32122, 28, 27, 19, 22, 37, 23, 9, 29}), model.getFileName());

                    event.put(decrypt_string.decrypt(new int[]{42764, 104, 99, 123, 98, 96, 99, 109, 104, 83, 106,
                            109, 101, 96, 105, 104, 83, 120, 101, 97, 105, 127}), model.getPauseCount());
                    // Progress is the fraction of bytes done, written only for a positive total.
                    // For example, 30 of 120 bytes gives 0.25.
                    if (downloadInfo.getTotalBytes() > 0) {
                        event.put(decrypt_string.decrypt(new int[]{14521, 221, 214, 206, 215, 213, 214, 216, 221, 230,
                                201, 220, 203, 218, 220, 215, 205}), (double) downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
                    }
                    event.put(decrypt_string.decrypt(new int[]{53024, 73, 83, 127, 85, 80, 68, 65, 84, 69, 127, 68,
                            79, 87, 78, 76, 79, 65, 68}), model.isCardShowDownload() ? 1 : 2);
                    DownloadEventSender.getInstance().sendLabeledEvent(model.getPackageName(), decrypt_string.decrypt(new int[]{49374, 186, 177, 169, 176, 178, 177, 191, 186, 129,
                            184, 191, 183, 178, 187, 186, 129, 184, 183, 176, 191, 178, 178, 167}), event, model);
                    // 状态有改变, 就进行保存
                    AdEventDispatcher.getInstance().saveInfo(model);
                    return 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return 1;
        }
    }

    /**
     * Builds an event from the install record plus the download id, name and headers, and sends it
     * labeled. It returns null without sending when the download has no ad record, and
     * onInstallResult then stores nothing.
     */
    private JSONObject buildDownloadEvent(DownloadInfo downloadInfo, DownloadRecord downloadRec) {
        AdDownloadInfo model = AdInfoManager.getInstance().getAdInfo(downloadInfo);
        if (model == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        downloadRec.writeJson(object);

        try {
            object.put(decrypt_string.decrypt(new int[]{56328, 108, 103, 127, 102, 100, 103, 105, 108, 87, 97, 108}), downloadInfo.getId());
            object.put(decrypt_string.decrypt(new int[]{58263, 249, 246, 250, 242}), downloadInfo.getName());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        DownloadLogJson.putDownloadHeaders(object, downloadInfo.getId());

        DownloadEventSender.getInstance().sendLabeledEvent(decrypt_string.decrypt(new int[]{63771, 126, 118, 121, 126, 127, 126, 127, 68, 122, 127}),
                decrypt_string.decrypt(new int[]{24311, 150, 159, 168, 133, 146, 132, 130, 155, 131}), object, model);
        return object;
    }

    /**
     * Builds the body of install events. Trigger, headers, ad flags, the card and installed flags
     * (1 or 2) and the deeplink value are always attempted. Download details, resume count, time
     * since the last update and a stored record are added only when the download exists. Finally
     * checkInstallResult's code is written and mapped: 3000 to 2, 3001 to 0, and anything else to
     * 1. A throw leaves the object partly filled, and it is still returned.
     */
    private JSONObject buildAdEventJson(AdDownloadInfo model, String packageName, int triggerOrigin) {
        JSONObject logEvent = new JSONObject();
        try {
            Downloader downloader = Downloader.getInstance(DownloadConfigHolder.getContext());
            DownloadInfo downloadInfo = downloader.getDownloadInfo(model.getSourceId());
            logEvent.putOpt(decrypt_string.decrypt(new int[]{30832, 3, 19, 21, 30, 21}), triggerOrigin);
            DownloadLogJson.putDownloadHeaders(logEvent, model.getSourceId());
            DownloadLogJson.putAdFlags(model, logEvent);
            logEvent.put(decrypt_string.decrypt(new int[]{38432, 73, 83, 127, 85, 80, 68, 65, 84, 69, 127, 68, 79, 87,
                    78, 76, 79, 65, 68}), model.isCardShowDownload() ? 1 : 2);
            logEvent.put(decrypt_string.decrypt(new int[]{57195, 2, 5, 24, 31, 10, 7, 7, 52, 10, 13, 31, 14, 25, 52, 9,
                    10, 8, 0, 52, 10, 27, 27}), model.isInstalled() ? 1 : 2);

            String deeplinkKey = decrypt_string.decrypt(new int[]{44325, 70, 73, 64, 68, 75, 122, 86, 85, 68, 70, 64, 122, 76,
                    75, 86, 81, 68, 73, 73, 122, 85, 68, 87, 68, 72, 86});
            String deeplinkValue;
            deeplinkValue = (model.isDeeplinkEnabled()) ? decrypt_string.decrypt(new int[]{23913, 88}) : decrypt_string.decrypt(new int[]{55964, 174});

            logEvent.putOpt(deeplinkKey, deeplinkValue);

            if (downloadInfo != null) {
                logEvent = fillDownloadInfo(logEvent, downloadInfo);

                // 失败时不影响后续字段
                try {
                    logEvent.put(decrypt_string.decrypt(new int[]{31152, 197, 222, 217, 222, 195, 196, 209, 220, 220, 239,
                            194, 213, 195, 197, 221, 213, 239, 211, 223, 197, 222, 196}), downloadInfo.getUninstallResumeCount());

                    // When the record has a last update time, the elapsed time since then is
                    // written along with a flag. The flag is 1 when the elapsed time exceeds a
                    // per-download threshold, default 86400000 ms (24 hours); for example,
                    // 90000000 ms elapsed gives 1.
                    if (model.getLastUpdateTime() > 0) {
                        long downloadNotifyFinishedDuration = System.currentTimeMillis() - model.getLastUpdateTime();
                        logEvent.put(decrypt_string.decrypt(new int[]{54816, 73, 78, 83, 84, 65, 76, 76, 127, 84, 73, 77,
                                69}), downloadNotifyFinishedDuration);
                        DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
                        long downloadNotifyFinishedDurationThreshold = settings.getLongWithDefault(decrypt_string.decrypt(new int[]{28491, 40, 35, 46, 40, 32, 20, 34, 37, 56, 63, 42,
                                39, 39, 20, 45, 34, 37, 34, 56, 35, 20, 46, 51, 59, 34, 57, 46, 47, 20, 47, 62, 57, 42,
                                63, 34, 36, 37}), 60 * 60 * 1000 * 24);
                        logEvent.put(decrypt_string.decrypt(new int[]{29162, 131, 132, 153, 158, 139, 134, 134, 181, 143,
                                146, 154, 131, 152, 143, 142}), downloadNotifyFinishedDuration > downloadNotifyFinishedDurationThreshold ? 1 : 0);
                    }
                } catch (Throwable ignored) {
                }

                String key = decrypt_string.decrypt(new int[]{30285, 44, 37, 18, 44, 57, 57, 40, 32, 61, 57});
                // A record stored as a JSON string in the temp cache is parsed, and its fields are
                // merged into the event when it is present and parseable.
                final String recordJson = IoUtils.optString(downloadInfo.getTempCacheData().get(key), null);
                if (!TextUtils.isEmpty(recordJson)) {
                    DownloadRecord record = DownloadRecord.parse(recordJson);
                    if (record != null) {
                        record.writeJson(logEvent);
                    }
                }
            }

            int installResult = checkInstallResult(model, downloadInfo, packageName, logEvent);
            logEvent.put(decrypt_string.decrypt(new int[]{51872, 198, 193, 201, 204, 255, 211, 212, 193, 212, 213, 211}), installResult);
            String logExtraKey = decrypt_string.decrypt(new int[]{1528, 144, 145, 146, 153, 155, 147});
            if (installResult == 3000) {
                logEvent.put(logExtraKey, 2);
            } else if (installResult == 3001) {
                logEvent.put(logExtraKey, 0);
            } else {
                logEvent.put(logExtraKey, 1);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return logEvent;
    }

    /**
     * 检查结果的定时任务
     * 在一定时间后若没有成功, 则上报超时
     */
    private static class PendingCheck implements Runnable {
        /**
         * 广告ID
         */
        private long adId;

        /**
         * 下载任务的ID
         */
        private int type;

        /**
         * 创建时间
         */
        private long createTime;

        /**
         * 更新时间
         */
        private long updateTime;

        /**
         * 结果
         */
        private int result;

        /**
         * The result starts as the status given by scheduleTimeoutCheck, and trySend overwrites it
         * with the computed code.
         */
        private PendingCheck(long adId, int type, long createTime, int result) {
            this.adId = adId;
            this.type = type;
            this.createTime = createTime;
            this.result = result;
        }

        /**
         * Called from cancelTimeoutCheck. An update time later than the create time is what
         * computeResult treats as the app returning to the foreground before the check fired.
         */
        private void markTime() {
            this.updateTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                // Only a check that actually sent its event schedules the later reportAdEvent for
                // the same ad, using the stored download id for the settings lookup.
                if (trySend()) {
                    getInstance().scheduleDelayedCheck(adId, type);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns false without sending when the ad record is gone, its app is installed, its
         * install event was already sent, or its download no longer exists.
         */
        boolean trySend() {
            AdDownloadInfo adDownloadModel = AdInfoManager.getInstance().getAdInfo(adId);
            if (adDownloadModel == null || ToolUtils.isAppInstalled(adDownloadModel) || adDownloadModel.downloadFlag.get()) {
                return false;
            }

            boolean isDownload = true;
            Downloader downloader = Downloader.getInstance(DownloadConfigHolder.getContext());
            DownloadInfo downloadInfo = downloader.getDownloadInfo(adDownloadModel.getSourceId());
            if (downloadInfo == null) {
                return false;
            }

            // isDownload turns false when the stored event-time value is below threshold plus 2.5
            // times the download size. The threshold is a tenth of the data directory's total
            // space, capped at 500 MiB. For example, 64 GiB total and a 100 MiB download give 500
            // MiB + 250 MiB, so a stored value under 750 MiB sets it false. A negative stored
            // value or size skips the test.
            long ret = adDownloadModel.getEventTime();
            long freeSpace = ToolUtils.getTotalSpace(Environment.getDataDirectory());
            long threshold = Math.min(500 * 1024 * 1024, freeSpace / 10);
            long total = downloadInfo.getTotalBytes();
            if (ret > -1 && total > -1) {
                double delta = (2.5) * total;
                if (ret < threshold + delta) {
                    isDownload = false;
                }
            }

            boolean canInstallUnknownSources = AppInstallHelper.canInstallUnknownSources(DownloadConfigHolder.getContext());
            JSONObject logEvent = new JSONObject();
            int result = computeResult(isDownload, adDownloadModel, downloadInfo, canInstallUnknownSources, logEvent);
            this.result = result;
            try {
                // Sizes are logged in whole MiB using integer division. For example, 786432000
                // bytes gives 750.
                logEvent.putOpt(decrypt_string.decrypt(new int[]{35590, 96, 103, 111, 106, 89, 117, 114, 103, 114, 115, 117}), result);
                logEvent.putOpt(decrypt_string.decrypt(new int[]{23365, 36, 51, 36, 44, 41, 36, 39, 41, 32, 26, 54,
                        53, 36, 38, 32}), ret / (1024 * 1024));
                logEvent.putOpt(decrypt_string.decrypt(new int[]{7106, 182, 173, 182, 163, 174, 157, 177, 178, 163,
                        161, 167}), freeSpace / (1024 * 1024));
                if (total > 0) {
                    logEvent.putOpt(decrypt_string.decrypt(new int[]{42614, 6, 23, 21, 29, 23, 17, 19, 41, 5, 31,
                            12, 19}), total / (1024 * 1024));
                }
                logEvent.putOpt(decrypt_string.decrypt(new int[]{8352, 211, 208, 193, 195, 197, 255, 197, 206, 207,
                        213, 199, 200}), isDownload ? 1 : 2);
                if (ret > 0 && total > 0) {
                    logEvent.put(decrypt_string.decrypt(new int[]{40011, 42, 61, 42, 34, 39, 42, 41, 39, 46, 20,
                            56, 59, 42, 40, 46, 20, 57, 42, 63, 34, 36}), ret / (double) total);
                }
                logEvent.putOpt(decrypt_string.decrypt(new int[]{8424, 152, 141, 154, 133, 129, 155, 155, 129, 135,
                        134, 183, 157, 134, 131, 134, 135, 159, 134, 183, 155, 135, 157, 154, 139, 141, 183,
                        129, 134, 155, 156, 137, 132, 132}), canInstallUnknownSources ? 1 : 2);
                logEvent.put(decrypt_string.decrypt(new int[]{43852, 37, 63, 19, 57, 60, 40, 45, 56, 41, 19, 40,
                        35, 59, 34, 32, 35, 45, 40}), adDownloadModel.isCardShowDownload() ? 1 : 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The event is sent under one fixed name whatever the result, and true is returned
            // even if some fields could not be added.
            DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{54193, 216, 223, 194, 197, 208, 221, 221, 238, 215, 208,
                    216, 221, 212, 213}), logEvent, adDownloadModel);
            return true;
        }

        /**
         * Picks the timeout result in a fixed order. It returns 2005 when the digest check is
         * enabled and fails, and the stored status when that status is not 2000. Next comes 2006
         * when protection is on and the installed app's signatures differ from the download's,
         * then 2002 when the size test failed. If the app came back to the foreground, it returns
         * 2003 when unknown sources cannot be installed and 2004 otherwise. Every other case gives
         * 2000.
         */
        private int computeResult(boolean isDownload, AdDownloadInfo model, DownloadInfo downloadInfo, boolean canInstallUnknownSources, JSONObject logEvent) {
            DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
            if (settings.getIntWithDefault(decrypt_string.decrypt(new int[]{38182, 79, 72, 85, 82, 71, 74, 74, 121, 64, 71, 79, 74, 67, 66,
                    121, 69, 78, 67, 69, 77, 121, 82, 82, 75, 66, 19}), 1) == 1) {
                int md5Status = downloadInfo.checkMd5Status();
                String md5StatusKey = decrypt_string.decrypt(new int[]{39647, 171, 171, 178, 187, 234, 128, 172, 171, 190, 171,
                        170, 172});
                try {
                    logEvent.put(md5StatusKey, md5Status);
                } catch (Throwable ignored) {
                }
                if (!IoUtils.isMd5Valid(md5Status)) {
                    return 2005;
                }
            }

            // Reading the field means the status from scheduling decides here, though the digest
            // check above still runs first and can override it.
            int newResult = result;
            if (newResult != 2000) {
                return newResult;
            }

            // app保护
            if (settings.getIntWithDefault(decrypt_string.decrypt(new int[]{37722, 51, 52, 41, 46, 59, 54, 54, 5, 60, 59, 51, 54, 63, 62, 5,
                    57, 50, 63, 57, 49, 5, 41, 51, 61, 52, 59, 46, 47, 40, 63}), 1) == 1) {
                if (ToolUtils.isPackageInstalled(DownloadConfigHolder.getContext(), model.getPackageName())) {
                    Signature[] installedSignature = ToolUtils.getInstalledSignatures(DownloadConfigHolder.getContext(), model.getPackageName());
                    Signature[] currentSignatures = ToolUtils.getApkSignatures(DownloadConfigHolder.getContext(), downloadInfo.getTargetFilePath());

                    if (!ToolUtils.areSignaturesEqual(currentSignatures, installedSignature)) {
                        return 2006;
                    }
                }
            }

            if (!isDownload) {
                return 2002;
            }

            // Logs the time between scheduling and the return to the foreground, and whether the
            // record was updated after scheduling.
            if (updateTime > createTime) {
                try {
                    logEvent.put(decrypt_string.decrypt(new int[]{60020, 29, 26, 7, 0, 21, 24, 24, 43, 0, 29, 25, 17}), updateTime - createTime);
                    logEvent.put(decrypt_string.decrypt(new int[]{38450, 91, 92, 65, 70, 83, 94, 94, 109, 83, 85, 83, 91,
                            92}), model.getLastUpdateTime() > createTime ? 1 : 0);
                } catch (Throwable ignored) {
                }
                if (!canInstallUnknownSources) {
                    return 2003;
                }

                return 2004;
            }

            return 2000;
        }
    }

    /**
     * Sends download statistics for an ad download, with offsets converted to MiB: the resume
     * point, the amount downloaded this run (final minus resume) and the amount remaining (total
     * minus final). For example, resume 10485760, final 31457280 and total 52428800 give 10.0,
     * 20.0 and 20.0. Without an ad record, it only logs and returns.
     */
    public void sendDownloadStats(DownloadInfo downloadInfo, long resumeOffset, long finalOffset, long totalBytes,
                                  long costTime, long costConnect, boolean isFirst) {
        AdDownloadInfo adDownloadModel = AdInfoManager.getInstance().getAdInfo(downloadInfo);
        if (adDownloadModel == null) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{48528, 228, 226, 233, 195, 245, 254, 244, 211, 252, 245, 241, 226,
                    195, 224, 241, 243, 245, 213, 230, 245, 254, 228, 176, 254, 241, 228, 249, 230, 245, 221, 255, 244,
                    245, 252, 176, 254, 229, 252, 252}));
            return;
        }
        try {
            JSONObject me = new JSONObject();
            me.putOpt(decrypt_string.decrypt(new int[]{50630, 181, 182, 167, 165, 163, 153, 164, 163, 160, 169, 180,
                    163}), resumeOffset / (1.0 * 1024 * 1024));
            me.putOpt(decrypt_string.decrypt(new int[]{56594, 97, 98, 115, 113, 119, 77, 113, 126, 119, 115, 124, 119,
                    118}), (finalOffset - resumeOffset) / (1.0 * 1024 * 1024));
            me.putOpt(decrypt_string.decrypt(new int[]{36568, 187, 180, 189, 185, 182, 135, 173, 168, 135, 172, 177,
                    181, 189, 135, 187, 183, 171, 172}), costTime);
            me.putOpt(decrypt_string.decrypt(new int[]{49126, 143, 149, 185, 130, 137, 145, 136, 138, 137, 135, 130,
                    185, 148, 131, 149, 146, 135, 148, 146, 131, 130}), isFirst ? 1 : 0);
            me.putOpt(decrypt_string.decrypt(new int[]{41342, 28, 7, 10, 27, 33, 12, 27, 15, 11, 23, 12, 27, 26}), totalBytes);
            me.putOpt(decrypt_string.decrypt(new int[]{30196, 150, 141, 128, 145, 171, 134, 145, 133, 129, 157, 134,
                    145, 144, 171, 149, 146, 128, 145, 134}), (totalBytes - finalOffset) / (1.0 * 1024 * 1024));
            me.putOpt(decrypt_string.decrypt(new int[]{35746, 193, 206, 199, 195, 208, 253, 209, 206, 199, 199, 210,
                    253, 214, 203, 207, 199}), costConnect);
            DownloadLogJson.putDownloadBasics(downloadInfo, me);
            DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{18924, 143, 128, 137, 141, 130, 153, 156}), me, adDownloadModel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
