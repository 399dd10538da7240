/*
 * Turns each downloader status change into an analytics event: it looks up the ad record for the
 * changed download through AdInfoManager, packs the old and new status codes into a JSON payload
 * and hands both to DownloadEventSender.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * downloader下载状态变化监听
 */
public class DownloadEventListener implements ReserveWifiStatusListener {

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo, int newStatus, int oldStatus) {
        AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getAdInfo(downloadInfo);
        JSONObject extra = new JSONObject();
        try {
            // If putOpt throws, the stack trace is printed and the event below is still sent with
            // whichever status fields were added before the failure.
            extra.putOpt(decrypt_string.decrypt(new int[]{7340,222,201,223,201,222,218,201,243,219,197,202,197,243,223,195,217,222,207,201}), oldStatus);
            extra.putOpt(decrypt_string.decrypt(new int[]{39216,66,85,67,85,66,70,85,111,71,89,86,89,111,67,68,81,68,69,67}), newStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{3036,172,189,169,175,185,131,174,185,175,185,174,170,185,131,171,181,186,181}), extra, adDownloadInfo);
    }
}
