package com.vivo.mobilead.util;

/**
 * The client description sent as the user agent and with ad requests, and whether requests carry
 * the vivo extra parameter. What the SDK calls itself and its version are nowhere in the tree and
 * nothing reads the description: it is empty.
 */
public class ClientInfo {

    private static final ClientInfo INSTANCE = new ClientInfo();

    private volatile boolean extraParamEnabled;

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public String getClientInfo() {
        return "";
    }

    /** Off unless the server config turns it on. */
    public boolean isExtraParamEnabled() {
        return extraParamEnabled;
    }

    public void setExtraParamEnabled(boolean enabled) {
        this.extraParamEnabled = enabled;
    }
}
