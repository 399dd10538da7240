package com.uc.crashsdk.util;

import com.uc.crashsdk.CrashCallbackDispatcher;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the stat collection from running a step twice: while the switch is on, each step key
 * runs once, unless the caller asks for it outright.
 */
public final class CrashSwitch {
    private static final Set<String> doneKeys = new HashSet<>();
    private static boolean on;

    private CrashSwitch() {
    }

    /** True when the step has run in this switch period already and is not forced. */
    public static synchronized boolean checkSwitch(boolean force, String key) {
        if (force) {
            return false;
        }
        return on && !doneKeys.add(key);
    }

    public static synchronized boolean isOn() {
        return on;
    }

    public static synchronized void switchOn(boolean force) {
        on = true;
    }

    public static synchronized void switchOff(boolean force) {
        on = false;
    }

    public static synchronized void resetSwitch() {
        on = false;
        doneKeys.clear();
    }

    public static synchronized void reset() {
        doneKeys.clear();
    }

    /** Hands a collected counter on to the app's crash client. */
    public static void recordStat(String header, int key, int count) {
        CrashCallbackDispatcher.notifyAddCrashStats(header, key, count);
    }
}
