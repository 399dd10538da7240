package com.bytedance.sdk.component.panglearmor;

import android.content.Context;

/**
 * The application context the protection module works with. It is set by the SDK at start;
 * until then the running application is taken.
 */
public class TemplateDatabase {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (Throwable ignored) {
            }
        }
        return context;
    }
}
