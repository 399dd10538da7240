package com.efs.sdk.base.core.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.efs.sdk.base.core.controller.ControllerCenter;

/** What the SDK knows of the device now: the network it is on. */
public final class GlobalInfoManager {
    private static final GlobalInfoManager INSTANCE = new GlobalInfoManager();

    public static GlobalInfoManager getInstance() {
        return INSTANCE;
    }

    /** "wifi", "mobile", "disconnected", or "unknown" when it can't be read. */
    public String getNetStatus() {
        try {
            Context context = ControllerCenter.getGlobalEnvStruct().mAppContext;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "disconnected";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Throwable e) {
            return "unknown";
        }
    }
}
