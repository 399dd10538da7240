/*
 * Decides, for an ad download already under way, whether to stop the action with a two-button
 * prompt instead of letting it continue. handle finds the DownloadInfo by task key or source id,
 * turns current and total bytes into a percent, and acts only when the scaled percent is above a
 * per-source threshold. When it acts, it stores a DialogCallback in a static field, opens the
 * prompt through TTDelegateActivity and marks the info paused. The stored callback later reports
 * which button was chosen and, on confirm only, resumes the action through ActionCallback.proceed.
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
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkInstallHandler implements DownloadHandler {
    /**
     * Callback for the prompt now on screen. It is static, so only the latest prompt's callback is
     * held, and both of its methods set it back to null before reporting.
     */
    private static DialogCallback pendingCallback;

    public static DialogCallback getPendingCallback() {
        return pendingCallback;
    }

    /**
     * Returns true only when it has shown the prompt and taken over the action; every false return
     * leaves the caller free to try other handlers or to proceed. A paused info returns false at
     * once, and handle pauses the info after each prompt, so a second call for the same info shows
     * no second prompt while it stays paused.
     */
    @Override
    public boolean handle(final AdDownloadInfo adInfo, int absoluteId, final ActionCallback callback) {
        if (adInfo == null) {
            return false;
        }
        if (adInfo.isPaused()) {
            return false;
        }
        if (!isDownloadable(adInfo)) {
            return false;
        }
        DownloadInfo downloadInfo;
        // A non-empty task key takes priority over the source id when looking up the download.
        if (!TextUtils.isEmpty(adInfo.getTaskKey())) {
            downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(adInfo.getTaskKey(), null, true);
        } else {
            downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfoById(adInfo.getSourceId());
        }
        if (downloadInfo == null) {
            return false;
        }
        final long currBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Zero or unknown sizes give no useful percent, and this check also keeps the division
        // below from having a zero divisor.
        if (currBytes <= 0 || totalBytes <= 0) {
            return false;
        }
        // Multiplying in long before dividing keeps large files from overflowing; for example,
        // 60,000,000 of 100,000,000 bytes gives 6,000,000,000 / 100,000,000 = 60.
        int progress = (int) (currBytes * 100 / totalBytes);
        progress = DownloadProgressUtils.scaleProgress(downloadInfo.getId(), progress);
        // The comparison is strict: with the default threshold of 50, a scaled progress of 50 does
        // not trigger the prompt but 51 does.
        boolean preInstallEnable = progress > getThresholdPercent(adInfo.getSourceId());
        if (!preInstallEnable) {
            return false;
        }
        final int progressFinal = progress;
        pendingCallback = new DialogCallback() {
            // Cancel reports its event but does not call proceed, so the original action ends
            // here.
            @Override
            public void onCancel() {
                pendingCallback = null;
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(decrypt_string.decrypt(new int[]{59516, 12, 29, 9, 15, 25, 35, 19, 12, 8, 21, 17, 21, 15, 25, 35, 8, 5, 12, 25}), decrypt_string.decrypt(new int[]{49465, 93, 86, 78, 87, 85, 86, 88, 93, 102, 73, 92, 75, 90, 92, 87, 77}));
                    extra.putOpt(decrypt_string.decrypt(new int[]{26861, 157, 140, 152, 158, 136, 178, 130, 157, 153, 132, 128, 132, 158, 136, 178, 140, 142, 153, 132, 130, 131}), decrypt_string.decrypt(new int[]{25544, 171, 167, 166, 174, 161, 186, 165}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{10329, 41, 56, 44, 42, 60, 6, 54, 41, 45, 48, 52, 48, 42, 60}), extra, adInfo);
            }

            // Confirm reports its own event and then lets the action continue through
            // callback.proceed.
            @Override
            public void onConfirm() {
                pendingCallback = null;
                JSONObject extra = new JSONObject();
                try {
                    extra.putOpt(decrypt_string.decrypt(new int[]{62493, 109, 124, 104, 110, 120, 66, 114, 109, 105, 116, 112, 116, 110, 120, 66, 105, 100, 109, 120}), decrypt_string.decrypt(new int[]{25282, 166, 173, 181, 172, 174, 173, 163, 166, 157, 178, 167, 176, 161, 167, 172, 182}));
                    extra.putOpt(decrypt_string.decrypt(new int[]{64770, 114, 99, 119, 113, 103, 93, 109, 114, 118, 107, 111, 107, 113, 103, 93, 99, 97, 118, 107, 109, 108}), decrypt_string.decrypt(new int[]{9834, 9, 11, 4, 9, 15, 6}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{8641, 177, 160, 180, 178, 164, 158, 174, 177, 181, 168, 172, 168, 178, 164}), extra, adInfo);
                callback.proceed(adInfo);
            }
        };
        // progressFinal is the scaled value, the same one compared with the threshold, and it is
        // formatted into the prompt's message.
        TTDelegateActivity.startAlternatePrompt(adInfo, decrypt_string.decrypt(new int[]{7562, 90989, 90983}), String.format(decrypt_string.decrypt(new int[]{51564, 103582, 100199, 83473, 73, 31, 73, 73, 79456, 104991, 103786, 100199, 83473, 103136, 109436, 79456, 110403, 105802, 112523, 112513, 100199, 83473, 79475}), progressFinal), decrypt_string.decrypt(new int[]{12556, 87950, 90448}));
        adInfo.setPaused(true);
        return true;
    }

    /**
     * Reads the percent threshold from the settings for the given id, or 50 when it is unset.
     */
    private int getThresholdPercent(int absoluteId) {
        return DownloadSettings.getSettings(absoluteId).getIntWithDefault(decrypt_string.decrypt(new int[]{9023, 79, 94, 74, 76, 90, 96, 80, 79, 75, 86, 82, 86, 76, 90, 96, 91, 80, 72, 81, 83, 80, 94, 91, 96, 79, 90, 77, 92, 90, 81, 75}), 50);

    }

    private boolean isDownloadable(AdInfo info) {
        // Same rule as DownloadSizeHandler: the setting must be exactly 1 and the info an ad's.
        return DownloadSettingUtils.getAdDownloaderSettings(info).getIntWithDefault(decrypt_string.decrypt(new int[]{32739, 147, 130, 150, 144, 134, 188, 140, 147, 151, 138, 142, 138, 144, 134, 188, 135, 140, 148, 141, 143, 140, 130, 135, 188, 147, 134, 145, 128, 134, 141, 151, 188, 144, 148, 138, 151, 128, 139}), 0) == 1 && info.isAd();
    }
}
