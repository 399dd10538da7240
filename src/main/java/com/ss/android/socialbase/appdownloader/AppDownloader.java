/*
 * Runs as a process-wide singleton that connects app-level download requests to the core
 * Downloader. The deprecated init stores host callbacks, hands the context and a resume request
 * handler to DownloadFacade, registers one shared broadcast receiver and routes network retries to
 * a job scheduler. startDownload turns an AppDownloadConfig into a configured DownloadTask, may
 * ask for notification permission first, starts the task and returns its id. Receiver state is
 * held in static flags, guarded by a lock on the receiver, and a scheduled task re-registers it.
 * The receiver, save-directory and listener methods read the context that init stores, so init
 * must run first.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DialogCallback;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DownloadInfoListener;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifyHandler;
import com.ss.android.socialbase.appdownloader.depend.InstallCallback;
import com.ss.android.socialbase.appdownloader.depend.NotificationCallback;
import com.ss.android.socialbase.appdownloader.depend.RequestConfig;
import com.ss.android.socialbase.appdownloader.depend.ReservationListener;
import com.ss.android.socialbase.appdownloader.depend.TaskCallback;
import com.ss.android.socialbase.appdownloader.handler.DownloadResumeHandler;
import com.ss.android.socialbase.appdownloader.notification.NotificationEventListener;
import com.ss.android.socialbase.appdownloader.notification.NotificationPermissionHelper;
import com.ss.android.socialbase.appdownloader.notification.NotificationIconCache;
import com.ss.android.socialbase.appdownloader.device.DeviceInfo;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDelegate;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 下载控制中心2
 * 统一管理下载任务的初始化、创建、执行和回调
 * 提供单例模式访问、下载任务创建和管理、事件回调处理等功能
 */
public class AppDownloader {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppDownloader instance;
    private static final String TAG = "";
    /**
     * Static, so only the first init with a non-null context in the process takes effect.
     */
    private static boolean initialized = false;
    /**
     * One receiver object serves every filter registered here, and it is also the lock for all
     * registration state.
     */
    private DownloadReceiver receiver = new DownloadReceiver();
    /**
     * Set once registerReceiver has added its two filters; unregisterReceiver only calls the
     * platform when this is true.
     */
    private static boolean receiverReady = false;
    /**
     * Set once registerDownloadReceiver has added its filter; it decides whether the reservation
     * listener hears onReleased.
     */
    private static boolean receiverRegistered = false;
    /**
     * The pending re-registration task, kept so that scheduling a new one cancels the old one
     * first.
     */
    private Future retryFuture;
    /**
     * Delay in seconds for the next re-registration; it is recomputed from settings on each
     * scheduleRetry call.
     */
    private int retryDelay;
    private DialogFactory notifyCallback;
    private DownloadNotifyHandler taskFactory;
    private DownloadDepend downloadListener;
    private TaskCallback taskCallback;
    private InstallCallback installCallback;
    private boolean pendingFlag = false;
    /**
     * Read by initialize, so it must be set through setDelayedStart before init is called.
     */
    private boolean delayedStart = false;
    private String defaultSavePath;
    private String savePath;
    private RequestConfig requestConfig;
    private DownloadInfoListener downloadMonitor;
    private DownloadHandler downloadHandler;
    private DownloadDelegate downloadDelegate;
    private ReservationListener reservationListener;

    public DialogFactory getNotifyCallback() {
        return this.notifyCallback;
    }

    public DownloadNotifyHandler getTaskFactory() {
        return this.taskFactory;
    }

    public DownloadDepend getDownloadListener() {
        return this.downloadListener;
    }

