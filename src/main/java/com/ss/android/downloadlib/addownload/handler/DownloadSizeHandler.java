/*
 * Before a download action continues, shows a prompt for an ad download whose total size is within
 * a configured limit, telling how many bytes remain. handle finds the DownloadInfo and checks the
 * size. It then stores two static callbacks: a DialogCallback for the prompt's buttons and, when
 * the caller passed one, a DeleteCallback that wraps the caller's delete. Each stored callback
 * reports one event through reportEvent. Confirm then calls ActionCallback.proceed, delete
 * forwards to the caller's DeleteCallback, and cancel does neither.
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

public class DownloadSizeHandler implements PreDownloadChainHandler {
    /**
     * Callback for the prompt now shown; the cancel, confirm and delete paths each set it back to
     * null.
     */
    private static DialogCallback pendingAction;

    /**
     * Inside this class it is replaced only by handle, and only when a cancelCallback was passed;
     * otherwise the earlier value stays.
     */
    private static DeleteCallback pendingCancel;

    public static DialogCallback getPendingAction() {
        return pendingAction;
    }

    public static DeleteCallback getPendingCancel() {
        return pendingCancel;
    }

    public static void setPendingCancel(DeleteCallback pendingCancel) {
        DownloadSizeHandler.pendingCancel = pendingCancel;
    }

    /**
     * Returns true when it has opened the prompt and taken over the action, and false when the
     * lookup or the size check rules it out. Unlike ApkInstallHandler it neither checks nor sets a
     * paused state, so every call that passes the checks shows the prompt again.
     */
    @Override
    public boolean handle(final AdDownloadInfo adInfo, int absoluteId, final ActionCallback callback, final DeleteCallback cancelCallback) {
        if (adInfo == null) {
            return false;
        }
        if (!isDownloadable(adInfo)) {
            return false;
        }
        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(adInfo.getTaskKey())) {
            downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(adInfo.getTaskKey(), null, true);
        } else {
            downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfoById(adInfo.getSourceId());
        }
        if (downloadInfo == null) {
            return false;
        }
        // Current bytes go through DownloadProgressUtils.scaleBytes, so the size shown and
        // reported is the scaled value, while totalBytes stays raw.
        long curBytes = DownloadProgressUtils.scaleBytes(downloadInfo.getId(), downloadInfo.getCurBytes(), downloadInfo.getTotalBytes());
        long totalBytes = downloadInfo.getTotalBytes();
        // Zero current bytes still passes. Only files no larger than the limit get the prompt:
        // with the default 100 MB the limit is 104,857,600 bytes, so a 150 MB file is left to
        // later handlers.
        if (curBytes < 0 || totalBytes <= 0 || totalBytes > getSizeLimitBytes(adInfo.getSourceId())) {
            return false;
        }
        // Whole megabytes, rounded down: 31,457,280 bytes gives 30, and anything under 1,048,576
        // bytes gives 0.
        final int sizeMb = (int) (curBytes / (1024 * 1024));
        pendingAction = new DialogCallback() {
            @Override
            public void onCancel() {
                pendingAction = null;
                reportEvent(sizeMb, sizeMb, adInfo, decrypt_string.decrypt(new int[]{38053, 196, 213, 206, 250, 214, 204, 223, 192, 250, 198, 196, 203, 198, 192, 201}), decrypt_string.decrypt(new int[]{8306, 17, 29, 28, 20, 27, 0, 31}));
            }

            @Override
            public void onConfirm() {
                pendingAction = null;
                reportEvent(sizeMb, sizeMb, adInfo, decrypt_string.decrypt(new int[]{40129, 160, 177, 170, 158, 178, 168, 187, 164, 158, 162, 160, 175, 162, 164, 173}), decrypt_string.decrypt(new int[]{5335, 180, 182, 185, 180, 178, 187}));
                callback.proceed(adInfo);
            }
        };
        // The remaining bytes are formatted by ToolUtils.formatFileSize into the message; for
        // example, 104,857,600 total minus 31,457,280 current leaves 73,400,320.
        long leftBytes = totalBytes - curBytes;
        String message = String.format(decrypt_string.decrypt(new int[]{43909, 73824, 124302, 75000, 124286, 129316, 124224, 81029, 160, 246, 87177, 129270, 128899, 124302, 75000, 126985, 117141, 87177, 118186, 130979, 120162, 120168, 124302, 75000, 87194}), ToolUtils.formatFileSize(leftBytes));
        // The delete path exists only when the caller passed a cancelCallback. It also sets
        // pendingAction to null, so no button callback is left after a delete.
        if (cancelCallback != null) {
            DownloadSizeHandler.setPendingCancel(new DeleteCallback() {
                @Override
                public void delete() {
                    pendingAction = null;
                    reportEvent(sizeMb, sizeMb, adInfo, decrypt_string.decrypt(new int[]{32709, 164, 181, 174, 154, 182, 172, 191, 160, 154, 166, 164, 171, 166, 160, 169}), decrypt_string.decrypt(new int[]{22557, 121, 120, 113, 120, 105, 120}));
                    cancelCallback.delete();
                }
            });
        }
        // Opens the prompt with a title, the message and two button labels; from here only
        // pendingAction's confirm lets the action go on.
        TTDelegateActivity.startPromptWithAllTexts(adInfo, decrypt_string.decrypt(new int[]{15644, 82939, 82929}), message, decrypt_string.decrypt(new int[]{39829, 130327, 117705}), decrypt_string.decrypt(new int[]{30491, 75067, 123263}));
        return true;
    }

    // The setting is given in megabytes
    private int getSizeLimitBytes(int absoluteId) {
        // Converts the megabyte setting to bytes in int arithmetic, so the default 100 gives
        // 104,857,600. A setting of 2048 or more goes past the int range and wraps.
        return DownloadSettings.getSettings(absoluteId).getIntWithDefault(decrypt_string.decrypt(new int[]{35003, 216, 218, 213, 216, 222, 215, 228, 203, 218, 206, 200, 222, 228, 212, 203, 207, 210, 214, 210, 200, 222, 228, 218, 203, 208, 228, 200, 210, 193, 222}), 100) * 1024 * 1024;
    }

    private boolean isDownloadable(AdInfo info) {
        // True only when the setting is exactly 1 and the info is an ad's. The default 0 turns the
        // handler off.
        return DownloadSettingUtils.getAdDownloaderSettings(info).getIntWithDefault(decrypt_string.decrypt(new int[]{32589, 46, 44, 35, 46, 40, 33, 18, 61, 44, 56, 62, 40, 18, 34, 61, 57, 36, 32, 36, 62, 40, 18, 44, 61, 38, 18, 63, 40, 57, 44, 36, 35, 18, 62, 58, 36, 57, 46, 37}), 0) == 1 && info.isAd();
    }


    /**
     * Builds the JSON for one event from the label, the extra text and two sizes, and sends it
     * with the ad info through DownloadEventSender. A JSONException is printed, and the event is
     * still sent with whatever fields were added.
     */
    private void reportEvent(int curSize, int limitSize, AdDownloadInfo info, String label, String extra) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(decrypt_string.decrypt(new int[]{62126, 222, 207, 219, 221, 203, 241, 193, 222, 218, 199, 195, 199, 221, 203, 241, 218, 215, 222, 203}), label);
            object.putOpt(decrypt_string.decrypt(new int[]{1290, 122, 107, 127, 121, 111, 85, 101, 122, 126, 99, 103, 99, 121, 111, 85, 107, 105, 126, 99, 101, 100}), extra);
            object.putOpt(decrypt_string.decrypt(new int[]{25041, 181, 190, 166, 191, 189, 190, 176, 181, 142, 178, 164, 163, 163, 180, 191, 165, 142, 179, 168, 165, 180, 162}), curSize);
            object.putOpt(decrypt_string.decrypt(new int[]{42236, 152, 147, 139, 146, 144, 147, 157, 152, 163, 136, 147, 136, 157, 144, 163, 158, 133, 136, 153, 143}), limitSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{538, 106, 123, 111, 105, 127, 69, 121, 123, 116, 121, 127, 118, 69, 117, 106, 110, 115, 119, 115, 105, 127}), object, info);
    }


}
