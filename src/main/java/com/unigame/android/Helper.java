package com.unigame.android;

import android.app.Application;
import android.util.Log;

/**
 * The game's helper on the Java side: it keeps the application, and the shield that a black-list
 * user gets (no ads are shown to a shielded user).
 */
public class Helper {

    private static final String TAG = "Helper";

    private static Application application;
    private static volatile boolean shield;

    /** Called from the application's attachBaseContext. */
    public static void init(Application app) {
        application = app;
    }

    /** Shields this user from now on, for the rest of the process. */
    public static void onShield() {
        shield = true;
        Log.i(TAG, "shield on for " + (application == null ? null : application.getPackageName()));
    }

    public static boolean isShield() {
        return shield;
    }
}
