package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.io.File;
import java.util.List;

/**
 * System facts the ad requests and task checks read: screen size, time since boot, free storage
 * and whether this app is in the foreground.
 */
public class SystemUtil {

    /**
     * Width and height of the display in pixels, in the current orientation.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Milliseconds since boot, sleep included.
     */
    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Bytes free for the app on external storage, or on the data partition when no external
     * storage is mounted.
     */
    public static long getExternalAvailableBytes() {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * True when the system ranks this process as foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
