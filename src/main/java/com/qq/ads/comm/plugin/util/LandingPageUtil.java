/*
 * Requests a landing URL taken either from a JSON field or from the ad data, skipping the request
 * when inputs are null, when the video mode is 1, or when the ad is not preloaded.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.request.AdRequestConfig;

import org.json.JSONObject;

public class LandingPageUtil {
    public static void openLinkFromJson(AdRequestConfig config, JSONObject jo) {
        if (config == null || jo == null || config.getVideoMode() == 1) {
            return;
        }

        openUrl(jo.optString(decrypt_string.decrypt(new int[]{29072,
                249, 224, 207, 224, 249, 254, 247, 207, 229, 226, 252})));
    }

    public static void openLink(AdData adData) {
        if (adData == null || !adData.isPreloaded()) {
            return;
        }

        openUrl(adData.getFormatName());
    }

    private static void openUrl(String url) {
        // A null or empty URL makes no request; this includes an absent JSON field, which
        // optString reads as empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpHelper.request(url, true);
    }
}
