package com.ralnevan.insight.runtime.handler;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;

import com.ralnevan.insight.ApmContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities and the system's memory trims: launch time, foreground state and
 * the last trim level, for crash and ANR reports. It starts listening on first use, once
 * ApmContext holds the application.
 */
public final class MemoryInfo implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static volatile MemoryInfo instance;
    private static volatile long launchTime = -1L;
    private static volatile int createdCount;
    private static volatile int level = -1;
    private static volatile long levelTime = -1L;
    private final List<String> alive = new ArrayList<>();
    private volatile int started;
    private volatile long changedAt = SystemClock.uptimeMillis();

    private MemoryInfo() {
    }

    public static MemoryInfo getInstance() {
        if (instance == null) {
            synchronized (MemoryInfo.class) {
                if (instance == null) {
                    instance = new MemoryInfo();
                    Context context = ApmContext.getContext();
                    if (context instanceof Application) {
                        ((Application) context).registerActivityLifecycleCallbacks(instance);
                        context.registerComponentCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    /** Wall-clock time the first activity was created, or -1. */
    public static long getLaunchTime() {
        return launchTime;
    }

    /** Activities created since the process started. */
    public static int getCount() {
        return createdCount;
    }

    /** Activities alive now. */
    public static int getSize() {
        MemoryInfo info = instance;
        if (info == null) {
            return 0;
        }
        synchronized (info.alive) {
            return info.alive.size();
        }
    }

    /** The last memory trim level, or -1. */
    public static int getLevel() {
        return level;
    }

    /** Wall-clock time of the last memory trim, or -1. */
    public static long getTimestamp() {
        return levelTime;
    }

    public boolean isForeground() {
        return started > 0;
    }

    /** Milliseconds since the app last went to or left the foreground. */
    public long getDuration() {
        return SystemClock.uptimeMillis() - changedAt;
    }

    /** The alive activities, oldest first. */
    public String getSummary() {
        synchronized (alive) {
            return alive.toString();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (launchTime == -1L) {
            launchTime = System.currentTimeMillis();
        }
        createdCount++;
        synchronized (alive) {
            alive.add(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            changedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            changedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (alive) {
            alive.remove(activity.getClass().getName());
        }
    }

    @Override
    public void onTrimMemory(int trimLevel) {
        level = trimLevel;
        levelTime = System.currentTimeMillis();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        onTrimMemory(TRIM_MEMORY_COMPLETE);
    }
}
