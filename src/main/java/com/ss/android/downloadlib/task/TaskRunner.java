package com.ss.android.downloadlib.task;

/**
 * Runs a piece of the ad download API on the caller's thread and hands its result back.
 */
public class TaskRunner {

    public interface TaskCallback<T> {
        T call();
    }

    public static <T> T execute(TaskCallback<T> callback) {
        return callback.call();
    }
}
