/*
 * Receives callbacks from the app downloader and routes them to the ad-download layer. Installs go
 * to AdDownloadManager, permission checks go to the alternate event delegate, resolved packages of
 * finished downloads go to the data cleaner, and failures go to the event sender. Notification
 * events are turned into reports by event type. Methods that look up a DownloadInfo by id use the
 * application context taken in the constructor. Notification events are reported only when the
 * download exists, its status is not 0 and an AdDownloadInfo is registered for it.
 */
package com.ss.android.downloadlib.events;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.DownloadDataCleaner;
import com.ss.android.downloadlib.addownload.DownloadEventHandler;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifyHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class AppDownloadCallback implements DownloadNotifyHandler {
    private Context appContext;

    public AppDownloadCallback(Context context) {
        // Keeps the application context, so this object does not hold on to the caller's activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void handleAppInstall(Context context, String packageName) {
        AdDownloadManager.getInstance().handleAppInstall(packageName);
    }

    @Override
    public boolean isAllowed(int downloadId, boolean flag) {
        // Without the alternate delegate every request is refused; downloadId is never consulted.
        if (DownloadConfigHolder.getDownloadEventDelegateAlt() != null) {
            return DownloadConfigHolder.getDownloadEventDelegateAlt().isAllowed(flag);
        }
        return false;
    }

    @Override
    public void onPackageResolved(int downloadId, int type, String source, String packageName, String extra) {
        Context context = this.appContext;
        if (context != null) {
            DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
            // -3: download finished successfully
            if (downloadInfo != null && downloadInfo.getStatus() == -3) {
                // The resolved package name is set on the info before clearDownloadData, so the
                // cleaner receives it.
                downloadInfo.setPackageName(packageName);
                DownloadDataCleaner.getInstance().clearDownloadData(this.appContext, downloadInfo);
            }
        }
    }

    @Override
    public void handleDownloadFailure(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            // The task manager is notified before any event is sent, whichever report type
            // applies.
            DownloadTaskManager.getInstance().notifyDownloadInfo(downloadInfo);
            // The report type comes from the per-download settings and defaults to 1. With 1, a
            // status event is sent; with any other value, a failure event is sent. Both carry the
            // same BaseException with code 1012.
            int reportType = DownloadSettings.getSettings(downloadInfo.getId()).getIntWithDefault(com.common.decrypt_string.decrypt(new int[]{3977, 251, 236, 249, 230, 251, 253, 214, 237, 230, 254, 231, 229, 230, 232, 237, 214, 234, 232, 231, 234, 236, 229}), 1);
            BaseException baseException = new BaseException(1012, com.common.decrypt_string.decrypt(new int[]{12012}));
            if (reportType == 1) {
                DownloadEventSender.getInstance().sendDownloadStatus(downloadInfo, baseException);
            } else {
                DownloadEventSender.getInstance().sendDownloadFailed(downloadInfo, baseException);
            }
        }
    }

    @Override
    public void onNotificationEvent(int downloadId, int eventType, String extra, int extraStatus, long extraTime) {
        Context context = this.appContext;
        if (context != null) {
            DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(downloadId);
            // A download with status 0 produces no report.
            if (downloadInfo != null && downloadInfo.getStatus() != 0) {
                AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(downloadInfo);
                if (adInfo != null) {
                    // Type 1 always records the start. It also sends a download event with the
                    // ad's id, extra value, log extra, url, title and target path, but only when
                    // the mime type equals a fixed value.
                    if (eventType == 1) {
                        AdDownloadManager.handleDownloadStart(downloadInfo, adInfo);
                        String mimeType = downloadInfo.getMimeType();
                        String expectedMimeType = decrypt_string.decrypt(new int[]{41845, 20, 5, 5, 25, 28, 22, 20, 1, 28, 26, 27, 90, 3, 27, 17, 91, 20, 27, 17, 7, 26, 28, 17, 91, 5, 20, 22, 30, 20, 18, 16, 88, 20, 7, 22, 29, 28, 3, 16});
                        if (expectedMimeType.equals(mimeType)) {
                            DownloadEventHandler.getInstance().sendDownloadEvent(downloadInfo, adInfo.getAdId(), adInfo.getExtraValue(), adInfo.getLogExtra(), adInfo.getDownloadUrl(), downloadInfo.getTitle(), downloadInfo.getTargetFilePath());
                        }
                    } else if (eventType != 3) {
                        String tag = decrypt_string.decrypt(new int[]{46423, 51, 56, 32, 57, 59, 56, 54, 51, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57});
                        if (eventType != 5) {
                            if (eventType != 6) {
                                if (eventType == 7) {
                                    DownloadEventSender.getInstance().sendTaggedEvent(tag, decrypt_string.decrypt(new int[]{26478, 10, 1, 25, 0, 2, 1, 15, 10, 49, 0, 1, 26, 7, 8, 7, 13, 15, 26, 7, 1, 0, 49, 13, 2, 7, 13, 5}), adInfo);
                                }
                            } else {
                                DownloadEventSender.getInstance().sendTaggedEvent(tag, decrypt_string.decrypt(new int[]{10398, 250, 241, 233, 240, 242, 241, 255, 250, 193, 240, 241, 234, 247, 248, 247, 253, 255, 234, 247, 241, 240, 193, 253, 241, 240, 234, 247, 240, 235, 251}), adInfo);
                            }
                        } else {
                            DownloadEventSender.getInstance().sendTaggedEvent(tag, decrypt_string.decrypt(new int[]{22703, 203, 192, 216, 193, 195, 192, 206, 203, 240, 193, 192, 219, 198, 201, 198, 204, 206, 219, 198, 192, 193, 240, 223, 206, 218, 220, 202}), adInfo);
                        }
                    } else {
                        // Only type 3 attaches a payload, a new JSONObject that
                        // AdDownloadManager.fillSpeedInfo fills from the download info.
                        DownloadEventSender.getInstance().sendLabeledEvent(decrypt_string.decrypt(new int[]{46423, 51, 56, 32, 57, 59, 56, 54, 51, 8, 57, 56, 35, 62, 49, 62, 52, 54, 35, 62, 56, 57}), decrypt_string.decrypt(new int[]{5064, 172, 167, 191, 166, 164, 167, 169, 172, 151, 166, 167, 188, 161, 174, 161, 171, 169, 188, 161, 167, 166, 151, 161, 166, 187, 188, 169, 164, 164}), AdDownloadManager.fillSpeedInfo(new JSONObject(), downloadInfo), adInfo);
                    }
                }
            }
        }
    }

    @Override
    public boolean isCleanEnabled() {
        return DownloadDataCleaner.getInstance().isCleanEnabled();
    }
}
