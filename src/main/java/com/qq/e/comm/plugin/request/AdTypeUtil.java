package com.qq.e.comm.plugin.request;

/**
 * Rules per ad type.
 */
public class AdTypeUtil {

    /**
     * Whether ads of this type are ready without waiting for their page to report its end. Which
     * types skip the wait is not in this build, so every type waits.
     */
    public static boolean isAlwaysReady(AdType adType) {
        return false;
    }

    /** Whether an interstitial's type number is supported: which are is not in this build (none). */
    public static boolean isSupported(int type) {
        return false;
    }
}
