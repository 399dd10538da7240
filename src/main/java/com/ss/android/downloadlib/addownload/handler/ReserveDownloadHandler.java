/*
 * Handles a download action that comes very soon after the download started: when a per-download
 * setting enables it and the elapsed time since the start is within a configured window, it logs
 * an event and reports the action as handled. Outside that window, or when disabled, it returns
 * false so other handlers can decide. The ActionCallback is never called here.
 */
package com.ss.android.downloadlib.addownload.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveDownloadHandler implements DownloadHandler {

    @Override
    public boolean handle(AdDownloadInfo downloadInfo, int integer, ActionCallback cb) {
        if (downloadInfo == null) {
            return false;
        }
        // The feature is off unless the setting equals exactly 1. The default of 0 makes every
        // call return false.
        if (!isEnabled(downloadInfo.getSourceId())) {
            return false;
        }
        long startTime = downloadInfo.getStartTime();
        // The elapsed time is in milliseconds from System.currentTimeMillis and is compared
        // directly with the setting's integer value (default 300). A start time in the future
        // gives a negative difference and also passes.
        if (System.currentTimeMillis() - startTime <= getDelayMillis(downloadInfo.getSourceId())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{40237, 93, 76, 88, 94, 72, 114, 66, 93, 89, 68, 64, 68, 94, 72, 114, 89, 84, 93, 72}), decrypt_string.decrypt(new int[]{41123, 206, 202, 208, 215, 194, 200, 198, 252, 192, 207, 202, 192, 200}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{35103, 111, 126, 106, 108, 122, 64, 112, 111, 107, 118, 114, 118, 108, 122}), jsonObject, downloadInfo);
            // Returning true after only logging means the caller's action is not resumed by this
            // handler.
            return true;
        }
        return false;
    }

    private long getDelayMillis(int downloadId) {
        // The integer setting is widened to long for the comparison. The default is 5 * 60 = 300.
        return DownloadSettings.getSettings(downloadId).getIntWithDefault(decrypt_string.decrypt(new int[]{6780, 12, 29, 9, 15, 25, 35, 19, 12, 8, 21, 17, 21, 15, 25, 35, 17, 21, 15, 8, 29, 23, 25, 35, 31, 16, 21, 31, 23, 35, 21, 18, 8, 25, 14, 10, 29, 16}), 5 * 60);
    }

    private boolean isEnabled(int downloadId) {
        // Reads the per-download switch for this handler. Only the value 1 enables it.
        return DownloadSettings.getSettings(downloadId).getIntWithDefault(decrypt_string.decrypt(new int[]{58091, 155, 138, 158, 152, 142, 180, 132, 155, 159, 130, 134, 130, 152, 142, 180, 134, 130, 152, 159, 138, 128, 142, 180, 136, 135, 130, 136, 128, 180, 130, 133, 159, 142, 153, 157, 138, 135, 180, 152, 156, 130, 159, 136, 131}), 0) == 1;
    }

}
