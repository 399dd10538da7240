/*
 * Runs one ad app through download and install: it starts or resumes a download through
 * DownloadManager, checks the finished file against ApkCacheManager, launches the system installer
 * and then checks whether the package got installed. downloadStatus is shared by every path: the
 * download manager, report callbacks and install checks write it, and getButtonState,
 * handleStatusEvent and the pause/resume guards read it. DownloadManager calls run on a worker,
 * and every listener label change is posted to the UI thread. A failed download schedules
 * timeoutRunnable, which restarts the download up to four times before giving up. After
 * startInstall, a 3-second check and a 10-minute timeout decide which install reports are sent and
 * whether the task is dropped from DownloadTaskManager.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.provider.FileProviderHelper;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.ApkCacheManager;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.countdown.InstallButtonView;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.IdUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdDownloadController {
    private AdConfig adItem;
    private String downloadUrl;
    private String packageName;
    private String appTitle;
    private String appName;
    private String sessionId;
    /**
     * One-shot guards for handleStatusEvent, so repeated clicks issue at most one resume, pause or
     * restart; applyStatus clears all three when a new status arrives.
     */
    private final AtomicBoolean resumeTriggered = new AtomicBoolean(false);
    private final AtomicBoolean pauseTriggered = new AtomicBoolean(false);
    private final AtomicBoolean errorRetryTriggered = new AtomicBoolean(false);

    /**
     * Copy-on-write lets the UI-thread loops iterate while other threads add, remove or clear
     * listeners without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<InstallButtonView> installListeners = new CopyOnWriteArrayList<>();
    /**
     * Counts restarts made by timeoutRunnable; cancelDownload resets it to 0.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * The value 1 is the idle value tested by isStatusIdle and isIdleOrPausedOrSuccess and
     * restored after a give-up or an install that did not happen.
     */
    private int downloadStatus = 1;
    private long downloadId;
    private boolean installed;
    /**
     * Posted 15 seconds after onDownloadStateChanged. Runs with a count of 1 through 4 restart the
     * download. The fifth run updates the labels, shows the suffixed toast and tears the download
     * down.
     */
    private SafeRunnable timeoutRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            int retries = retryCount.incrementAndGet();
            if (retries <= 4) {
                startDownloadAsync();
            } else {
                HandlerUtils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (InstallButtonView listener : installListeners) {
                            listener.setInstallText(decrypt_string.decrypt(new int[]{59163, 105936, 111720, 108816, 92262}));
                        }
                        showSuffixedToast(appTitle);
                    }
                });
                // Back to idle, with the manager entry, listeners and task released, so a later
                // click goes through handleStatusEvent's restart branch as a new download.
                downloadStatus = 1;
                cancelDownload();
                installListeners.clear();
                DownloadTaskManager.getInstance().removeTask(packageName);
            }
        }
    };
    /**
     * 0 before any install, 1 once the installer was launched, 2 once the package was found
     * installed; getButtonState maps 1 to 6 and 2 to 7.
     */
    private int installMode = 0;
    /**
     * Passed into the start and resume reports; handleStatusEvent overwrites both with the
     * caller's values before acting.
     */
    private int operationType = 9;
    private int sourceType = 1;
    /**
     * Set by startInstall and cleared by whichever comes first: the 3-second check,
     * cancelInstallCheck or checkInstallStatus. Only the first of these sends a reportInstallUp.
     */
    private boolean installPending;

    /**
     * Once-flags: start, complete and failure are each reported at most once per controller.
     * installReported guards the install-complete report in markInstalled and is re-armed by
     * queryAndStart when a new download starts.
     */
    private volatile boolean startReported;
    private volatile boolean completeReported;
    private volatile boolean failureReported;
    private boolean installReported;

    /**
     * Both tasks hold only a weak reference to this controller, so a delayed post does not keep it
     * alive.
     */
    private final Runnable longTimeoutTask = new InstallTimeoutRunnable(this);

    private final Runnable shortCheckTask = new InstallCheckRunnable(this);


    /**
     * Called only from startInstall after the installer intent is sent: install-up check after 3
     * s, final verdict after 600,000 ms (10 minutes).
     */
    private void scheduleCheckTasks() {
        HandlerUtils.postDelayed(shortCheckTask, 3_000);
        HandlerUtils.postDelayed(longTimeoutTask, 10 * 60_000);
    }

    /**
     * With a null config every field stays unset, including sessionId. A cached APK matching the
     * ad's timestamp sets installed, which later stops checkInstallStatus from launching the
     * installer again.
     */
    public AdDownloadController(AdConfig adItem) {
        if (adItem == null) {
            return;
        }
        this.adItem = adItem;
        AdDetail adDetail = adItem.getRewardAd();
        if (adDetail != null) {
            downloadUrl = adDetail.getDownloadUrl();
            appName = adDetail.getAppName();
            appTitle = adDetail.getTitle();
            packageName = adDetail.getPackageName();
            long timestamp = adDetail.getTimestamp();
            boolean cached = ApkCacheManager.getInstance().hasCachedApk(VivoAdHelper.from().getContext(), packageName, timestamp);
            if (cached) {
                installed = true;
            }
        }
        // One id per controller links the start, resume, pause and completion reports of this
        // download.
        sessionId = IdUtil.generateId();
    }

    /**
     * Used by timeoutRunnable so a retry never calls DownloadManager on the caller's thread.
     */
    public void startDownloadAsync() {
        HandlerUtils.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    public void reportStart() {
        if (startReported) return;
        startReported = true;
        ReportUtil.reportStartDownload(adItem, operationType, sourceType, sessionId);
    }

    public void reportComplete() {
        if (completeReported) return;
        completeReported = true;
        ReportUtil.reportCompleteDownload(adItem, 1, -1, sessionId);
    }

    /**
     * Shares the completion report with result 0; because of failureReported only the first
     * failure code is ever sent.
     */
    public void reportFailed(int code) {
        if (failureReported) return;
        failureReported = true;
        ReportUtil.reportCompleteDownload(adItem, 0, code, sessionId);
    }

    /**
     * Skipped when the cached APK exists and the status counts as success. An id of 1 or less is
     * treated as unknown and is looked up by url and package hint first. The resume report is sent
     * right away, without waiting for the worker.
     */
    public void resumeDownload() {
        if (isInstalledAndSucceeded(downloadStatus))
            return;
        HandlerUtils.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1L) {
                    downloadId = DownloadUtils.getDownloadIdByHint(downloadUrl, packageName);
                }
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ReportUtil.reportResumeDownload(adItem, operationType, sessionId);
    }

    /**
     * An id of -1 from the lookup means no download exists. A new one is started, install
     * reporting is re-armed and the prefixed toast is shown. Otherwise the existing one is resumed
     * and status 192 is applied, so applyStatus sets that status's label.
     */
    public void queryAndStart() {
        HandlerUtils.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadUtils.getDownloadIdByHint(downloadUrl, packageName);
                if (downloadId == -1L) {
                    installReported = false;
                    startDownload();
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPrefixedToast(appTitle);
                        }
                    });
                } else {
                    resumeDownload();
                    applyStatus(192);
                }
            }
        });
    }

    /**
     * Acts only while a check is pending: it removes the 3-second task and sends install-up with 1
     * in place of the 0 that task would send.
     */
    public void cancelInstallCheck() {
        if (installPending) {
            installPending = false;
            HandlerUtils.removeCallbacks(shortCheckTask);
            ReportUtil.reportInstallUp(adItem, 1);
        }
    }

    /**
     * If the package is installed, markInstalled runs. Otherwise the installer is launched only
     * when a cached APK exists and installed is still false, so repeated calls do not open it
     * twice.
     */
    public void checkInstallStatus() {
        installPending = false;
        if (ClickReporter.isAppInstalled(VivoAdHelper.from().getContext(), packageName)) {
            markInstalled();
        } else if ((adItem != null) && (adItem.getRewardAd() != null)) {
            boolean success = ApkCacheManager.getInstance().hasCachedApk(
                    VivoAdHelper.from().getContext(), packageName, adItem.getRewardAd().getTimestamp());
            if (!success || installed)
                return;
            startInstall();
        }
    }

    /**
     * The package hint stored here is what getDownloadIdByHint and cancelAndDeleteByHint later
     * match on. The returned id is kept for pause, resume and cancel. If any step throws,
     * downloadId keeps its old value.
     */
    private void startDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{13675, 30, 25, 2}), downloadUrl);
            values.put(decrypt_string.decrypt(new int[]{13409, 21, 8, 21, 13, 4}),
                    decrypt_string.decrypt(new int[]{51135, 100788, 84162, 100754, 145, 145, 145}));
            values.put(decrypt_string.decrypt(new int[]{37587, 187, 186, 189, 167}), DownloadUtils.getHint(packageName));
            values.put(decrypt_string.decrypt(new int[]{50191, 121, 102, 124, 102, 109, 102, 99, 102, 123, 118}), Integer.valueOf(3));
            values.put(decrypt_string.decrypt(new int[]{4634, 127, 98, 110, 104, 123, 69, 117, 116, 127}), packageName);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    public void removeInstallListener(InstallButtonView view) {
        if (view == null) {
            return;
        }
        installListeners.remove(view);
    }

    public boolean isIdleOrPausedOrSuccess() {
        int status = downloadStatus;
        return status == 1 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(downloadStatus);
    }

    // Maps the current download and install progress to a button state code.
    public int getButtonState() {
        // Re-reads the status from the download manager on every call, so this also refreshes
        // downloadStatus for the other methods.
        downloadStatus = DownloadUtils.getDownloadStatus(packageName);
        int readyState = 4;
        if (adItem != null && adItem.getRewardAd() != null) {
            AdDetail adDetail = adItem.getRewardAd();
            // A cached APK overrides any download status: mode 2 gives 7, mode 1 gives 6,
            // otherwise 4.
            if (ApkCacheManager.getInstance().hasCachedApk(VivoAdHelper.from().getContext(), packageName, adDetail.getTimestamp())) {
                if (installMode == 2) {
                    readyState = 7;
                } else if (installMode == 1) {
                    readyState = 6;
                }
                return readyState;
            }
        }
        // The checks run in order: error 5, paused 2, the exact value 190 gives 8, downloading 3.
        // Anything else, including success with an installMode outside 0 to 2, gives 1. Example:
        // no cached APK, paused status → 2.
        if (Downloads.Impl.isStatusSuccess(downloadStatus)) {
            if (installMode == 2) {
                return 7;
            }
            if (installMode == 1) {
                return 6;
            }
            if (installMode == 0) {
                return readyState;
            }
        } else {
            if (Downloads.Impl.isStatusError(downloadStatus)) {
                return 5;
            }
            if (Downloads.Impl.isStatusPause(downloadStatus)) {
                return 2;
            }
            if (downloadStatus == 190) {
                return 8;
            }
            if (Downloads.Impl.isDownloading(downloadStatus)) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * The order matters: mode 1 and installPending are set before the installer opens, so the
     * scheduled checks see them. If any step throws, the checks are not scheduled and installed is
     * left unchanged.
     */
    public void startInstall() {
        try {
            downloadStatus = 200;
            String path = DownloadUtils.getCachedFilePath(VivoAdHelper.from().getContext(), packageName);
            HandlerUtils.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallButtonView listener : installListeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{57211, 99570, 87998, 102742}));
                    }
                }
            });
            ReportUtil.reportStartInstall(adItem);
            installMode = 1;
            installPending = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApkWithUri(VivoAdHelper.from().getContext(), path);
            } else {
                installApkLegacy(VivoAdHelper.from().getContext(), path);
            }
            scheduleCheckTasks();
            installed = true;
        } catch (Exception e) {
        }
    }

    public boolean isStatusIdle() {
        return downloadStatus == 1;
    }

    /**
     * Same id lookup rule as resumeDownload, but no report is sent here.
     */
    public void pauseDownload() {
        if (isInstalledAndSucceeded(downloadStatus))
            return;
        HandlerUtils.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.getDownloadIdByHint(downloadUrl, packageName);
                }
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Ignored while already paused; otherwise it stores the given status, sets the listeners'
     * label and sends the pause report.
     */
    public void updateStatus(int status) {
        if (Downloads.Impl.isStatusPause(downloadStatus)) {
            return;
        }
        downloadStatus = status;
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButtonView listener : installListeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{54633, 109454, 109444}));
                }
            }
        });
        ReportUtil.reportPauseDownload(adItem, sessionId);
    }

    /**
     * True only when both hold: the cached APK for this ad's timestamp exists, and the given
     * status counts as success. The local installed hides the field of the same name.
     */
    public boolean isInstalledAndSucceeded(int status) {
        boolean installed = false;
        if (adItem != null && adItem.getRewardAd() != null) {
            installed = ApkCacheManager.getInstance().hasCachedApk(
                    VivoAdHelper.from().getContext(),
                    packageName,
                    adItem.getRewardAd().getTimestamp()
            );
        }
        return installed && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * If the controller was garbage-collected before the 3-second post fires, the run does
     * nothing.
     */
    static class InstallCheckRunnable extends SafeRunnable {
        private WeakReference<AdDownloadController> controllerRef;

        public InstallCheckRunnable(AdDownloadController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void safelyRun() {
            AdDownloadController controller = controllerRef.get();
            if (controller != null)
                controller.onInstallCheckRun(this);
        }
    }

    /**
     * Same weak-reference rule for the 10-minute verdict task.
     */
    public static class InstallTimeoutRunnable extends SafeRunnable {
        private WeakReference<AdDownloadController> controllerRef;

        public InstallTimeoutRunnable(AdDownloadController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void safelyRun() {
            AdDownloadController controller = controllerRef.get();
            if (controller != null)
                controller.onInstallFinished(this);
        }
    }


    /**
     * The package was not found at the timeout: mode goes back to 0, completion is reported with
     * 0, and listeners and task are dropped.
     */
    private void finishInstall() {
        installMode = 0;
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButtonView listener : installListeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{35312, 129353, 120843, 119417, 65845}));
                }
            }
        });
        ReportUtil.reportCompleteInstall(adItem, 0);
        installListeners.clear();
        DownloadTaskManager.getInstance().removeTask(packageName);
    }

    /**
     * A config without a reward ad is ignored. packageName is not reassigned, so the controller
     * stays tied to its first package.
     */
    public void updateAdItem(AdConfig adItem) {
        if (adItem != null && adItem.getRewardAd() != null) {
            this.adItem = adItem;
            AdDetail adDetail = adItem.getRewardAd();
            downloadUrl = adDetail.getDownloadUrl();
            appName = adDetail.getAppName();
            appTitle = adDetail.getTitle();
        }
    }

    /**
     * Clearing the guards lets the next handleStatusEvent act again. The label is chosen by the
     * exact value 192 first, then by the pause test.
     */
    public void applyStatus(final int status) {
        resumeTriggered.set(false);
        pauseTriggered.set(false);
        errorRetryTriggered.set(false);
        downloadStatus = status;
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (InstallButtonView listener : installListeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{11942, 90285, 106971, 90251}));
                    }
                } else if (Downloads.Impl.isStatusPause(downloadStatus)) {
                    for (InstallButtonView listener : installListeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{17936, 80119, 80125}));
                    }
                }
            }
        });
    }

    /**
     * Branches on the current status. Paused: resume once. Downloading: pause once, unless
     * operationType is 14. Error: only relabel. Any other status: once, reset to 1 and query or
     * start with the caller's operation and source types.
     */
    public void handleStatusEvent(int operationType, int sourceType) {
        if (Downloads.Impl.isStatusPause(downloadStatus)) {
            if (!resumeTriggered.get()) {
                resumeTriggered.set(true);
                this.operationType = operationType;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(downloadStatus)) {
            if (operationType != 14 && !pauseTriggered.get()) {
                pauseTriggered.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(downloadStatus)) {
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (InstallButtonView listener : installListeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{7868, 102257, 103785, 86161}));
                    }
                }
            });
        } else if (!errorRetryTriggered.get()) {
            downloadStatus = 1;
            errorRetryTriggered.set(true);
            this.operationType = operationType;
            queryAndStart();
            this.sourceType = sourceType;
        }
    }

    /**
     * Builds the authority from the host package name plus a fixed suffix. The read grant lets the
     * installer open the content URI. setFlags then addFlags leaves both flags set, and NEW_TASK
     * is needed because the context may not be an Activity.
     */
    public void installApkWithUri(Context context, String path) {
        Uri uri = FileProviderHelper.getUriForFile(
                context,
                context.getPackageName() + decrypt_string.decrypt(new int[]{18541, 67, 59, 43, 4, 1, 8, 61, 31, 2, 27, 4, 9, 8, 31}),
                new File(path));
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{20411, 218, 213, 223, 201, 212, 210, 223, 149, 210, 213, 207, 222, 213, 207, 149, 218, 216, 207, 210, 212, 213, 149, 237, 242, 254, 236}));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, decrypt_string.decrypt(new int[]{
                4366, 111, 126, 126, 98, 103, 109, 111, 122, 103, 97, 96, 33, 120, 96, 106, 32, 111, 96, 106, 124,
                97, 103, 106, 32, 126, 111, 109, 101, 111, 105, 107, 35, 111, 124, 109, 102, 103, 120, 107
        }));
        context.startActivity(intent);
    }

    /**
     * Reports install completion with 1 only once per controller. Mode 2 makes getButtonState
     * return 7 while the cached APK exists or the status is success.
     */
    private void markInstalled() {
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButtonView listener : installListeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{59061, 105598, 112070, 99558, 113077}));
                }
            }
        });
        if (!installReported) {
            installReported = true;
            ReportUtil.reportCompleteInstall(adItem, 1);
        }
        installMode = 2;
        installListeners.clear();
        DownloadTaskManager.getInstance().removeTask(packageName);
    }

    /**
     * Nothing is shown for empty text or before the helper has a context.
     */
    public void showPrefixedToast(String text) {
        Context context = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        Toast.makeText(context, decrypt_string.decrypt(new int[]{60462, 111406, 112101, 107045, 90963}) + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null views and duplicates are ignored, so each view gets one label update per event.
     */
    public void addInstallListener(InstallButtonView view) {
        if (view == null) {
            return;
        }
        if (installListeners.contains(view)) {
            return;
        }
        installListeners.add(view);
    }

    /**
     * Also resets the retry counter, so after verifyAndInstall or a give-up a later failure again
     * gets four restarts. The cancel uses whatever downloadId holds when the worker runs.
     */
    public void cancelDownload() {
        retryCount.set(0);
        HandlerUtils.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });

        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NotificationHelper.getInstance().cancelNotification();
            }
        });
    }

    /**
     * Only listeners whose text differs get the label set. A total of 0 or less skips the
     * notification and avoids dividing by zero. Otherwise the percentage uses integer division,
     * e.g. 512 of 2048 bytes → 25.
     */
    public void updateProgress(long bytes, long totalBytes) {
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButtonView listener : installListeners) {
                    String func = listener.getText().toString();
                    String func2 = decrypt_string.decrypt(new int[]{29135, 81860, 130738, 81890});
                    if (!func2.equals(func)) {
                        listener.setInstallText(func2);
                    }
                }

                if (totalBytes <= 0) {
                    return;
                }
                NotificationHelper.getInstance().showProgress(bytes * 100 / totalBytes, appName, packageName);
            }
        });
    }

    /**
     * Without ad details the cache checks are skipped. If the file fails validation against the ad
     * timestamp, or cannot be stored, status 495 goes through onDownloadStateChanged, which
     * schedules a retry, and false is returned. On success the manager entry is cancelled after
     * the optional auto-install.
     */
    public boolean verifyAndInstall(int status, String path) {
        if (adItem != null && adItem.getRewardAd() != null) {
            long time = adItem.getRewardAd().getTimestamp();
            if (!ApkCacheManager.getInstance().validateCache(VivoAdHelper.from().getContext(), path, time)
                    || !ApkCacheManager.getInstance().storeFile(VivoAdHelper.from().getContext(), packageName, time))
            {
                onDownloadStateChanged(495);
                return false;
            }
        }

        downloadStatus = status;
        if (AdConfigManager.getInstance().isAutoInstallEnabled()) {
            startInstall();
        }
        cancelDownload();
        return true;
    }

    /**
     * Cancels and deletes the download by hint, then schedules timeoutRunnable in 15 s. That run
     * restarts the download or gives up, depending on retryCount.
     */
    public void onDownloadStateChanged(int status) {
        downloadStatus = status;
        HandlerUtils.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButtonView listener : installListeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{44010, 80423, 73791, 124359}));
                }
                NotificationHelper.getInstance().cancelNotification();
            }
        });
        DownloadUtils.cancelAndDeleteByHint(packageName);
        HandlerUtils.scheduleDelayed(timeoutRunnable, 15000L);
    }

    /**
     * Used before API 24: the installer gets a file URI built directly from the path.
     */
    private void installApkLegacy(Context context, String path) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{46558, 191, 176, 186, 172, 177, 183, 186, 240, 183, 176, 170, 187, 176, 170, 240, 191, 189, 170, 183, 177, 176, 240, 136, 151, 155, 137}));
        intent.setDataAndType(Uri.parse(decrypt_string.decrypt(new int[]{59255, 17, 30, 27, 18, 77, 88, 88}) + path),
                decrypt_string.decrypt(new int[]{
                        60348, 221, 204, 204, 208, 213, 223, 221, 200, 213, 211, 210, 147, 202, 210, 216, 146, 221, 210,
                        216, 206, 211, 213, 216, 146, 204, 221, 223, 215, 221, 219, 217, 145, 221, 206, 223, 212, 213, 202, 217
                }));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The 10-minute verdict. Installed: status 200 and markInstalled. Not installed: idle status 1
     * and finishInstall.
     */
    private void onInstallFinished(Runnable timeoutTask) {
        HandlerUtils.removeCallbacks(timeoutTask);
        if (ClickReporter.isAppInstalled(VivoAdHelper.from().getContext(), packageName)) {
            downloadStatus = 200;
            markInstalled();
        } else {
            downloadStatus = 1;
            finishInstall();
        }
    }

    /**
     * At 3 seconds, if nothing cleared installPending first, install-up is reported with 0.
     */
    private void onInstallCheckRun(InstallCheckRunnable checkTask) {
        HandlerUtils.removeCallbacks(checkTask);
        if (!installPending) {
            return;
        }
        installPending = false;
        ReportUtil.reportInstallUp(adItem, 0);
    }

    /**
     * Same guards as showPrefixedToast; the fixed text is appended after the title, not before.
     */
    public void showSuffixedToast(String text) {
        Context context = VivoAdHelper.from().getContext();

        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }

        Toast.makeText(context, text + decrypt_string.decrypt(new int[]{
                37939, 121400, 72526, 118018, 71958
        }), Toast.LENGTH_SHORT).show();
    }
}
