package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * What a click on an app ad leads to: whether the advertised app is already installed.
 */
public class ClickReporter {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The user confirmed the prompt to open the app the ad installed: the app is started when it
     * is there, and the answer is reported as action 1.
     */
    public static void reportClick(String source, AdConfig ad, boolean auto) {
        Context context = VivoAdHelper.from().getContext();
        if (context != null && AdValidator.hasAppInfo(ad)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(ad.getRewardAd().getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    VADLog.e("ClickReporter", "open " + source + ": " + e.getMessage());
                }
            }
        }
        ReportUtil.reportPromoteActivation(ad, auto, 1);
    }
}
