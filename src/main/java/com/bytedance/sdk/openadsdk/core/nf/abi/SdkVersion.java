package com.bytedance.sdk.openadsdk.core.nf.abi;

import android.os.Build;

/** The Android API levels that decide how the ABI of the app and the device is read. */
final class SdkVersion {

    private SdkVersion() {
    }

    static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
