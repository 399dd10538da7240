/*
 * Decides whether to interrupt a download action with a prompt about the unfinished download, and
 * shows it when the rules allow. handle looks up the stored download record for the ad, rejects
 * the case unless a settings flag, the ad's dialog flag and size limits all allow it, and then
 * builds a shared dialog callback and starts the prompt activity. The callback is kept in a static
 * field that getListener exposes. Cancelling logs an event and resumes the caller's action through
 * the ActionCallback. Confirming only logs an event.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadInfoProvider;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.DownloadProgressUtils;
import com.ss.android.socialbase.appdownloader.depend.DialogCallback;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloadHandler implements DownloadHandler {

    /**
     * Static, so only one pending prompt callback exists at a time. Each successful handle call
     * replaces it, and either of its methods sets it back to null.
     */
    private static DialogCallback listener;


    public static DialogCallback getListener() {
        return listener;
    }


    @Override
    public boolean handle(AdDownloadInfo adDownloadInfo, int downloadId, ActionCallback callback) {
        // Each rejection returns false, and nothing is shown. Only the path that starts the prompt
        // returns true.
        if (adDownloadInfo == null) {
            return false;
        }
        // No prompt is shown while the ad's package is being installed.
        if (adDownloadInfo.isInstalling()) {
            return false;
        }
        if (!isValid(adDownloadInfo)) {
            return false;
        }
        // A non-empty task key takes priority for the lookup. Otherwise the record is found by the
        // ad's source id.
        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(adDownloadInfo.getTaskKey())) {
            downloadInfo =
                    DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(adDownloadInfo.getTaskKey(), null, true);
        } else {
            downloadInfo =
                    DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfoById(adDownloadInfo.getSourceId());
        }
        if (downloadInfo == null) {
            return false;
        }
        // The byte count is passed through DownloadProgressUtils.scaleBytes with the record's own
        // id, so the prompt and the checks below use that adjusted value rather than the raw
        // current bytes.
        long currentLength = DownloadProgressUtils.scaleBytes(downloadInfo.getId(), downloadInfo.getCurBytes(), downloadInfo.getTotalBytes());
        long totalLength = downloadInfo.getTotalBytes();
        // Zero downloaded bytes or an unknown total both mean there is nothing to report, so
        // handling falls through to the caller.
        if (currentLength <= 0) {
            return false;
        }
        if (totalLength <= 0) {
            return false;
        }
        // The limit is in bytes. With the default setting of 100 it is 100 * 1024 * 1024 =
        // 104,857,600, so a 120 MB download is never prompted.
        if (totalLength > getMaxSizeBytes(adDownloadInfo.getSourceId())) {
            return false;
        }
        // Both paths clear the static field first, so a stale callback is not handed out after the
        // user has answered.
        listener = new DialogCallback() {
            @Override
            public void onConfirm() {
                listener = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{38996, 36, 53, 33, 39, 49, 11, 59, 36, 32, 61, 57, 61, 39, 49, 11, 32, 45, 36, 49}), decrypt_string.decrypt(new int[]{27794, 243, 226, 249, 205, 225, 251, 232, 247}));
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{9572, 20, 5, 17, 23, 1, 59, 11, 20, 16, 13, 9, 13, 23, 1, 59, 5, 7, 16, 13, 11, 10}), decrypt_string.decrypt(new int[]{59826, 209, 221, 220, 212, 219, 192, 223}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Confirming sends the event and does nothing else. The caller's action is not
                // resumed on this path.
                DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{12043, 123, 106, 126, 120, 110, 84, 100, 123, 127, 98, 102, 98, 120, 110}), jsonObject, adDownloadInfo);
            }

            @Override
            public void onCancel() {
                listener = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{23280, 128, 145, 133, 131, 149, 175, 159, 128, 132, 153, 157, 153, 131, 149, 175, 132, 137, 128, 149}), decrypt_string.decrypt(new int[]{65154, 227, 242, 233, 221, 241, 235, 248, 231}));
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{10360, 8, 25, 13, 11, 29, 39, 23, 8, 12, 17, 21, 17, 11, 29, 39, 25, 27, 12, 17, 23, 22}), decrypt_string.decrypt(new int[]{9942, 181, 183, 184, 181, 179, 186}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{19799, 39, 54, 34, 36, 50, 8, 56, 39, 35, 62, 58, 62, 36, 50}), jsonObject, adDownloadInfo);
                // Only the cancel path hands control back to the chain, after logging its event.
                callback.proceed(adDownloadInfo);
            }
        };
        // The message reports the remaining size, total minus scaled current bytes. For example,
        // 80 MB total and 30 MB scaled gives the formatted size of 50 MB.
        String text =
                String.format(decrypt_string.decrypt(new int[]{25069, 125448, 77798, 126608, 77590, 78668, 77608, 128749, 200, 158, 106209, 78494, 81387, 77798, 126608, 80481, 66557, 106209, 67522, 79307, 73482, 73472, 77798, 126608, 106226}),
                        ToolUtils.formatFileSize(totalLength - currentLength));
        TTDelegateActivity.startPromptWithTexts(
                adDownloadInfo, decrypt_string.decrypt(new int[]{9267, 88788, 88798}), text, decrypt_string
                        .decrypt(new int[]{25679, 66253, 78867}));
        // Marks the ad so other code can tell the prompt was already shown for it.
        adDownloadInfo.setDialogShown(true);
        return true;
    }


    private int getMaxSizeBytes(int downloadId) {
        // Reads a per-download integer setting, default 100, and converts it from megabytes to
        // bytes.
        return DownloadSettings.getSettings(downloadId).getIntWithDefault(decrypt_string.decrypt(new int[]{37225, 25, 8, 28, 26, 12, 54, 6, 25, 29, 0, 4, 0, 26, 12, 54, 8, 25, 2, 54, 26, 0, 19, 12}), 100) * 1024 * 1024;
    }


    private boolean isValid(AdInfo adInfo) {
        // Both conditions must hold: the settings flag must be exactly 1 (default 0, so off unless
        // configured), and the ad itself must allow dialogs.
        return DownloadSettingUtils.getAdDownloaderSettings(adInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{51728, 96, 113, 101, 99, 117, 79, 127, 96, 100, 121, 125, 121, 99, 117, 79, 113, 96, 123, 79, 99, 121, 106, 117, 79, 99, 103, 121, 100, 115, 120}), 0) == 1 && adInfo.isDialogEnabled();
    }


}
