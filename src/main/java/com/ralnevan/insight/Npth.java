package com.ralnevan.insight;

import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.RuntimeInfo;

/**
 * The crash SDK's process-wide state as its parts ask for it.
 */
public final class Npth {
    private Npth() {
    }

    /** Whether this process is crashing: a Java crash in progress or a native crash caught. */
    public static boolean hasCrash() {
        return CrashHandler.isCrashing() || NativeImpl.isNativeCrashed();
    }

    /** Whether a second Java crash came in on this thread while another was being handled. */
    public static boolean hasCrashWhenJavaCrash() {
        return CrashHandler.isCrashingOnThread();
    }

    /** Uploads stop while the applied config disables the SDK. */
    public static boolean isStopUpload() {
        return !RuntimeInfo.isEnabled();
    }
}
