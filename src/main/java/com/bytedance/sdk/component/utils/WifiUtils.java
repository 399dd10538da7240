/*
 * Answers whether the device is on Wi-Fi by delegating to NetworkUtils, which also counts Ethernet
 * as Wi-Fi.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;

public class WifiUtils {
    public static boolean isWifi(Context context) {
        return NetworkUtils.isWifi(context);
    }
}
