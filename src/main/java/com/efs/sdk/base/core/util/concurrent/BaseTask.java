/*
 * Runs the wrapped Task synchronously on the caller's thread. It then gives the result to each
 * listener in the order they were added, and returns it cast to T.
 */
package com.efs.sdk.base.core.util.concurrent;

import com.efs.sdk.base.http.AbsHttpListener;

import java.util.ArrayList;
import java.util.List;

/** Runs a task and tells its listeners of the result. */
public class BaseTask<T> {
    private final Task task;
    public final List<AbsHttpListener> listeners = new ArrayList<>();

    public BaseTask(Task task) {
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    public T runTask() {
        Object result = task.execute();
        for (AbsHttpListener listener : listeners) {
            listener.onResult(task, result);
        }
        // Unchecked cast: a wrong T fails only where the caller uses the returned value.
        return (T) result;
    }
}
