/*
 * Answers whether the device has a usable network and of which kind, asking the connectivity
 * service afresh on each call. Every check goes through activeInfo, which yields null for a null
 * context or a missing service, so the check then answers false. getConnectionType tries Wi-Fi
 * first, then mobile, then any connection.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUnit {

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getConnectionType(Context context) {
        if (isWifiConnected(context)) {
            return "wifi";
        }
        if (isMobileNetConnected(context)) {
            return "mobile";
        }
        // A connected network of any other type, such as Ethernet, gives "other"; no active
        // connection gives "none".
        return isNetConnected(context) ? "other" : "none";
    }
}
