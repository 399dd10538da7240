package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.download.AdDownloadController;
import com.vivo.mobilead.download.DownloadTaskManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Starts the download of the app an ad advertises, through the app's shared download controller.
 */
public class DownloadStarter {

    /** An ad whose app is not installed yet is downloaded. */
    public static boolean shouldHandleDownload(AdConfig ad) {
        return AdValidator.hasAppInfo(ad)
                && !ClickReporter.isAppInstalled(VivoAdHelper.from().getContext(), ad.getRewardAd().getPackageName());
    }

    /** As startDownload, for a click from the given source. */
    public static int handleDownload(Context context, AdConfig ad, int from, AdClickInfo clickInfo) {
        clickInfo.setClickSource(from);
        return startDownload(context, ad, clickInfo);
    }

    /**
     * Starts (or resumes) the download and answers the controller's button state; -1 when the ad
     * has no app to download.
     */
    public static int startDownload(Context context, AdConfig ad, AdClickInfo clickInfo) {
        AdDownloadController task = shouldHandleDownload(ad) ? DownloadTaskManager.getInstance().getTask(ad) : null;
        if (task == null) {
            return -1;
        }
        task.queryAndStart();
        return task.getButtonState();
    }
}