    public void setSavePath(String savePath) {
        // Empty or null input is ignored, so a path that was set earlier is never cleared here.
        if (TextUtils.isEmpty(savePath)) {
            return;
        }
        this.savePath = savePath;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public RequestConfig getRequestConfig() {
        return this.requestConfig;
    }

    public boolean isDownloadSettingEnabled() {
        // Missing or unreadable config values fall back to 1, so the feature counts as enabled
        // unless the global config sets some other number.
        return DownloadSettings.getGlobalConfig().optInt(decrypt_string.decrypt(new int[]{}), 1) == 1;
    }

    public InstallCallback getInstallCallback() {
        return installCallback;
    }

    public void setInstallCallback(InstallCallback installCallback) {
        this.installCallback = installCallback;
    }

    public File getSaveDir() {
        // Reads the directory from the core Downloader, not from this class's path fields, using
        // the context stored by init.
        return Downloader.getInstance(DownloadFacade.getAppContext()).getGlobalSaveDir();
    }

    public String getDefaultSavePath() {
        return defaultSavePath;
    }

    public static AppDownloader getInstance() {
        // The first check skips the lock on every call after creation; the second one, inside the
        // lock, stops two threads that both saw null from making two instances.
        if (instance == null) {
            synchronized (AppDownloader.class) {
                if (instance == null) {
                    instance = new AppDownloader();
                }
            }
        }
        return instance;
    }

    private AppDownloader() {
    }

    @Deprecated
    public void init(Context context, String downloadSavePath, DialogFactory iNotifyCallback, DownloadNotifyHandler iDownloadTaskFactory, DownloadDepend iDownloadListener) {
        // Null arguments leave the earlier callbacks in place, so a later init cannot clear them.
        if (iNotifyCallback != null) {
            this.notifyCallback = iNotifyCallback;
        }
        if (iDownloadTaskFactory != null) {
            this.taskFactory = iDownloadTaskFactory;
        }
        if (iDownloadListener != null) {
            this.downloadListener = iDownloadListener;
        }
        // The callbacks are stored even when initialize returns early because it already ran or
        // the context is null.
        initialize(context);
    }

    private void initialize(Context context) {
        // A null context leaves the instance uninitialized, so a later call with a real context
        // can still do the setup.
        if (context == null || initialized) {
            return;
        }
        DownloadConstants.setLogTag(decrypt_string.decrypt(new int[]{}));
        DownloadFacade.setAppContext(context);
        DownloadFacade.setRequestHandler(new DownloadResumeHandler());
        // With delayed start the receiver is registered 5 seconds later on the facade's scheduler,
        // and init returns at once.
        if (delayedStart) {
            DownloadFacade.scheduleTask(new Runnable() {
                @Override
                public void run() {
                    registerReceiver();
                }
            }, 5L, TimeUnit.SECONDS);
        } else {
            registerReceiver();
        }
        initRetryJobScheduler();
        // Set only after every step has run; an exception thrown by an earlier step leaves it
        // false.
        initialized = true;
    }

    public void setDownloadSavePath(String savePath) {
        // Writes to the core Downloader; the savePath and defaultSavePath fields here are not
        // touched.
        Downloader.getInstance(DownloadFacade.getAppContext()).setDefaultSavePath(savePath);
    }

    private void registerReceiver() {
        synchronized (receiver) {
            // Makes the call idempotent; a failed registration leaves the flag false, so the next
            // call tries again.
            if (receiverReady) {
                return;
            }
            try {
                IntentFilter commonFilter = new IntentFilter();
                commonFilter.addAction(decrypt_string.decrypt(new int[]{}));
                IntentFilter packageFilter = new IntentFilter();
                packageFilter.addAction(decrypt_string.decrypt(new int[]{}));
                packageFilter.addDataScheme(decrypt_string.decrypt(new int[]{}));
                // The same receiver object is registered twice, once per filter; the second filter
                // also needs a data scheme to match its action.
                DownloadFacade.getAppContext().registerReceiver(receiver, commonFilter);
                DownloadFacade.getAppContext().registerReceiver(receiver, packageFilter);
                receiverReady = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{}) + receiverReady);
    }

    public void registerDownloadReceiver() {
        // A setting value of zero or less turns this registration off completely; the default is
        // 1.
        int retryValue = DownloadSettings.getDefault().getIntWithDefault(decrypt_string.decrypt(new int[]{}), 1);
        if (retryValue <= 0) {
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{}));
            return;
        }
        synchronized (receiver) {
            try {
                // Returning here still runs the finally block, so every call that gets past the
                // settings check reschedules the re-registration, even when the receiver is
                // already registered.
                if (receiverRegistered) {
                    return;
                }
                IntentFilter commonFilter = new IntentFilter();
                commonFilter.addAction(decrypt_string.decrypt(new int[]{}));
                commonFilter.addAction(decrypt_string.decrypt(new int[]{}));
                commonFilter.addDataScheme(decrypt_string.decrypt(new int[]{}));
                DownloadFacade.getAppContext().registerReceiver(receiver, commonFilter);
                receiverRegistered = true;
                // The reservation listener hears onReserved only on the call that actually
                // registers the receiver.
                if (reservationListener != null) {
                    reservationListener.onReserved();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Zero means no override, so scheduleRetry uses the delay from settings.
                scheduleRetry(0);
            }
        }
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{}) + receiverReady);
    }

    // Re-registers the receivers after the configured delay; a positive argument overrides that delay.
    private void scheduleRetry(int delay) {
        // The delay setting defaults to 60 seconds; zero or less turns periodic re-registration
        // off. Example: setting 60 with argument 10 gives 10 s, and with argument 0 gives 60 s.
        retryDelay = DownloadSettings.getDefault().getIntWithDefault(decrypt_string.decrypt(new int[]{}), 60);
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{}) + retryDelay);
        if (retryDelay <= 0) return;
        if (delay > 0) {
            retryDelay = delay;
        }
        // Cancelling the earlier future keeps at most one re-registration pending.
        if (retryFuture != null) {
            try {
                retryFuture.cancel(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The task removes the receiver and then adds back only the two filters from
        // registerReceiver. receiverRegistered stays false until registerDownloadReceiver runs
        // again.
        retryFuture = DownloadFacade.scheduleTask(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{}));
                unregisterReceiver();
                registerReceiver();
            }
        }, retryDelay, TimeUnit.SECONDS);
    }

    public void unregisterReceiver() {
        synchronized (receiver) {
            try {
                if (receiverReady) {
                    // One unregisterReceiver call removes the receiver from all the filters it was
                    // registered with.
                    DownloadFacade.getAppContext().unregisterReceiver(receiver);
                    if (receiverRegistered) {
                        // onReleased fires only when both registrations were active, which pairs
                        // it with the onReserved from registerDownloadReceiver.
                        if (reservationListener != null) {
                            reservationListener.onReleased();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both flags are cleared even if unregistering threw, so the next register call starts
            // again from scratch.
            receiverReady = false;
            receiverRegistered = false;
        }
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{}));
    }

    private void initRetryJobScheduler() {
        // The retry listener is installed only on API 21 and later; on older versions
        // NetworkRetryManager gets no listener from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRetryManager.setDownloadListener(new NetworkRetryManager.RetryListener() {
                @Override
                public void onRetry(DownloadInfo info, long delayMillis, boolean fileIntegrity, int retryCount) {
                    RetryJobSchedulerService.scheduleRetry(info, delayMillis, fileIntegrity, retryCount);
                }
            });
        }
    }

    public static boolean hasActiveTask(Context context, int downloadId) {
        // Calls DownloadInstaller.installApp with the flag true and reports true only when it
        // returns status 1.
        int status = DownloadInstaller.installApp(context, downloadId, true);
        return status == 1;
    }

    public void controlDownload(Context context, int downloadId, int action) {
        // Action codes: -4 and -1 restart, -3 hands off to the installer, -2 resumes, and 1 to 5,
        // 7 and 8 pause. Any other code, such as 0 or 6, does nothing, and exceptions are printed
        // and swallowed.
        switch (action) {
            case -4:
            case -1:
                try {
                    Downloader.getInstance(context).restart(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -3:
                try {
                    DownloadInstaller.installApp(context, downloadId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -2:
                try {
                    Downloader.getInstance(context).resume(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                try {
                    Downloader.getInstance(context).pause(downloadId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public int startDownload(AppDownloadConfig config) {
        // Returns 0 for bad input, an empty URL or name, and any exception; otherwise it returns
        // the id computed from the task key or URL and the directory.
        if (config == null || config.getContext() == null) {
            return 0;
        }
        try {
            // Headers are rebuilt before anything else, so a null header list still gets the
            // default header.
            List<HttpHeader> extraHeaders = buildExtraHeaders(config.getDownloadInfos());
            String taskName = config.getTaskName();
            if (TextUtils.isEmpty(taskName)) {
                return 0;
            }
            int retryCount = config.getRetryCount();
            // A retry count of 0 later marks the started task's info as save-path-redirected.
            // findRedirectedDownloadInfo relies on that mark in its fallback search.
            boolean needRetryDelay = retryCount == 0;
            String fileName = config.getMimeType();
            String savePath = config.getSavePath();
            if (TextUtils.isEmpty(fileName)) {
                fileName = DownloadInstaller.getFileName(taskName, savePath, config.getReferer(), needRetryDelay);
            }
            // Keeps the last 255 characters; for example, a 300-character name keeps the
            // characters at indexes 45 to 299, so the extension at the end survives.
            if (fileName.length() > 255) {
                fileName = fileName.substring(fileName.length() - 255);
            }
            // When the config gives no title, the file name is used instead.
            if (TextUtils.isEmpty(savePath)) {
                savePath = fileName;
            }
            String originHost = config.getReferer();
            // Same rule as resolveFileName: a name with the checked suffix whose type does not
            // match is given a fixed replacement type.
            if (fileName.endsWith(decrypt_string.decrypt(new int[]{})) && !DownloadInstaller.isMatchingType(config.getReferer())) {
                originHost = decrypt_string.decrypt(new int[]{});
            }
            String extraInfo = config.getDownloadUrl();
            // The directory comes from the config, or from DownloadInstaller.getUserAgent when the
            // config's value is empty; if it is still empty the call returns 0.
            String downloadDir = TextUtils.isEmpty(config.getDownloadUrl()) ? DownloadInstaller.getUserAgent() : extraInfo;
            if (TextUtils.isEmpty(downloadDir) || TextUtils.isEmpty(fileName)) {
                return 0;
            }
            String taskKey = config.getUserAgent();
            // The id is built from the task key, or the URL when no key is set, together with the
            // directory. The same inputs give the same id, and so reach any existing record.
            int downloadId = DownloadFacade.getDownloadId(TextUtils.isEmpty(taskKey) ? taskName : taskKey, downloadDir);
            DownloadSettings extraSettings = DownloadSettings.fromJson(config.getExtraJson());
            // When this extra-settings flag is set, the settings saved with an existing record
            // replace the config's JSON. A parse failure keeps the config's own JSON.
            if (extraSettings.getBoolean(decrypt_string.decrypt(new int[]{}))) {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadFacade.getAppContext()).getDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(downloadInfo.getDownloadSettingString());
                        config.setExtraJson(jsonObj);
                    } catch (Throwable throwable) {
                    }
                }
            }
            // The settings must be bound to the id here, because the getSettings(downloadId)
            // lookups below read them.
            DownloadSettings.bindJson(downloadId, config.getExtraJson());
            boolean interfereRequired;
            boolean silentInstall = config.getAutoInstall();
            boolean willNotBackup = DownloadSettings.getSettings(downloadId).getIntWithDefault(decrypt_string.decrypt(new int[]{}), 1) == 1;
            // Force is turned on in only one case: the setting is 1, auto-install is off, the file
            // already exists in the directory, and no record exists for the id. Every other case
            // copies the auto-install flag. Example: setting 1, auto-install off, file present, no
            // record gives force true.
            if (!willNotBackup || silentInstall || !IoUtils.isFileAvailable(downloadDir, fileName) || Downloader.getInstance(config.getContext()).getDownloadInfo(downloadId) != null) {
                interfereRequired = silentInstall;
            } else {
                interfereRequired = true;
            }
            IDownloadListener downloadListener = config.getEventListener();
            // A notification listener is built only when the caller gave none and asked for a
            // notification or a completion notice. A given notification style takes priority over
            // building one from the id, paths and title.
            if (downloadListener == null && (config.getShowNotification() || config.getNotifyOnComplete())) {
                if (config.getNotificationStyle() != null) {
                    downloadListener = new NotificationEventListener(config.getNotificationStyle());
                } else {
                    downloadListener = new NotificationEventListener(config.getContext(), downloadId, savePath, downloadDir, fileName, config.getNotificationTitle());
                }
            }
            DownloadDepend downloadDepend = config.getInterceptor();
            if (downloadDepend == null) {
                // The fallback depend passes status changes to the listener from init, and drops
                // them if none was set.
                downloadDepend = new DownloadDepend() {
                    @Override
                    public void onStatusChanged(DownloadInfo info, BaseException throwable, int statusCode) {
                        if (AppDownloader.this.downloadListener != null) {
                            AppDownloader.this.downloadListener.onStatusChanged(info, throwable, statusCode);
                        }
                    }
                };
            }
            // Handlers registered globally on the facade are added to the config's own listeners,
            // so every task gets them.
            List<DownloadCompleteHandler> downloadCompleteHandlers = DownloadFacade.getDownloadListeners();
            if (!downloadCompleteHandlers.isEmpty()) {
                for (DownloadCompleteHandler handler : downloadCompleteHandlers) {
                    config.addListener(handler);
                }
            }
            String notificationTitle = config.getNotificationTitle();
            try {
                JSONObject jsonExtra;
                // The title must be JSON text or empty. If parsing or put fails, the catch keeps
                // the original string, because the reassignment happens only after both puts
                // succeed.
                if (!TextUtils.isEmpty(notificationTitle)) {
                    jsonExtra = new JSONObject(notificationTitle);
                } else {
                    jsonExtra = new JSONObject();
                }
                jsonExtra.put(decrypt_string.decrypt(new int[]{}), config.getSupportResume());
                jsonExtra.put(decrypt_string.decrypt(new int[]{}), config.getNotifyOnComplete());
                notificationTitle = jsonExtra.toString();
            } catch (Throwable throwable) {
            }
            boolean interfereSupported = config.getShowNotification() || config.getNotifyOnComplete();
            if (interfereSupported) {
                // The icon is preloaded only when notifications are on and the per-download
                // setting is at least 1.
                if (DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{})) >= 1) {
                    NotificationIconCache manager = NotificationIconCache.getInstance();
                    String iconExtraInfo = config.getExtraInfo();
                    manager.loadIcon(downloadId, iconExtraInfo);
                }
            }
            // Many builder calls take config getters whose names differ from the builder option
            // they fill, so changes here must follow this exact pairing rather than the names.
            DownloadTask downloadTask = Downloader.with(config.getContext()).url(taskName).backUpUrls(config.getBackupUrls()).name(fileName).title(savePath).savePath(downloadDir).onlyWifi(config.getAllowBackground()).extraHeaders(extraHeaders).depend(downloadDepend).retryCount(config.getPriority()).backUpUrlRetryCount(config.getNotificationId()).showNotification(interfereSupported).extra(notificationTitle).mimeType(originHost).minProgressTimeMsInterval(config.getBufferSize()).maxProgressCount(config.getThreadCount()).mainThreadListener(config.getDownloadListener()).notificationListener(downloadListener).notificationEventListener(createDownloadListener(config.getInstallHandler())).force(interfereRequired).autoResumed(config.getInstallAfterDownload()).showNotificationForAutoResumed(config.getSilentMode()).chunkStategy(config.getDownloadDao()).chunkAdjustCalculator(config.getDownloadSettings()).needHttpsToHttpRetry(config.getWifiOnly()).packageName(config.getAppName()).md5(config.getFileHash()).expectFileLength(config.getTotalBytes()).needRetryDelay(config.getResumeEnabled()).retryDelayTimeArray(config.getFileName()).needDefaultHttpServiceBackUp(config.getCancelable()).needReuseFirstConnection(config.getOnlyWifi()).needReuseChunkRunnable(config.getAutoOpen()).needIndependentProcess(config.getAllowRedirect()).enqueueType(config.getEnqueueType()).monitorDepend(config.getProgressHandler()).retryDelayTimeCalculator(config.getDownloadEngine()).headConnectionAvailable(config.getMultiThread()).fileUriProvider(config.getUriProvider()).diskSpaceHandler(config.getDownloadCallback()).needChunkDowngradeRetry(config.getMobileAllowed()).notificationClickCallback(config.getCacheProvider()).downloadSetting(config.getExtraJson()).iconUrl(config.getExtraInfo()).needSDKMonitor(config.getRangeSupported()).monitorScene(config.getNotificationText()).extraMonitorStatus(config.getErrorCodes()).executorGroup(config.getRetryTimes()).throttleNetSpeed(config.getStartTime()).distinctDirectory(config.getSkipExistCheck()).taskKey(config.getUserAgent()).setAutoInstall(config.getCheckDiskSpace());
            // The config's listeners, including the global handlers added above, are attached only
            // when there are any.
            if (downloadTask != null && !config.getListeners().isEmpty()) {
                downloadTask.setDownloadCompleteHandlers(config.getListeners());
            }
            if (downloadTask != null) {
                // Ask for notification permission first; the task starts whichever way the dialog closes.
                if (interfereSupported && config.getPausable() && config.getActivity() != null && !config.getActivity().isFinishing() && !NotificationPermissionHelper.areNotificationsEnabled()) {
                    // Copies into final locals so the dialog callbacks can capture them.
                    final String titleFinal = savePath;
                    final boolean needRetryDelayFinal = needRetryDelay;
                    NotificationPermissionHelper.showPermissionDialog(config.getActivity(), new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            Logger.debug(TAG, decrypt_string.decrypt(new int[]{}) + titleFinal);
                            // Confirm and cancel both start the task, so the download does not
                            // depend on the user granting permission.
                            startDownloadTask(downloadTask, retryCount, needRetryDelayFinal);
                        }

                        @Override
                        public void onCancel() {
                            Logger.debug(TAG, decrypt_string.decrypt(new int[]{}) + titleFinal);
                            startDownloadTask(downloadTask, retryCount, needRetryDelayFinal);
                        }
                    });
                } else {
                    Logger.debug(TAG, decrypt_string.decrypt(new int[]{}) + savePath);
                    startDownloadTask(downloadTask, retryCount, needRetryDelay);
                    downloadTask.getDownloadInfo();
                }
            }
            // The id is returned even while the permission dialog is still open and the task has
            // not started yet.
            return downloadId;
        } catch (Throwable throwable) {
            // Failures go to the config's monitor depend as error 1003 with the stack trace, and
            // then 0 is returned.
            DownloadMonitor.reportToDepend(config.getProgressHandler(), null, new BaseException(1003, IoUtils.getStackTraceString(throwable, decrypt_string.decrypt(new int[]{}))), 0);
            Logger.error(TAG, String.format(decrypt_string.decrypt(new int[]{}), throwable));
        }
        return 0;
    }

    private void startDownloadTask(DownloadTask downloadTask, int preConnectTime, boolean needRetryDelay) {
        if (downloadTask == null) {
            return;
        }
        // The info is read only after download(), so it belongs to the task that was just
        // enqueued.
        downloadTask.download();
        DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
        if (downloadInfo != null) {
            downloadInfo.setAntiHijackErrorCode(preConnectTime);
        }
        // The redirected flag is only ever set to true here, never cleared.
        if (downloadInfo != null && needRetryDelay) {
            downloadInfo.setSavePathRedirected(needRetryDelay);
        }
    }

    // Copies the valid headers and adds the default header when the caller did not supply it.
    private List<HttpHeader> buildExtraHeaders(List<HttpHeader> list) {
        List<HttpHeader> result = new ArrayList<>();
        boolean headerPresent = false;
        String headerKey = decrypt_string.decrypt(new int[]{});
        // Null entries and headers with an empty name or value are dropped, and each kept header
        // is copied into a new object.
        if (list != null && list.size() > 0) {
            for (HttpHeader header : list) {
                if (header != null && !TextUtils.isEmpty(header.getName()) && !TextUtils.isEmpty(header.getValue())) {
                    // The key is matched case-sensitively, so the same header name in different
                    // case does not stop the default being added.
                    if (header.getName().equals(headerKey)) {
                        headerPresent = true;
                    }
                    result.add(new HttpHeader(header.getName(), header.getValue()));
                }
            }
        }
        // An empty or null input list therefore yields exactly one header, the default one with
        // the device summary as its value.
        if (!headerPresent) {
            String defaultValue = DeviceInfo.summary;
            result.add(new HttpHeader(headerKey, defaultValue));
        }
        return result;
    }

    public String resolveFileName(String oldFileName, String originHost) {
        // Names without the checked suffix, and empty names, keep the type they were given.
        if (TextUtils.isEmpty(oldFileName) || !oldFileName.endsWith(decrypt_string.decrypt(new int[]{}))) {
            return originHost;
        }
        if (DownloadInstaller.isMatchingType(originHost)) {
            return originHost;
        }
        return decrypt_string.decrypt(new int[]{});
    }

    private DownloadNotificationListener createDownloadListener(final NotificationCallback callbackIn) {
        // With no callback the task gets a null notification listener.
        if (callbackIn == null) {
            return null;
        }
        return new DownloadNotificationListener() {
            @Override
            public void onNotify(int statusCode, DownloadInfo info, String message, String type) {
                // Codes 1, 3, 5, 6 and 7 report progress from the info's status and download time.
                // Code 8 reports a status event, 9 an install request with the app context, 10 the
                // whole info, and every other code is ignored.
                switch (statusCode) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                        callbackIn.onProgressUpdate(statusCode, message, info.getStatus(), info.getDownloadTime());
                        break;
                    case 7:
                        callbackIn.onProgressUpdate(statusCode, message, info.getStatus(), info.getDownloadTime());
                        break;
                    case 8:
                        callbackIn.onStatusEvent(statusCode, info.getPackageName(), message, type);
                        break;
                    case 9:
                        callbackIn.onInstallRequest(DownloadFacade.getAppContext(), message);
                        break;
                    case 10:
                        callbackIn.onDownloadInfo(info);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean interceptInstallIntent(boolean forInstall) {
                // The install-intent decision is handed to the callback's isNotificationEnabled.
                return callbackIn.isNotificationEnabled(forInstall);
            }

            public String getChannelId() {
                return callbackIn.getChannelId();
            }
        };
    }

    public DownloadInfo findDownloadInfo(Context context, String uri) {
        // An empty URI or null context returns null without searching.
        if (!TextUtils.isEmpty(uri) && context != null) {
            try {
                // Directories are tried in this order: the global save dir, the app's external
                // downloads dir, the public downloads dir, then internal files. The first match
                // wins.
                DownloadInfo downloadInfo = findDownloadInfoInDir(context, uri, getSaveDir());
                if (downloadInfo == null) {
                    downloadInfo = findDownloadInfoInDir(context, uri, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                }
                if (downloadInfo == null) {
                    downloadInfo = findDownloadInfoInDir(context, uri, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                }
                if (downloadInfo == null) {
                    File filesDir = context.getFilesDir();
                    downloadInfo = findDownloadInfoInDir(context, uri, filesDir);
                }
                // When enabled, a URI with no match in any directory falls back to records whose
                // save path was marked as redirected.
                boolean fallbackEnabled = DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{}));
                if (downloadInfo == null && fallbackEnabled) {
                    return findRedirectedDownloadInfo(context, uri);
                }
                return downloadInfo;
            } catch (Throwable throwable) {
                // Lookup errors are logged and the method returns null, the same as when nothing
                // is found.
                Logger.debug(TAG, String.format(decrypt_string.decrypt(new int[]{}), throwable.getMessage()));
            }
        }
        return null;
    }

    private DownloadInfo findDownloadInfoInDir(Context context, String uri, File dir) {
        // getExternalFilesDir can return null when external storage is unavailable; that case
        // gives null here and lets the search move on.
        if (context == null || TextUtils.isEmpty(uri) || dir == null) {
            return null;
        }
        return Downloader.getInstance(context).getDownloadInfo(uri, dir.getAbsolutePath());
    }

    private DownloadInfo findRedirectedDownloadInfo(Context context, String uri) {
        List<DownloadInfo> downloadInfos = Downloader.getInstance(context).getDownloadInfoList(uri);
        if (downloadInfos != null) {
            for (DownloadInfo info : downloadInfos) {
                // The first non-null record with the redirected flag, in list order, is returned.
                if (info != null && info.isSavePathRedirected()) {
                    return info;
                }
            }
        }
        return null;
    }

    public List<DownloadInfo> getUncompletedDownloads(Context context) {
        // Filters the uncompleted records by one fixed MIME type, so records of other types are
        // left out.
        return Downloader.getInstance(context).getUnCompletedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{}));
    }

    public List<DownloadInfo> getDownloadingTasks(Context context) {
        return Downloader.getInstance(context).getDownloadingDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{}));
    }

    public TaskCallback getTaskCallback() {
        return taskCallback;
    }

    public DownloadInfoListener getDownloadMonitor() {
        return downloadMonitor;
    }

    public void setDownloadMonitor(DownloadInfoListener downloadMonitor) {
        this.downloadMonitor = downloadMonitor;
    }

    public ReserveWifiStatusListener getReserveWifiListener() {
        // The listener lives on the core Downloader, not on this class, so both accessors need the
        // context from init.
        return Downloader.getInstance(DownloadFacade.getAppContext()).getReserveWifiStatusListener();
    }

    public void setReserveWifiListener(ReserveWifiStatusListener reserveWifiListener) {
        Downloader.getInstance(DownloadFacade.getAppContext()).setReserveWifiStatusListener(reserveWifiListener);
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    public DownloadHandler getDownloadHandler() {
        return downloadHandler;
    }

    public void setDownloadDelegate(DownloadDelegate downloadDelegate) {
        this.downloadDelegate = downloadDelegate;
    }

    public DownloadDelegate getDownloadDelegate() {
        return downloadDelegate;
    }

    public void startRetry(int delay) {
        // This setting gate, with default 1, returns before anything is registered or scheduled.
        int retryValue = DownloadSettings.getDefault().getIntWithDefault(decrypt_string.decrypt(new int[]{}), 1);
        if (retryValue <= 0) {
            return;
        }
        // registerDownloadReceiver already schedules with the configured delay. The call below
        // cancels that and reschedules it, so a positive argument wins.
        registerDownloadReceiver();
        scheduleRetry(delay);
    }

    public void setReservationListener(ReservationListener reservationListener) {
        this.reservationListener = reservationListener;
    }

    public void setDelayedStart(boolean delayedStart) {
        // Has an effect only before the first successful init, because initialize reads it just
        // once.
        this.delayedStart = delayedStart;
    }
}
