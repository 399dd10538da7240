/*
 * Keeps one application context shared by every caller, set by the client policy when it creates a
 * client.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

/**
 * The application context the SDK was started with.
 */
public class ContextHolder {

    private static volatile Context context;

    public static void set(Context ctx) {
        if (ctx != null) {
            // A null argument leaves the stored context as it was, and a context whose application
            // context is null is stored as given.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
