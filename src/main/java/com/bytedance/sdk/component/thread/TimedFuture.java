package com.bytedance.sdk.component.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A task whose result is read through {@link #get}, submitted to an SDK pool. It carries the
 * priority (1..10, higher first) and the kind of pool it is meant for.
 */
public class TimedFuture<V> extends FutureTask<V> {
    private final int priority;
    private final int poolType;

    public TimedFuture(Callable<V> callable, int priority, int poolType) {
        super(callable);
        this.priority = priority;
        this.poolType = poolType;
    }

    public TimedFuture(Runnable runnable, V result, int priority, int poolType) {
        super(runnable, result);
        this.priority = priority;
        this.poolType = poolType;
    }

    public int getPriority() {
        return priority;
    }
}
