package com.vivo.ic;

import android.content.Context;

/**
 * Holds the application context and the tag of the library user for the ic components.
 */
public class BaseLib {

    private static volatile Context context;
    private static volatile String tag;

    public static void init(Context ctx, String userTag) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        tag = userTag;
    }

    public static Context getContext() {
        return context;
    }

    public static String getTag() {
        return tag;
    }
}
