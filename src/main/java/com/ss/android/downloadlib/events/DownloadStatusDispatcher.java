/*
 * Forwards downloader monitor callbacks to DownloadEventSender for downloads that have ad info
 * attached. Both callbacks look up the DownloadInfo by id and then its AdDownloadInfo, and drop
 * the callback silently if either is missing. monitorEvent adds download details and the ad start
 * time for one specific label before sending. monitorStatus passes its JSON to sendEventWithExtra
 * as received.
 */
package com.ss.android.downloadlib.events;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.monitor.MonitorEventListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class DownloadStatusDispatcher implements MonitorEventListener {

    @Override
    public void monitorEvent(int downloadId, String eventLabel, JSONObject logExtra) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }

        AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }

        if (decrypt_string.decrypt(new int[]{26167, 94, 89, 68, 67, 86, 91, 91, 104, 65, 94, 82, 64, 104, 69, 82, 68, 66, 91, 67}).equals(eventLabel)) {
            // The added fields go into the object returned by copyJson, which then replaces
            // logExtra for the send below.
            logExtra = ToolUtils.copyJson(logExtra);

            AdDownloadManager.fillDownloadInfo(logExtra, downloadInfo);
            // A boxed Long from the ad info, written next to the download fields.
            Long startTime = adInfo.getStartTime();
            ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{605, 48, 50, 57, 56, 49, 2, 52, 57}), startTime);
        }

        // Events with any other label are forwarded with the JSON exactly as received.
        DownloadEventSender.getInstance().sendEventWithJson(eventLabel, logExtra, adInfo);
    }

    @Override
    public void monitorStatus(int downloadId, String eventLabel, JSONObject logExtra) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }
        AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }

        DownloadEventSender.getInstance().sendEventWithExtra(eventLabel, logExtra, adInfo);
    }
}
