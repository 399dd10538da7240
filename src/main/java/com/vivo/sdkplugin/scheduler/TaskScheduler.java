package com.vivo.sdkplugin.scheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Counts the package's play sessions: a session starts when the game comes to the front and is
 * added to the package's total when the last game activity pauses.
 */
public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();
    private SharedPreferences prefs;
    private String packageName;
    private long sessionStart = -1;

    public static TaskScheduler getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String packageName) {
        this.prefs = context.getApplicationContext().getSharedPreferences("union_sessions", Context.MODE_PRIVATE);
        this.packageName = packageName;
    }

    public synchronized void startForPackage(String packageName) {
        if (packageName != null && packageName.equals(this.packageName) && sessionStart < 0) {
            sessionStart = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void checkSession(String packageName) {
        if (prefs == null || sessionStart < 0 || packageName == null || !packageName.equals(this.packageName)) {
            return;
        }
        long played = SystemClock.elapsedRealtime() - sessionStart;
        sessionStart = -1;
        prefs.edit().putLong(packageName, prefs.getLong(packageName, 0) + played).apply();
    }
}
