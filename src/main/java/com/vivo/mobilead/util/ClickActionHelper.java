package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.download.AdDownloadController2;
import com.vivo.mobilead.download.DownloadTaskManager;

/**
 * A click on an ad's download area: an app that is not installed yet is downloaded (or its
 * download resumed) through the app's shared download controller.
 */
public class ClickActionHelper {

    public static void handle(Context context, AdConfig config, int adType, int clickSource) {
        if (!AdValidator.hasAppInfo(config)
                || ClickReporter.isAppInstalled(context, config.getRewardAd().getPackageName())) {
            return;
        }
        AdDownloadController2 task = DownloadTaskManager.getInstance().getTask(config);
        if (task != null) {
            VADLog.d("ClickActionHelper", "download for ad type " + adType + ", click source " + clickSource);
            task.queryAndStart();
        }
    }
}
