package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Facts read from one ad's JSON object, under the keys the ad parser (addata.AdDataParser) reads
 * the same facts from.
 */
public class AdJsonUtil {

    /**
     * An ad that opens an app through a deep link.
     */
    public static boolean isDeepLinkAd(JSONObject ad) {
        return ad != null && !TextUtils.isEmpty(ad.optString(decrypt_string.decrypt(new int[]{2062, 96, 107, 122, 98, 97, 105, 81, 122, 124, 111, 109, 107, 103, 106})));
    }

    /**
     * Package of the app the ad opens or installs; null when it names none.
     */
    public static String getPackageName(JSONObject ad) {
        if (ad == null) {
            return null;
        }
        String pkg = ad.optString(decrypt_string.decrypt(new int[]{19931, 175, 180, 176, 190, 181}));
        return TextUtils.isEmpty(pkg) ? null : pkg;
    }

    /**
     * Whether the ad's flag is set. The key of that flag is named nowhere in the tree, so it is
     * never set.
     */
    public static boolean checkFlag(JSONObject ad) {
        return false;
    }
}
