package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.config3.AdDetail;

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
     * An ad served by a mediated SDK rather than by the ad server itself: it names the SDK.
     */
    public static boolean isSdkAd(JSONObject json) {
        return json != null && json.optString("sdk_name", "").length() > 0;
    }

    public static boolean supportsSkipAd(int number) {
        return number >= SKIP_AD_MIN_NUMBER;
    }

    /**
     * The ad's load details (position, size, trace and session ids, expiry); null without JSON.
     */
    public static AdDetail parseAdDetail(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdDetail detail = new AdDetail();
        detail.setPosId(json.optString("posid", null));
        detail.setTraceId(json.optString("traceid", null));
        detail.setSessionId(json.optString("sessionid", null));
        detail.setWidth(json.optInt("width"));
        detail.setHeight(json.optInt("height"));
        detail.setAdType(json.optInt("adtype"));
        detail.setExpireTime(json.optLong("expire"));
        detail.setLoadTime(System.currentTimeMillis());
        return detail;
    }
}
