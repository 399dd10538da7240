/*
 * Installs a process-wide uncaught-exception handler about two seconds after init, but only when a
 * remote integer setting is nonzero, and reports crashes through StatReporter. When a crash
 * occurs, recordCrash may save the stack trace to a file in the app cache directory and may bump a
 * crash counter kept in SharedPreferences; then the previous default handler runs, or the process
 * is killed. Each time the handler is installed, reportPreviousCrash reads and deletes that file
 * and sends its text with a hashed device id. reportException is a separate path for throwables
 * that were caught.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.deviceid.DeviceIdProvider;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CrashHandler {

    /**
     * Holds the wall-clock time at which init ran, not the time of a crash; recordCrash measures
     * its counting window from it.
     */
    private static long lastCrashTime;

    /**
     * Returns null when the directory can't be created; callers then skip both saving and
     * reporting.
     */
    private static File getCrashFile() {
        File crashDir = new File(PluginManager.getInstance().getAppContext().getCacheDir(), decrypt_string.decrypt(new int[]{24726, 241, 242, 226, 201, 245, 228, 247, 229, 254}));
        if (!crashDir.exists() && !crashDir.mkdirs()) {
            return null;
        }
        return new File(crashDir, decrypt_string.decrypt(new int[]{4647, 68, 85, 70, 84, 79}));
    }

    /**
     * Sends the message and the stack trace of a caught throwable under event 9730000 and logs it;
     * nothing is rethrown.
     */
    public static void reportException(Throwable throwable) {
        ReportParams reportParams = new ReportParams();
        String message = throwable.getMessage();
        reportParams.put(decrypt_string.decrypt(new int[]{64870, 2, 7, 18, 7}), message);
        String stackTraceString = Log.getStackTraceString(throwable);
        reportParams.put(decrypt_string.decrypt(new int[]{56658, 63, 33, 53}), stackTraceString);
        StatReporter.report(9730000, new ReportContext(), Integer.valueOf(0), reportParams);
        Logger.logException(decrypt_string.decrypt(new int[]{32823, 69, 82, 71, 88, 69, 67, 116, 86, 66, 80, 95, 67, 114, 79, 84, 82, 71, 67, 94, 88, 89}), throwable);
    }

    public static void init() {
        // A missing setting reads as 0, so the handler is installed only when the setting is
        // explicitly nonzero.
        if (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{62028, 62, 41, 47, 41}), 0) == 0) {
            return;
        }
        lastCrashTime = System.currentTimeMillis();
        // The task is scheduled 1000 ms later and then sleeps another second, so the handler goes
        // in about 2 s after init.
        ThreadPools.scheduledExecutorRef.schedule(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1000L);
                installHandler();
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    private static void recordCrash(Throwable throwable) {
        File file = getCrashFile();
        if (file != null) {
            String stackTraceString = Log.getStackTraceString(throwable);
            // Only traces containing the marker substring are saved for the next report; other
            // crashes can still be counted below.
            if (!TextUtils.isEmpty(stackTraceString) && stackTraceString.contains(decrypt_string.decrypt(new int[]{42014, 125, 113, 115, 48, 111, 111, 48, 123}))) {
                FileUtils.writeTextPlain(file, stackTraceString);
            }
            // a crash shortly after init is counted
            if (System.currentTimeMillis() - lastCrashTime <= 3000) {
                incrementCrashCount();
            }
        }
    }

    private static void installHandler() {
        // The previous default handler is captured before it is replaced, so it still runs after
        // the crash is recorded.
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                recordCrash(ex);
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, ex);
                } else {
                    // With no earlier handler to end the process, it is killed explicitly.
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                }
            }
        });
        // Runs on the scheduler thread, right after the new handler is in place.
        reportPreviousCrash();
    }

    private static void reportPreviousCrash() {
        final File file = getCrashFile();
        if (file == null || !file.exists()) {
            return;
        }
        String text = FileUtils.readText(file);
        // The file is deleted before the emptiness check, so a saved trace is reported at most
        // once and an empty file is also removed.
        file.delete();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Logger.logDebug(decrypt_string.decrypt(new int[]{19143, 181, 162, 183, 168, 181, 179, 231, 164, 181, 166, 180, 175, 231}) + text);
        final ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{9274, 87, 73, 93}), text);
        String deviceId = DeviceIdProvider.getInstance().getHashedId(PluginManager.getInstance().getAppContext());
        reportParams.put(decrypt_string.decrypt(new int[]{28469, 84, 79, 81}), deviceId);
        StatReporter.report(9120017, new ReportContext(), Integer.valueOf(0), reportParams);
    }

    private static void incrementCrashCount() {
        Logger.logDebug(decrypt_string.decrypt(new int[]{11350, 37, 55, 32, 51, 118, 37, 34, 55, 36, 34, 118, 53, 36, 55, 37, 62}));

        SharedPreferences preferences = PluginManager.getInstance().getAppContext().getSharedPreferences(decrypt_string.decrypt(new int[]{7183, 124, 123, 110, 125, 123, 80, 108, 125, 110, 124, 103}), Context.MODE_PRIVATE);
        String key = decrypt_string.decrypt(new int[]{30182, 133, 148, 135, 149, 142, 185, 133, 137, 147, 136, 146});
        // commit() writes synchronously, so the new count is persisted before the crashing process
        // goes away.
        int crashCount = preferences.getInt(key, 0);
        preferences.edit().putInt(key, ++crashCount).commit();
    }
}
