package com.ralnevan.insight;

/** Told of each crash with its stack as text. */
public interface ICrashCallback {
    void onCrash(CrashType type, String stack, Thread thread);
}
