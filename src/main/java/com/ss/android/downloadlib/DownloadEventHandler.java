/*
 * Reacts to status callbacks from the app downloader, acting as its AppDownloadMonitor, and routes
 * each status to ad-level handling. A failure (-1) is logged, checked against per-download
 * settings for toast prompts, and has its message truncated. It is then reported both to
 * DownloadEventSender and to the listeners held by DownloadTaskManager. Status -3 goes to
 * AdDownloadManager.handleDownloadStart, statuses 2001 and 11 schedule timeout checks, and 11 for
 * a non-auto download also runs a storage check that registers a foreground listener. Toasts are
 * posted to a main-looper Handler, and any exception thrown inside the status switch goes to the
 * configured error listener.
 */
package com.ss.android.downloadlib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.DownloadStarter;
import com.ss.android.downloadlib.addownload.cleanup.DownloadResumeTask;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DebugLogger;
import com.ss.android.downloadlib.util.DownloadLogJson;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.callback.AppDownloadMonitor;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

/**
 * 负责和下载相关的事件处理
 */
public class DownloadEventHandler implements AppDownloadMonitor {
    private static String TAG = "z";

    /**
     * Bound to the main looper, so the Runnables posted from download callbacks, which may arrive
     * on any thread, run on the UI thread where toasts can be shown.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null info returns at once. The failure debug log below is written before the ad lookup, so
     * it also appears for downloads that have no ad info; every later branch needs an
     * AdDownloadInfo.
     */
    @Override
    public void onDownloadEvent(DownloadInfo info, BaseException baseException, int status) {
        if (info == null) {
            return;
        }
        // Only a failure status that carries an exception is logged; the JSON holds the basic
        // download fields plus whatever AdDownloadManager.fillDownloadInfo adds.
        if (status == -1 && baseException != null) {
            JSONObject extraJson = new JSONObject();
            DownloadLogJson.putDownloadBasics(info, extraJson);
            AdDownloadManager.fillDownloadInfo(extraJson, info);
            DebugLogger.log(decrypt_string.decrypt(new int[]{28403, 151, 156, 132, 157, 159, 156, 146, 151, 172, 149,
                    146, 154, 159, 150, 151}), extraJson.toString());
        }
        // Downloads with no ad info stop here, so statuses -3, 2001 and 11 have no effect for
        // them.
        AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(info);
        if (adInfo == null) {
            return;
        }

        try {
            switch (status) {
                case -1:
                    // Stays null when status is -1 but no exception was passed, so
                    // sendDownloadFailed then receives null.
                    BaseException processedException = null;
                    if (baseException != null) {
                        // Settings are read per download id. The toast is shown only when this
                        // integer option is 1 and the error code is exactly 1049; a missing key
                        // defaults to 0, which means off.
                        DownloadSettings downloadSettings = DownloadSettings.getSettings(info.getId());
                        if (downloadSettings.optInt(decrypt_string.decrypt(new int[]{62826, 30, 5, 11, 25, 30, 53, 29, 3,
                                30, 2, 5, 31, 30, 53, 4, 15, 30, 29, 5, 24, 1}), 0) == 1
                                && baseException.getErrorCode() == 1049) {
                            // 错误码为1049时弹出提示
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Toast type 5 with no model and a fixed text; it runs later
                                    // on the main thread, after the rest of this failure handling
                                    // has finished.
                                    DownloadConfigHolder.getDownloadConfig().showToast(5,
                                            DownloadConfigHolder.getContext(), null,
                                            decrypt_string.decrypt(new int[]{50304, 106848, 113617, 113244, 80780,
                                            85879, 109632, 107365, 113617, 113244, 85822, 113646}),
                                            null, 0);
                                }
                            });
                        }

                        // For errors IoUtils classes as critical, the link config is told about
                        // the failure for this ad id and an event is sent. If the ad is not yet
                        // finished, a second event is sent and resume handling may start.
                        if (IoUtils.isCriticalError(baseException)) {
                            if (DownloadConfigHolder.getLinkConfig() != null) {
                                DownloadConfigHolder.getLinkConfig().handleFailure(adInfo.getAdId());
                            }
                            DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{64472, 188,
                                    183, 175, 182, 180, 183, 185, 188, 135, 190, 185, 177, 180, 189, 188, 135, 190, 183,
                                    170, 135, 171, 168, 185, 187, 189}), adInfo);
                            // handleDownloadCompleted runs only in this branch, after the second
                            // event has been sent.
                            if (!adInfo.isFinished()) {
                                DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{53371, 31,
                                        20, 12, 21, 23, 20, 26, 31, 36, 24, 26, 21, 36, 9, 30, 8, 15, 26, 9, 15}),
                                        adInfo);
                                handleDownloadCompleted(info);
                            }
                            // With no link config the toast is always considered; with one, it is
                            // skipped once isHandled() reports true, which handleFailure above may
                            // have set.
                            if ((DownloadConfigHolder.getLinkConfig() == null || !DownloadConfigHolder.getLinkConfig().isHandled())) {
                                final DownloadModel model = AdInfoManager.getInstance().getDownloadModel(adInfo.getAdId());
                                if (model != null && model.isShowToast()) {
                                    // Captured as final so the posted Runnable can read the toast
                                    // text from these settings on the main thread.
                                    final DownloadSettings toastSettings = DownloadSettings.getSettings(info.getId());
                                    if (toastSettings.optInt(decrypt_string.decrypt(new int[]{46263, 196, 223, 216, 192,
                                            232, 217, 216, 232, 210, 217, 216, 194, 208, 223, 232, 196, 199, 214, 212,
                                            210, 232, 195, 216, 214, 196, 195}), 0) == 1) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The text comes from settings, with a built-in
                                                // default string used when the key is absent.
                                                String toastText = toastSettings.getStringWithDefault(
                                                        decrypt_string.decrypt(new int[]{4443, 53, 52, 4, 62, 53, 52,
                                                        46, 60, 51, 4, 40, 43, 58, 56, 62, 4, 47, 52, 58, 40, 47, 4, 47,
                                                        62, 35, 47}),
                                                        decrypt_string.decrypt(new int[]{59755, 100803, 106479, 111155,
                                                        113091, 103185, 97439, 108390, 91352, 71271, 90780, 100206,
                                                        105837, 114021, 112870, 90814}));
                                                // Toast type 2 carries the model, unlike the type 5
                                                // toast above.
                                                DownloadConfigHolder.getDownloadConfig().showToast(2
                                                        , DownloadConfigHolder.getContext(), model, toastText, null, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        // The length limit comes from the global JSON config and is 500 when the
                        // key is missing; both the message and the limit are passed to
                        // ToolUtils.truncateString.
                        JSONObject jsonObject = DownloadConfigHolder.getJsonConfig();
                        int maxLength = jsonObject.optInt(decrypt_string.decrypt(new int[]{3327, 154, 135, 156, 154, 143,
                                139, 150, 144, 145, 160, 146, 140, 152, 160, 147, 154, 145, 152, 139, 151}), 500);
                        String truncatedMessage = ToolUtils.truncateString(baseException.getMessage(), maxLength);
                        // The new exception keeps the original error code but holds only the
                        // truncated message. DownloadTaskManager listeners still receive the
                        // untouched original exception.
                        processedException = new BaseException(baseException.getErrorCode(), truncatedMessage);
                    }
                    DownloadEventSender.getInstance().sendDownloadFailed(info, processedException);
                    // Listener notification is posted to the main thread, so it runs after this
                    // method returns; the third argument is a fixed string.
                    DownloadTaskManager.getInstance().notifyDownloadFailed(info, baseException,
                            decrypt_string.decrypt(new int[]{51836}));
                    break;
                case -3:
                    AdDownloadManager.handleDownloadStart(info, adInfo);
                    break;
                // Statuses 2001 and 11 both schedule a timeout check, passing 2001 and 2000
                // respectively as the third argument.
                case 2001:
                    AdDownloadManager.getInstance().scheduleTimeoutCheck(info, adInfo, 2001);
                    break;
                case 11:
                    AdDownloadManager.getInstance().scheduleTimeoutCheck(info, adInfo, 2000);
                    // The storage check runs only while isAutoDownload is false. Once the
                    // foreground listener shows its dialog it sets auto download to true, so later
                    // status 11 events skip the check.
                    if (!adInfo.isAutoDownload()) {
                        checkStorageSpace(info, adInfo);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception from the branches above is reported with a fixed tag, and the callback
            // returns normally.
            DownloadConfigHolder.getErrorListener().onError(e,
                    decrypt_string.decrypt(new int[]{16588, 163, 162, 141, 188, 188, 136, 163, 187, 162, 160, 163, 173,
                    168, 129, 163, 162, 165, 184, 163, 190, 159, 169, 162, 168}));
        }
    }

    /**
     * Required space is 2.5 times the file size plus a reserve of one tenth of the data
     * partition's total size, capped at 500 MiB. Example: a 100 MiB file on a 64 GiB partition
     * gives a reserve of min(500 MiB, 6.4 GiB) = 500 MiB, so 750 MiB is required. With freeSpace
     * at 600 MiB the shortfall is 150 MiB, and the dialog is dismissed only if 150 MiB exceeds
     * DownloadStarter.getRemainingTime().
     */
    private void checkStorageSpace(final DownloadInfo info, final AdDownloadInfo adInfo) {
        // Defaults to -1 when no value can be read; a negative value disables both space checks
        // below.
        final long freeSpace = ToolUtils.getFileSizeOrDefault(
                Environment.getDataDirectory(), -1);
        final long totalSpace = Math.min(500 * 1024 * 1024L,
                ToolUtils.getTotalSpace(Environment.getDataDirectory()) / 10);
        // A total size of -1 or less also disables both checks, so downloads of unknown size are
        // never treated as short of space.
        final long fileSize = info.getTotalBytes();
        // Computed as a double, so the 2.5 factor keeps fractional bytes until the cast in the
        // foreground listener.
        final double requiredSpace = fileSize * 2.5 + totalSpace;

        if (freeSpace > -1 && fileSize > -1
                && (freeSpace < requiredSpace)
                && (requiredSpace - freeSpace > DownloadStarter.getRemainingTime())) {
            // 存储空间不足
            DownloadStarter.dismissDialog(info.getId());
        }

        // The listener is added on every call, whatever the space result was. Each time the app
        // comes to the foreground it re-tests the values captured here rather than measuring
        // again.
        ActivityLifecycleMonitor.getInstance().addListener(new ActivityLifecycleMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                // Once the ad's app is installed, the listener removes itself without reporting
                // anything.
                if (!ToolUtils.isAppInstalled(adInfo)) {
                    if (freeSpace > -1 && fileSize > -1 && (freeSpace < requiredSpace)) {
                        // 空间仍不足时上报事件
                        DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{47273,
                                202, 197, 204, 200, 199, 246, 218, 217, 200, 202, 204, 246, 192, 199, 218, 221, 200,
                                197, 197}), DownloadStarter.buildUrlJson(decrypt_string.decrypt(new int[]{62532, 45,
                                42, 55, 48, 37, 40, 40, 27, 42, 43, 27, 33, 42, 43, 49, 35, 44, 27, 55, 52, 37, 39,
                                33})), adInfo);
                        // The cast applies to requiredSpace before the subtraction, so the
                        // shortfall passed is a long; in the example above it is 750 MiB - 600 MiB
                        // = 150 MiB. The listener is kept if no dialog is shown, so it retries on
                        // the next foreground.
                        if (DownloadStarter.tryShowInstallDialog(info, (long) requiredSpace - freeSpace)) {
                            ActivityLifecycleMonitor.getInstance().removeListener(this);
                            // Marks the ad as auto-download so that a later status 11 does not
                            // register another storage listener.
                            adInfo.setAutoDownload(true);
                        }
                    }
                } else {
                    ActivityLifecycleMonitor.getInstance().removeListener(this);
                }
            }

            // Going to the background needs no action; only foreground transitions trigger the
            // re-check.
            @Override
            public void onBackground() {
            }
        });
    }

    /**
     * Does nothing unless DownloadSettingUtils.isOptionOneInt is true for this download id.
     * Otherwise a DownloadResumeTask for the info is queued on the download executor, and this
     * method returns without waiting for it.
     */
    private void handleDownloadCompleted(DownloadInfo info) {
        if (!DownloadSettingUtils.isOptionOneInt(info.getId())) {
            return;
        }
        DownloadResumeTask task = new DownloadResumeTask(info);
        DownloadExecutors.getInstance().executeDownload(task);
    }
}
