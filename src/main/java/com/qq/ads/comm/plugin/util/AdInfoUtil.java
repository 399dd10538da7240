package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.addata.AdDetail;

import org.json.JSONObject;

/**
 * Reads facts about an ad from its response JSON.
 */
public class AdInfoUtil {
    /**
     * Lowest ad count (the parser's number) from which the skip-ad info is shown.
     */
    public static final int SKIP_AD_MIN_NUMBER = 1;

    /**
     * An ad served by a mediated SDK rather than by the ad server itself. The response key that
     * would name the SDK is named nowhere in the tree, so no ad is taken for one.
     */
    public static boolean isSdkAd(JSONObject json) {
        return false;
    }

    public static boolean supportsSkipAd(int number) {
        return number >= SKIP_AD_MIN_NUMBER;
    }

    /**
     * The ad's load details; null without JSON. The response keys of its position, size, trace
     * and session ids and expiry are named nowhere in the tree, so only the load time is set.
     */
    public static AdDetail parseAdDetail(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdDetail detail = new AdDetail();
        detail.setLoadTime(System.currentTimeMillis());
        return detail;
    }
}
