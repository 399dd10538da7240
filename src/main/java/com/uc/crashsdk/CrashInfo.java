package com.uc.crashsdk;

import android.app.Application;
import android.os.Process;

import java.util.Locale;

/**
 * What the crash SDK knows of this process: its name, whether crash handling is on for it,
 * whether it is in the foreground, and the periodic tasks it runs.
 */
final class CrashInfo {
    private static String processName;
    private static String locale;
    private static boolean disabled;
    private static boolean active;
    private static boolean foreground;
    private static boolean batteryMonitor;
    private static boolean statReportStarted;

    private CrashInfo() {
    }

    /** How far the SDK's limits are raised; 0 leaves the configured ones. */
    static long getLevel() {
        return 0L;
    }

    static synchronized String getProcessName() {
        if (processName == null) {
            processName = Application.getProcessName();
        }
        return processName;
    }

    /** The header of a stat record: app id, version, process and session. */
    static String getRecordHeader() {
        return CrashConfig.getAppId() + "," + CrashConfig.getVersion() + "," + getProcessName() + ","
                + SessionState.getSessionKey();
    }

    static String getRuntimeInfo() {
        return "pid:" + Process.myPid() + ",process:" + getProcessName() + ",locale:" + locale
                + ",foreground:" + foreground + ",battery:" + batteryMonitor;
    }

    /** True while a crash is being handled, so foreground changes are not tracked. */
    static boolean isActive() {
        return active;
    }

    static boolean isDisabled() {
        return disabled;
    }

    static boolean isEnabled() {
        return !disabled;
    }

    /** A named sub-process (name:suffix) is special: it is not restarted and records no state. */
    static boolean isSpecialProcess() {
        String name = getProcessName();
        return name != null && name.indexOf(':') > 0;
    }

    static void notifyForeground(boolean isForeground) {
        foreground = isForeground;
    }

    /** A restart after a crash: crash handling stays active until the app is back. */
    static void onRestartRequested() {
        active = true;
        CrashStateManager.registerRestartIntent();
        RestartHandler.prepareRestart(false);
        active = false;
    }

    static void prepare() {
        getProcessName();
        reloadLocale();
    }

    static synchronized void refresh() {
        processName = null;
        getProcessName();
    }

    static void reloadLocale() {
        locale = Locale.getDefault().toString();
    }

    static void setBatteryMonitor(boolean foregroundOnly) {
        batteryMonitor = CrashConfig.isMonitorBattery() && foregroundOnly;
    }

    static void startPeriodicTask() {
        SessionState.flushSession();
    }

    static void startStatReport() {
        if (!statReportStarted) {
            statReportStarted = true;
            CrashRecordManager.scheduleStartupStats();
        }
    }
}
