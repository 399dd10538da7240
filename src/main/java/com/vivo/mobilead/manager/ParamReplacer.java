package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills placeholders in ad URLs and keeps the errors of requests that could not be signed, to be
 * logged again once the network is back.
 */
public class ParamReplacer {

    private static final String TAG = "ParamReplacer";
    private static final ParamReplacer INSTANCE = new ParamReplacer();

    private final List<String> pendingErrors = new ArrayList<>();

    public static ParamReplacer getInstance() {
        return INSTANCE;
    }

    /** Replaces every occurrence of the placeholder key in str with value. */
    public static String replaceParam(String str, String key, String value) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(key) || value == null) {
            return str;
        }
        return str.replace(key, value);
    }

    /**
     * Records a failed signing with the request's app id, type and platform; with retry it stays
     * queued for retry().
     */
    public synchronized void reportError(Throwable e, boolean retry, String appId, String type, String platform) {
        String error = "sign failed: " + e + ", appId " + appId + ", type " + type + ", platform " + platform;
        VADLog.w(TAG, error);
        if (retry) {
            pendingErrors.add(error);
        }
    }

    /**
     * Called when the network is back, before retry(). Nothing in the tree tells what it renews:
     * each request signs afresh anyway, so it does nothing.
     */
    public void refresh() {
    }

    /** Logs the queued errors again and clears them. */
    public synchronized void retry() {
        for (String error : pendingErrors) {
            VADLog.w(TAG, "retry report: " + error);
        }
        pendingErrors.clear();
    }
}
