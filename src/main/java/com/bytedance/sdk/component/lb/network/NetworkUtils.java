package com.bytedance.sdk.component.lb.network;

import android.content.Context;

/** The network state as the config and report layers ask for it. */
public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        return com.bytedance.sdk.component.utils.NetworkUtils.isNetworkAvailable(context);
    }

    /** "none", "mobile", "2g", "3g", "wifi", "4g" or "5g". */
    public static String getNetworkType(Context context) {
        return com.bytedance.sdk.component.utils.NetworkUtils.getNetworkTypeName(context);
    }
}
