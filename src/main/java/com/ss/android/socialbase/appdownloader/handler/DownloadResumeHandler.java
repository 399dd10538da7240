/*
 * Decides, for a batch of stored downloads, which to restart, which to hold until Wi-Fi appears
 * and which to show again as notifications. resumeWifiTasks moves the work off the main thread,
 * and processDownloads tells the monitor that the batch has loaded and runs handleDownloadInfo on
 * each item. Items that must wait for Wi-Fi leave their ids in wifiPendingIds, and after the batch
 * one broadcast receiver is registered while ids are waiting. When that receiver sees Wi-Fi, it
 * drains the list, re-runs handleDownloadInfo for items that are still failed or Wi-Fi-paused, and
 * unregisters itself. Retry counts and times live on each DownloadInfo and are persisted with
 * updateSpData, with limits taken from per-download settings.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.appdownloader.depend.DownloadInfoListener;
import com.ss.android.socialbase.appdownloader.notification.DownloadProgressNotification;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.downloader.RequestHandler;
import com.ss.android.socialbase.downloader.impls.DownloadHandlerFactory;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationTask;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadResumeHandler implements RequestHandler {
    /**
     * Receiver waiting for Wi-Fi; it is non-null while registered, so processDownloads registers
     * at most one at a time.
     */
    private BroadcastReceiver wifiReceiver;
    /**
     * Ids of downloads held until Wi-Fi; handleDownloadInfo adds each id once and the receiver
     * empties the list.
     */
    private List<Integer> wifiPendingIds;

    @Override
    public List<String> getReserveMimeTypes() {
        return DownloadInstaller.getPresetList();
    }

    @Override
    public void resumeWifiTasks(final List<DownloadInfo> list, final int source) {
        // On the main thread the batch goes to the CPU executor and any exception is only printed;
        // on other threads it runs inline, so the caller waits for it.
        if (IoUtils.isMainThread()) {
            DownloadFacade.getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadResumeHandler.this.processDownloads(list, source);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            processDownloads(list, source);
        }
    }

    private void processDownloads(List<DownloadInfo> list, int source) {
        // A null or empty batch does nothing, not even the monitor callback.
        if (list != null && !list.isEmpty()) {
            DownloadInfoListener downloadMonitor = AppDownloader.getInstance().getDownloadMonitor();
            if (downloadMonitor != null) {
                downloadMonitor.onLoadFinish(list);
            }
            Context context = DownloadFacade.getAppContext();
            // Without an application context, no item is handled and no receiver is registered.
            if (context == null) {
                return;
            }
            // Wi-Fi state is read once and shared by every item in the batch.
            boolean wifiConnected = IoUtils.isWifiConnected(context);
            for (DownloadInfo downloadInfo : list) {
                handleDownloadInfo(context, downloadInfo, wifiConnected, source);
            }
            // Ids may pile up over several batches; a receiver is created only when none is
            // registered, so later batches rely on the existing one.
            if (this.wifiPendingIds != null && !this.wifiPendingIds.isEmpty() && this.wifiReceiver == null) {
                // Resumes the downloads waiting for Wi-Fi once a Wi-Fi connection is available
                this.wifiReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(final Context receiverContext, Intent intent) {
                        final Context applicationContext = receiverContext.getApplicationContext();
                        // A broadcast that arrives while Wi-Fi is still down leaves the receiver
                        // registered for the next one.
                        if (!IoUtils.isWifiConnected(applicationContext)) {
                            return;
                        }
                        Logger.debug(decrypt_string.decrypt(new int[]{32513, 77, 96, 116, 111, 98, 105, 83, 100, 114, 116, 108, 100}), decrypt_string.decrypt(new int[]{36745, 230, 231, 219, 236, 234, 236, 224, 255, 236, 169, 179, 169, 254, 224, 239, 224, 169, 234, 230, 231, 231, 236, 234, 253, 236, 237, 169, 168, 168, 168}));
                        DownloadFacade.getCpuExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (DownloadResumeHandler.this.wifiPendingIds == null || DownloadResumeHandler.this.wifiPendingIds.isEmpty()) {
                                        return;
                                    }
                                    // Snapshot then clear, so ids added while this loop runs go
                                    // into a fresh list for the next round.
                                    int size = DownloadResumeHandler.this.wifiPendingIds.size();
                                    Integer[] pendingIds = new Integer[size];
                                    DownloadResumeHandler.this.wifiPendingIds.toArray(pendingIds);
                                    DownloadResumeHandler.this.wifiPendingIds.clear();
                                    for (int index = 0; index < size; index++) {
                                        int id = pendingIds[index].intValue();
                                        DownloadInfo pendingInfo = Downloader.getInstance(applicationContext).getDownloadInfo(id);
                                        // Only items whose stored state still needs it are
                                        // retried: failed (-5), or paused (-2) with
                                        // reserve-on-Wi-Fi. They are handled as if Wi-Fi is
                                        // connected, with source 2.
                                        if (pendingInfo != null && (pendingInfo.getRealStatus() == -5 || (pendingInfo.getRealStatus() == -2 && pendingInfo.isPauseReserveOnWifi()))) {
                                            DownloadResumeHandler.this.handleDownloadInfo(applicationContext, pendingInfo, true, 2);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Unregistering right after scheduling the work means a single Wi-Fi event
                        // is enough; a failure here is only printed.
                        try {
                            applicationContext.unregisterReceiver(DownloadResumeHandler.this.wifiReceiver);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Clearing the field lets a later processDownloads register a new
                        // receiver.
                        DownloadResumeHandler.this.wifiReceiver = null;
                    }
                };
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(decrypt_string.decrypt(new int[]{43706, 219, 212, 222, 200, 213, 211, 222, 148, 212, 223, 206, 148, 217, 213, 212, 212, 148, 249, 245, 244, 244, 255, 249, 238, 243, 236, 243, 238, 227, 229, 249, 242, 251, 244, 253, 255}));
                    context.registerReceiver(this.wifiReceiver, intentFilter);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // The field is reset on a failed registration so a later batch tries again;
                    // the pending ids stay in the list.
                    this.wifiReceiver = null;
                }
            }
        }
    }

    private void handleDownloadInfo(final Context context, final DownloadInfo downloadInfo, final boolean wifiConnected, final int source) {
        // Null items and items without a visible notification are skipped entirely.
        if (downloadInfo == null || !downloadInfo.isShowNotification()) {
            return;
        }
        int realStatus = downloadInfo.getRealStatus();
        String logSeparator = decrypt_string.decrypt(new int[]{56042, 198, 202, 137, 139, 132, 185, 130, 133, 157, 164, 133, 158, 131, 140, 131, 137, 139, 158, 131, 133, 132, 202, 215, 202});
        String logTag = decrypt_string.decrypt(new int[]{51383, 251, 214, 194, 217, 212, 223, 229, 210, 196, 194, 218, 210});
        // Failed download
        if (realStatus == -5) {
            String mimeType = downloadInfo.getMimeType();
            if (decrypt_string.decrypt(new int[]{1974, 215, 198, 198, 218, 223, 213, 215, 194, 223, 217, 216, 153, 194, 194, 198, 215, 194, 213, 222}).equalsIgnoreCase(mimeType) || !downloadInfo.isDownloaded()) {
                DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
                // With the default limit of 0 the count test always fails, so unless configured, a
                // failed download resumes only through the reserve-on-Wi-Fi override below.
                int resumeLimit = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{8280, 62, 57, 49, 52, 61, 60, 7, 42, 61, 43, 45, 53, 61, 7, 53, 57, 32, 7, 59, 55, 45, 54, 44}), 0);
                double maxHours = settings.getDoubleWithDefault(decrypt_string.decrypt(new int[]{20496, 118, 113, 121, 124, 117, 116, 79, 98, 117, 99, 101, 125, 117, 79, 125, 113, 104, 79, 120, 127, 101, 98, 99}), 72.0d);
                double intervalHours = settings.getDoubleWithDefault(decrypt_string.decrypt(new int[]{32147, 245, 242, 250, 255, 246, 247, 204, 225, 246, 224, 230, 254, 246, 204, 254, 250, 253, 204, 251, 252, 230, 225, 224}), 12.0d);
                long currentTimeMillis = System.currentTimeMillis();
                // All three tests must hold: fewer retries than the limit, last download within
                // maxHours, and last retry older than intervalHours. With defaults of 72 and 12
                // the windows are 259,200,000 ms and 43,200,000 ms, so a download last active 10
                // hours ago and last retried 13 hours ago passes both time tests.
                boolean shouldResume = downloadInfo.getFailedResumeCount() < resumeLimit && currentTimeMillis - downloadInfo.getLastDownloadTime() < 3600000.0d * maxHours && currentTimeMillis - downloadInfo.getLastFailedResumeTime() > 3600000.0d * intervalHours;
                // A download reserved for Wi-Fi resumes whenever Wi-Fi is up, ignoring the count
                // and time limits.
                if (downloadInfo.isPauseReserveOnWifi() && wifiConnected) {
                    shouldResume = true;
                }
                boolean resumed;
                if (shouldResume) {
                    boolean requireWifi = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{11780, 98, 101, 109, 104, 97, 96, 91, 118, 97, 119, 113, 105, 97, 91, 106, 97, 97, 96, 91, 115, 109, 98, 109}), 1) == 1;
                    boolean waitForWifi = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{48398, 104, 111, 103, 98, 107, 106, 81, 124, 107, 125, 123, 99, 107, 81, 96, 107, 107, 106, 81, 121, 111, 103, 122, 81, 121, 103, 104, 103}), 0) == 1;
                    // The download is enqueued now unless both settings ask to wait for Wi-Fi and
                    // Wi-Fi is down. requireWifi defaults to 1 and waitForWifi to 0, so by default
                    // it is enqueued even off Wi-Fi, with requireWifi passed on to
                    // enqueueDownload.
                    if (wifiConnected || !requireWifi || !waitForWifi) {
                        resumed = true;
                        DownloadInstaller.enqueueDownload(downloadInfo, true, requireWifi);
                        // Retry time and count are updated and persisted only when an enqueue
                        // actually happens, which feeds the interval and limit checks next time.
                        downloadInfo.setLastFailedResumeTime(currentTimeMillis);
                        downloadInfo.setFailedResumeCount(downloadInfo.getFailedResumeCount() + 1);
                        downloadInfo.updateSpData();
                        if (downloadInfo.isPauseReserveOnWifi() && wifiConnected) {
                            downloadInfo.setDownloadFromReserveWifi(true);
                            ReserveWifiStatusListener reserveWifiListener = AppDownloader.getInstance().getReserveWifiListener();
                            if (reserveWifiListener != null) {
                                // Status code 5 and the caller's source are reported only for
                                // Wi-Fi-reserved downloads resumed on Wi-Fi.
                                reserveWifiListener.onStatusChanged(downloadInfo, 5, source);
                            }
                        }
                    } else {
                        // Held back: the id joins the pending list once, since contains compares
                        // boxed values. The download is then marked Wi-Fi-only and saved through
                        // the download handler, and the receiver set up in processDownloads
                        // retries it later.
                        if (this.wifiPendingIds == null) {
                            this.wifiPendingIds = new ArrayList();
                        }
                        int id = downloadInfo.getId();
                        if (!this.wifiPendingIds.contains(id)) {
                            this.wifiPendingIds.add(Integer.valueOf(id));
                        }
                        downloadInfo.setOnlyWifi(true);
                        DownloadHandlerFactory.getHandler(false).updateDownloadInfo(downloadInfo);
                        resumed = false;
                    }
                } else {
                    resumed = false;
                }
                // The log and the monitor report both whether resumption was allowed and whether
                // it was enqueued; a held-back item reports false for the latter.
                Logger.info(logTag, decrypt_string.decrypt(new int[]{31039, 83, 94, 74, 81, 92, 87, 109, 90, 76, 74, 82, 90, 19, 31, 81, 94, 82, 90, 31, 2, 31}) + downloadInfo.getTitle() + logSeparator + shouldResume + decrypt_string.decrypt(new int[]{44429, 161, 173, 233, 226, 250, 227, 225, 226, 236, 233, 223, 232, 254, 248, 224, 232, 233, 173, 176, 173}) + resumed);
                DownloadInfoListener downloadMonitor = AppDownloader.getInstance().getDownloadMonitor();
                if (downloadMonitor != null) {
                    downloadMonitor.handleResumeState(downloadInfo, resumed);
                }
                return;
            }
        }
        // Downloaded but not installed
        if (realStatus == -3 && isResumeAllowed(downloadInfo)) {
            DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
            if (DownloadInstaller.isInstalledForDownload(context, downloadInfo)) {
                return;
            }
            // Same throttle as the failed branch, using its own settings and the uninstall
            // counters; the default limit of 0 again disables it unless configured.
            int resumeLimit = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{21749, 128, 155, 156, 155, 134, 129, 148, 153, 153, 170, 135, 144, 134, 128, 152, 144, 170, 152, 148, 141, 170, 150, 154, 128, 155, 129}), 0);
            double maxHours = settings.getDoubleWithDefault(decrypt_string.decrypt(new int[]{10946, 183, 172, 171, 172, 177, 182, 163, 174, 174, 157, 176, 167, 177, 183, 175, 167, 157, 175, 163, 186, 157, 170, 173, 183, 176, 177}), 72.0d);
            double intervalHours = settings.getDoubleWithDefault(decrypt_string.decrypt(new int[]{62293, 32, 59, 60, 59, 38, 33, 52, 57, 57, 10, 39, 48, 38, 32, 56, 48, 10, 56, 60, 59, 10, 61, 58, 32, 39, 38}), 12.0d);
            long currentTimeMillis = System.currentTimeMillis();
            boolean shouldResume = downloadInfo.getUninstallResumeCount() < resumeLimit && currentTimeMillis - downloadInfo.getLastDownloadTime() < 3600000.0d * maxHours && currentTimeMillis - downloadInfo.getLastUninstallResumeTime() > 3600000.0d * intervalHours;
            Logger.info(logTag, decrypt_string.decrypt(new int[]{21213, 168, 179, 180, 179, 174, 169, 188, 177, 177, 143, 184, 174, 168, 176, 184, 241, 253, 179, 188, 176, 184, 253, 224, 253}) + downloadInfo.getTitle() + logSeparator + shouldResume);
            if (shouldResume) {
                NotificationTask task = DownloadNotifier.getInstance().getTask(downloadInfo.getId());
                if (task == null) {
                    // A notification task is created and registered when none exists for this id;
                    // otherwise the existing one is refreshed with the current info.
                    task = new DownloadProgressNotification(context, downloadInfo.getId(), downloadInfo.getTitle(), downloadInfo.getSavePath(), downloadInfo.getName(), downloadInfo.getExtra());
                    DownloadNotifier.getInstance().addTask(task);
                } else {
                    task.updateDownloadInfo(downloadInfo);
                }
                task.setTotalBytes(downloadInfo.getTotalBytes());
                // Current bytes are set to the total so the notification shows the file as
                // complete.
                task.setCurrentBytes(downloadInfo.getTotalBytes());
                task.updateStatus(downloadInfo.getStatus(), null, false, false);
                // Count and time are bumped only when the notification is shown, feeding the next
                // throttle check.
                downloadInfo.setLastUninstallResumeTime(currentTimeMillis);
                downloadInfo.setUninstallResumeCount(downloadInfo.getUninstallResumeCount() + 1);
                downloadInfo.updateSpData();
            }
        } else if (realStatus == -2) {
            // Paused download
            if (downloadInfo.isPauseReserveOnWifi()) {
                if (wifiConnected) {
                    // The download is enqueued with the Wi-Fi flag set, persisted, and then marked
                    // as started from the Wi-Fi reservation. Both the monitor and the reserve
                    // listener are told, the latter with status 5.
                    DownloadInstaller.enqueueDownload(downloadInfo, true, true);
                    downloadInfo.updateSpData();
                    downloadInfo.setDownloadFromReserveWifi(true);
                    DownloadInfoListener downloadMonitor = AppDownloader.getInstance().getDownloadMonitor();
                    if (downloadMonitor != null) {
                        downloadMonitor.handleResumeState(downloadInfo, true);
                    }
                    ReserveWifiStatusListener reserveWifiListener = AppDownloader.getInstance().getReserveWifiListener();
                    if (reserveWifiListener != null) {
                        reserveWifiListener.onStatusChanged(downloadInfo, 5, source);
                    }
                } else {
                    // Off Wi-Fi the id is held back as in the failed branch, but the paused
                    // notification is still shown, subject to its own limits.
                    if (this.wifiPendingIds == null) {
                        this.wifiPendingIds = new ArrayList();
                    }
                    int id = downloadInfo.getId();
                    if (!this.wifiPendingIds.contains(id)) {
                        this.wifiPendingIds.add(Integer.valueOf(id));
                    }
                    DownloadHandlerFactory.getHandler(false).updateDownloadInfo(downloadInfo);
                    showPausedNotification(downloadInfo, context);
                }
            } else {
                showPausedNotification(downloadInfo, context);
            }
        }
    }

    private void showPausedNotification(DownloadInfo downloadInfo, Context context) {
        DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
        // These settings keys differ from the other branches; with the default limit of 0, no
        // notification is shown unless configured.
        int resumeLimit = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{64244, 132, 149, 129, 135, 145, 144, 171, 134, 145, 135, 129, 153, 145, 171, 153, 149, 140, 171, 151, 155, 129, 154, 128}), 0);
        double maxHours = settings.getDoubleWithDefault(decrypt_string.decrypt(new int[]{52575, 47, 62, 42, 44, 58, 59, 0, 45, 58, 44, 42, 50, 58, 0, 50, 62, 39, 0, 55, 48, 42, 45, 44}), 72.0d);
        int pausedResumeCount = downloadInfo.getPausedResumeCount();
        // The paused count has no spacing between notifications, only a total limit and the
        // 72-hour default window since the last download activity.
        if (pausedResumeCount < resumeLimit && System.currentTimeMillis() - downloadInfo.getLastDownloadTime() < 3600000.0d * maxHours) {
            NotificationTask task = DownloadNotifier.getInstance().getTask(downloadInfo.getId());
            if (task == null) {
                task = new DownloadProgressNotification(context, downloadInfo.getId(), downloadInfo.getTitle(), downloadInfo.getSavePath(), downloadInfo.getName(), downloadInfo.getExtra());
                DownloadNotifier.getInstance().addTask(task);
            } else {
                task.updateDownloadInfo(downloadInfo);
            }
            task.setTotalBytes(downloadInfo.getTotalBytes());
            // Unlike the installed branch, current bytes are the actual progress, so the
            // notification shows the partial state.
            task.setCurrentBytes(downloadInfo.getCurBytes());
            task.updateStatus(downloadInfo.getStatus(), null, false, false);
            downloadInfo.setPausedResumeCount(pausedResumeCount + 1);
            downloadInfo.updateSpData();
        }
    }

    private boolean isResumeAllowed(DownloadInfo downloadInfo) {
        // When this setting is on, IoUtils.checkFileIntegrity checks the file against its stored
        // MD5; otherwise the download's own downloaded flag decides.
        if (DownloadSettings.getSettings(downloadInfo.getId()).getBooleanWithDefault(decrypt_string.decrypt(new int[]{22146, 247, 236, 235, 236, 241, 246, 227, 238, 238, 221, 225, 227, 236, 221, 236, 237, 246, 221, 240, 231, 241, 247, 239, 231, 221, 228, 237, 240, 221, 228, 237, 240, 225, 231, 221, 246, 227, 241, 233}), false)) {
            return IoUtils.checkFileIntegrity(downloadInfo, false, downloadInfo.getMd5());
        }
        return downloadInfo.isDownloaded();
    }
}
