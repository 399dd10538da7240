package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/**
 * Process-wide holder the anti-fraud collectors read: the context they query packages and files
 * through, the application context they read sticky broadcasts from, and the last smid the
 * SmidManager obtained. All stay null until the anti-fraud entry point sets them.
 */
public final class AppContextHolder {

    public static Context context;

    public static Context appContext;

    public static String smidCache;

    private AppContextHolder() {
    }
}
