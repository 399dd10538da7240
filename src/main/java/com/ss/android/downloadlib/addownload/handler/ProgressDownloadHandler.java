/*
 * Shows a progress prompt before a download action proceeds, reporting how much of the current
 * download is done. handle looks up the download record, derives a percentage, a scaled percentage
 * and a megabyte count, and picks one of two message formats. It then stores static callbacks for
 * the dialog buttons and, when a delete callback is supplied, a static delete delegate. Every user
 * outcome (confirm, cancel, delete) goes through sendEvent with the same progress values and a
 * different status and label. Only cancel resumes the caller's action, and only delete forwards to
 * the caller's delete callback.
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
import com.ss.android.downloadlib.addownload.cache.DeleteCallback;
import com.ss.android.socialbase.appdownloader.depend.DialogCallback;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressDownloadHandler implements PreDownloadChainHandler {

    /**
     * Pending dialog callback from the latest successful handle call. Each of its paths and the
     * delete delegate reset it to null.
     */
    private static DialogCallback listener;

    /**
     * Wrapper around the caller's delete callback. It is replaced only when handle receives a
     * non-null one, so otherwise any earlier delegate stays in place.
     */
    private static DeleteCallback delegate;


    public static DialogCallback getListener() {
        return listener;
    }


    public static DeleteCallback getDelegate() {
        return delegate;
    }


    public static void setDelegate(DeleteCallback callback) {
        ProgressDownloadHandler.delegate = callback;
    }

    @Override
    public boolean handle(final AdDownloadInfo adDownloadInfo, int i, final ActionCallback cb,
                          DeleteCallback dCb) {
        if (adDownloadInfo == null) {
            return false;
        }
        // Requires a settings flag equal to exactly 1 (default 0) and the ad's own dialog
        // permission.
        if (!isValid(adDownloadInfo)) {
            return false;
        }
        DownloadInfo info;
        // The task key is preferred when present. Otherwise the record is fetched by the ad's
        // source id.
        if (!TextUtils.isEmpty(adDownloadInfo.getTaskKey())) {
            info =
                    DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(adDownloadInfo.getTaskKey(), null, true);
        } else {
            info =
                    DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfoById(adDownloadInfo.getSourceId());
        }
        if (info == null) {
            return false;
        }
        long currentLength = info.getCurBytes();
        long totalLength = info.getTotalBytes();
        // Unlike the size check in the APK handler, zero downloaded bytes is accepted here, while
        // a non-positive total is rejected, which also keeps the division below from dividing by
        // zero.
        if (currentLength < 0 || totalLength <= 0) {
            return false;
        }
        // Integer percentage, computed in long before the cast. For example, 30 MB of 120 MB gives
        // 30 * 100 / 120 = 25.
        final int progress = (int) (currentLength * 100 / totalLength);
        // Adjusted by DownloadProgressUtils.scaleProgress for this record's id. This scaled value,
        // not the raw percentage, is what gets logged and compared with the limit.
        final int progressNum = DownloadProgressUtils.scaleProgress(info.getId(), progress);
        // Whole megabytes, truncated. 31,457,280 bytes gives 30, and anything under 1 MB gives 0.
        final int currentMBytes = (int) (currentLength / (1024 * 1024));
        // Strictly greater than the limit (default 50), so a scaled progress of exactly 50 takes
        // the shorter message.
        boolean isMoreFrequentProgress = progressNum > getCountLimit(adDownloadInfo.getSourceId());
        //展示进度
        listener = new DialogCallback() {
            @Override
            public void onConfirm() {
                // Confirming only logs the event, and the caller's action is not resumed.
                listener = null;
                sendEvent(progressNum, currentMBytes, currentMBytes, adDownloadInfo, decrypt_string.decrypt(new int[]{23195, 255, 244, 236, 245, 247, 244, 250, 255, 196, 235, 254, 233, 248, 254, 245, 239, 196, 248, 250, 245, 248, 254, 247}), decrypt_string.decrypt(new int[]{8048, 19, 31, 30, 22, 25, 2, 29}));
            }

            @Override
            public void onCancel() {
                listener = null;
                sendEvent(progressNum, currentMBytes, currentMBytes, adDownloadInfo, decrypt_string.decrypt(new int[]{50902, 178, 185, 161, 184, 186, 185, 183, 178, 137, 166, 179, 164, 181, 179, 184, 162, 137, 181, 183, 184, 181, 179, 186}), decrypt_string.decrypt(new int[]{30080, 227, 225, 238, 227, 229, 236}));
                // Cancel logs first and then hands the download info back to the caller so its
                // action continues.
                cb.proceed(adDownloadInfo);
            }
        };
        //计算已下载的大小
        long scaledCurrentLength = DownloadProgressUtils.scaleBytes(adDownloadInfo.getSourceId(), currentLength, totalLength);
        String text;
        // Both formats show the scaled downloaded size, computed from the ad's source id. The
        // longer format also shows the remaining size as total minus the unscaled current bytes.
        if (isMoreFrequentProgress) {
            text = String.format(decrypt_string.decrypt(new int[]{22609, 119732, 71338, 68336, 66979, 71258, 120620, 116, 34, 108381, 71316, 118609, 116, 34, 68386, 68542, 71258, 120620, 66525, 80449, 108381, 81534, 68727, 75446, 75452, 108366}), ToolUtils.formatFileSize(scaledCurrentLength),
                    ToolUtils.formatFileSize(totalLength - currentLength));
        } else {
            text = String.format(decrypt_string.decrypt(new int[]{35979, 67438, 115312, 122410, 119161, 115328, 66550, 174, 248, 95111, 122872, 118925, 115328, 66550, 120583, 126619, 95111, 125604, 121005, 127596, 127590, 115328, 66550, 95124}), ToolUtils.formatFileSize(scaledCurrentLength));
        }
        // The delegate wraps dCb so that a delete also clears the pending dialog callback and is
        // logged before the real delete runs.
        if (dCb != null) {
            setDelegate(new DeleteCallback() {
                @Override
                public void delete() {
                    listener = null;
                    sendEvent(progressNum, currentMBytes, currentMBytes, adDownloadInfo, decrypt_string.decrypt(new int[]{26821, 161, 170, 178, 171, 169, 170, 164, 161, 154, 181, 160, 183, 166, 160, 171, 177, 154, 166, 164, 171, 166, 160, 169}), decrypt_string.decrypt(new int[]{18716, 120, 121, 112, 121, 104, 121}));
                    // The caller's delete runs only after the event has been sent.
                    dCb.delete();
                }
            });
        }
        // Starts the alternate prompt with a constant title, the chosen message and two more
        // constant strings. The method returns true right after starting it.
        TTDelegateActivity.startAlternatePromptWithAllTexts(adDownloadInfo, decrypt_string.decrypt(new int[]{13733, 84802, 84808}), text, decrypt_string.decrypt(new int[]{19745, 76707, 73085}), decrypt_string.decrypt(new int[]{17273, 69977, 120093}));
        return true;
    }


    private int getCountLimit(int downloadId) {
        // Per-download integer threshold for the scaled progress, default 50.
        return DownloadSettings.getSettings(downloadId).getIntWithDefault(decrypt_string.decrypt(new int[]{50188, 111, 109, 98, 111, 105, 96, 83, 124, 109, 121, 127, 105, 83, 99, 124, 120, 101, 97, 101, 127, 105, 83, 104, 99, 123, 98, 96, 99, 109, 104, 83, 124, 105, 126, 111, 105, 98, 120, 83, 122, 109, 96, 121, 105}), 50);
    }


    private boolean isValid(AdInfo adInfo) {
        // Only the exact value 1 enables the prompt. Any other value, including the default 0,
        // turns it off.
        return DownloadSettingUtils.getAdDownloaderSettings(adInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{57722, 25, 27, 20, 25, 31, 22, 37, 10, 27, 15, 9, 31, 37, 21, 10, 14, 19, 23, 19, 9, 31, 37, 30, 21, 13, 20, 22, 21, 27, 30, 37, 10, 31, 8, 25, 31, 20, 14, 37, 8, 31, 14, 27, 19, 20, 37, 9, 13, 19, 14, 25, 18}), 0) == 1 && adInfo.isDialogEnabled();
    }


    /**
     * Every call site passes the megabyte count as both the second and third arguments, so those
     * two fields always carry the same number.
     */
    private void sendEvent(int progressNum, int progress, int currentMBytes,
                           AdDownloadInfo adDownloadInfo, String status, String label) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{48018, 226, 243, 231, 225, 247, 205, 253, 226, 230, 251, 255, 251, 225, 247, 205, 230, 235, 226, 247}), status);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{18479, 95, 78, 90, 92, 74, 112, 64, 95, 91, 70, 66, 70, 92, 74, 112, 78, 76, 91, 70, 64, 65}), label);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{24456, 236, 231, 255, 230, 228, 231, 233, 236, 215, 248, 237, 250, 235, 237, 230, 252}), progressNum);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{48299, 207, 196, 220, 197, 199, 196, 202, 207, 244, 200, 222, 217, 217, 206, 197, 223, 244, 201, 210, 223, 206, 216}), progress);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{32005, 97, 106, 114, 107, 105, 106, 100, 97, 90, 113, 106, 113, 100, 105, 90, 103, 124, 113, 96, 118}), currentMBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One event name is used for all three outcomes. Only the status and label fields tell
        // them apart.
        DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{52368, 224, 241, 229, 227, 245, 207, 243, 241, 254, 243, 245, 252, 207, 255, 224, 228, 249, 253, 249, 227, 245}), jsonObject, adDownloadInfo);
    }
}
