/*
 * Holds a state code and a retry count for an app install, with setters that return the object so
 * calls can be chained.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;

import org.json.JSONObject;

public class AppInstallStatus {
    /**
     * These codes are public but not final, so isActive compares against whatever STATE_ACTIVE
     * holds when it is called.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_PENDING = 2;


    private int state;
    private long timestamp;
    private JSONObject extra;
    private int retryCount;
    private String tag;
    private String label;

    public AppInstallStatus() {
        state = STATE_IDLE;
        timestamp = 0;
        extra = null;
        retryCount = 0;
        // label and tag start out as the same string.
        label = tag = decrypt_string.decrypt(new int[]{30054});

    }


    public boolean isActive() {
        return state == STATE_ACTIVE;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public AppInstallStatus setState(int state) {
        this.state = state;
        return this;
    }

    public AppInstallStatus setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
