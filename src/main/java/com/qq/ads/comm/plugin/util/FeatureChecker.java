package com.qq.ads.comm.plugin.util;

/** Feature switches of the express and interstitial requests: nothing in this build sets them (off). */
public class FeatureChecker {
    public static boolean isEnabledForNativeExpress() {
        return false;
    }

    public static boolean isEnabledForInterstitial() {
        return false;
    }
}
