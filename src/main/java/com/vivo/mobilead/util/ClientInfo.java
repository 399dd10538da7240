package com.vivo.mobilead.util;

import android.os.Build;

/**
 * The client description sent as the user agent and with ad requests, and whether requests carry
 * the vivo extra parameter.
 */
public class ClientInfo {

    private static final ClientInfo INSTANCE = new ClientInfo();

    private volatile boolean extraParamEnabled;

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public String getClientInfo() {
        return "VivoAdSDK/" + SystemInfo.SDK_VERSION + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** Off unless the server config turns it on. */
    public boolean isExtraParamEnabled() {
        return extraParamEnabled;
    }

    public void setExtraParamEnabled(boolean enabled) {
        this.extraParamEnabled = enabled;
    }
}
