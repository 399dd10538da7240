package com.vivo.mobilead.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Request-wide facts: the ad type of the latest request and the parameters every request carries.
 */
public class SystemInfo {

    /** The SDK's version, sent with every request. */
    public static final String SDK_VERSION = "5.9.0.0";

    private static volatile int lastAdType;

    /** Records the ad type a request is about to ask for. */
    public static void recordAdType(int adType) {
        lastAdType = adType;
    }

    /** The ad type of the latest request, 0 before any. */
    public static int getState() {
        return lastAdType;
    }

    /** Parameters every request carries. */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sdkVersion", SDK_VERSION);
        params.put("os", "android");
        return params;
    }
}
