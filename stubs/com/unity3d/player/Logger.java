package com.unity3d.player;

import android.util.Log;

/** Stand-in for the Unity engine's logger (the engine is a host, not rebuilt): writes to the log. */
final class Logger {
    private static final String TAG = "Unity";

    static void Log(int priority, String message) {
        Log.println(priority, TAG, message);
    }
}
