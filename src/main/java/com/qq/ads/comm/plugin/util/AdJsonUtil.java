package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Facts read from one ad's JSON object.
 */
public class AdJsonUtil {
    public static final String KEY_DEEP_LINK = "deep_link";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_FLAG = "flag";

    /**
     * An ad that opens an app through a deep link.
     */
    public static boolean isDeepLinkAd(JSONObject ad) {
        return ad != null && !TextUtils.isEmpty(ad.optString(KEY_DEEP_LINK));
    }

    /**
     * Package of the app the ad opens or installs; null when it names none.
     */
    public static String getPackageName(JSONObject ad) {
        if (ad == null) {
            return null;
        }
        String pkg = ad.optString(KEY_PACKAGE_NAME);
        return TextUtils.isEmpty(pkg) ? null : pkg;
    }

    /**
     * Whether the ad's flag is set (1).
     */
    public static boolean checkFlag(JSONObject ad) {
        return ad != null && ad.optInt(KEY_FLAG, 0) == 1;
    }
}
