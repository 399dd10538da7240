/*
 * Keeps the SDK's registered crash and OOM callbacks in one process-wide instance, with one list
 * per crash kind, and reports through e() whether RuntimeInfo has been initialized. The getters
 * hand out the live lists, so callers register or remove a callback by changing the list directly.
 */
package com.ralnevan.insight.runtime;

import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.IOOMCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks registered with the SDK, per crash kind.
 */
public final class RuntimeSwitch {
    private static final RuntimeSwitch instance = new RuntimeSwitch();
    /**
     * Copy-on-write lists let a crash path iterate the callbacks while another thread adds one,
     * without locking and without a ConcurrentModificationException.
     */
    private final List<ICrashCallback> crashCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> javaCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> launchCallbacks = new CopyOnWriteArrayList<>();
    private final List<IOOMCallback> oomCallbacks = new CopyOnWriteArrayList<>();

    private RuntimeSwitch() {
    }

    public static RuntimeSwitch getInstance() {
        return instance;
    }

    /** Events go to upload queues only once a config has been applied. */
    public static boolean e() {
        return RuntimeInfo.isInitialized();
    }

    public List<ICrashCallback> getCrashCallbacks() {
        return crashCallbacks;
    }

    public List<ICrashCallback> getJavaCallbacks() {
        return javaCallbacks;
    }

    public List<ICrashCallback> getLaunchCallbacks() {
        return launchCallbacks;
    }

    public List<IOOMCallback> getOomCallbacks() {
        return oomCallbacks;
    }
}
