package com.bytedance.init;

/** Told after a crash or ANR of the app was reported. */
public interface CrashListener {
    void onCrash(AdRequestInfo type, String log, Thread thread);
}
