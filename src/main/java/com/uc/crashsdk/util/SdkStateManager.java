package com.uc.crashsdk.util;

/** Keeps the key that logs are encrypted with, made once per region. */
public final class SdkStateManager {
    private static byte[] cachedKey;

    private SdkStateManager() {
    }

    public static synchronized void clearCachedKey() {
        cachedKey = null;
    }
}
