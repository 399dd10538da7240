package com.vivo.mobilead.antifraud.report;

/**
 * The anti-fraud settings the server sends: how often to wait for the network before a request,
 * and whether the device info is collected.
 */
public class RemoteConfig {

    private int retryCount;
    private boolean collectEnabled = true;

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isCollectEnabled() {
        return collectEnabled;
    }
}
