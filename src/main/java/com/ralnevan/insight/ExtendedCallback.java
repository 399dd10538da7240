package com.ralnevan.insight;

import org.json.JSONArray;

/** A callback that also gets the extra log collected for the crash. */
public interface ExtendedCallback {
    void onCrash(CrashType type, Throwable throwable, Thread thread, long crashTime, JSONArray extraLog);

    void onCrash(CrashType type, String stack, Thread thread, JSONArray extraLog);
}
