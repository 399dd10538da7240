package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * What a click on an app ad leads to: whether the advertised app is already installed, and
 * opening the app, the ad's deep link or its landing page.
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
     * The user confirmed the prompt to open the app the ad installed, or the countdown popup's
     * count ran out: the app is started when it is there, and the answer is reported as action 1.
     */
    public static void reportClick(String source, AdConfig ad, boolean auto) {
        if (AdValidator.hasAppInfo(ad)) {
            openApp(VivoAdHelper.from().getContext(), ad.getRewardAd().getPackageName(), ad, null, null, null);
        }
        ReportUtil.reportPromoteActivation(ad, auto, 1);
    }

    /** Whether the app of the package is there to be opened. */
    public static boolean canOpen(Context context, String packageName) {
        return context != null && !TextUtils.isEmpty(packageName)
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /** Opens the app of the package. */
    public static void openApp(Context context, String packageName, AdConfig ad, String requestId, String position, String reportType) {
        if (canOpen(context, packageName)) {
            start(context, context.getPackageManager().getLaunchIntentForPackage(packageName));
        }
    }

    /** Opens the ad's deep link in the app that takes it. */
    public static DeepLinkResult tryDeepLink(Context context, AdConfig ad, BackUrlInfo backUrlInfo, int reportType) {
        DeepLinkResult result = new DeepLinkResult();
        result.deepLinkUrl = ad.getDeepLink();
        result.handled = !TextUtils.isEmpty(result.deepLinkUrl)
                && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(result.deepLinkUrl)));
        return result;
    }

    /** Opens the ad's landing page (its click address). */
    public static void jumpToLandingPage(Context context, AdConfig ad, AdClickInfo clickInfo) {
        if (!TextUtils.isEmpty(ad.getClickUrl())) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl())));
        }
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VADLog.w("ClickReporter", "cannot open " + intent.getData(), e);
            return false;
        }
    }
}
