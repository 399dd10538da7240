package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;

/**
 * Checks on parsed ads before their parts are shown.
 */
public class AdValidator {

    /** Whether the ad advertises an app: it has app details with a package name. */
    public static boolean hasAppInfo(AdConfig adConfig) {
        if (adConfig == null) {
            return false;
        }
        AdDetail detail = adConfig.getRewardAd();
        return detail != null && !TextUtils.isEmpty(detail.getPackageName());
    }

    /**
     * Whether the ad can show its app's compliance details (name, package, privacy and permission
     * pages): it advertises an app and names it.
     */
    public static boolean isValid(AdConfig adConfig) {
        return hasAppInfo(adConfig) && !TextUtils.isEmpty(adConfig.getRewardAd().getAppName());
    }
}
