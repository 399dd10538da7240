/*
 * Reports whether the active network is available and is Wi-Fi, returning false when there is no
 * active network or when any exception occurs during the lookup.
 */
package com.zk.adengine.lk_sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.decrypt_string;

public class NetworkUtil {
    public static boolean isWifiConnected(Context paramContext) {
        String name = decrypt_string.decrypt(new int[] {51988,119,123,122,122,113,119,96,125,98,125,96,109});
        try {
            ConnectivityManager cm = (ConnectivityManager) paramContext.getSystemService(name);
            NetworkInfo strNetworkType = cm.getActiveNetworkInfo();
            if (strNetworkType != null && strNetworkType.isAvailable() && strNetworkType.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }
}
