package com.efs.sdk.base.core.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs work off the caller's thread. */
public final class WorkThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private WorkThreadUtil() {
    }

    /** The task's future, or null when it could not be queued. */
    public static Future<?> submit(Runnable runnable) {
        try {
            return EXECUTOR.submit(runnable);
        } catch (Throwable e) {
            return null;
        }
    }
}
