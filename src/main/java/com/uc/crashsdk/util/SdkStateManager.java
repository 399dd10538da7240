package com.uc.crashsdk.util;

/**
 * The region's log key, dropped when the region changes. No key is kept between calls here:
 * CryptoUtil.getKey makes it on each call, so there is nothing to clear.
 */
public final class SdkStateManager {

    private SdkStateManager() {
    }

    public static void clearCachedKey() {
    }
}
