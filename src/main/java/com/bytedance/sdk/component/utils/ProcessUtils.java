/*
 * Finds the current process's name and caches it in a volatile static once it is known. On Android
 * 9 and later it asks Application directly. Otherwise, or if that gives nothing, it scans the
 * running processes for this pid. isMainProcess compares the name with the package name and with
 * the manifest's application process name.
 */
package com.bytedance.sdk.component.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/** The current process's name and whether it is the app's main process. */
public class ProcessUtils {
    private static volatile String processName;

    public static String getProcessName(Context context) {
        // Reads the volatile field once into a local, so the check and the return see the same
        // value.
        String name = processName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Fallback: finds this process's entry in the running-process list by matching pids; a
            // null manager or list leaves name unset.
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        // Only a non-empty name is cached, so a failed lookup is tried again on the next call.
        if (name != null && !name.isEmpty()) {
            processName = name;
        }
        return name;
    }

    /** The main process carries the package name (or the name the manifest gives the application). */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getProcessName(context);
        if (name == null || name.isEmpty()) {
            // When the name can't be found, the process is treated as main.
            return true;
        }
        String main = context.getApplicationInfo() != null ? context.getApplicationInfo().processName : null;
        return name.equals(context.getPackageName()) || name.equals(main);
    }
}
