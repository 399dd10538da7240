/*
 * SegmentedDownloadTask.submit uses this when no executor is configured. Because the work runs in
 * the constructor, segments run one after another on the downloading thread.
 */
package com.qq.e.comm.plugin.download;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs the callable on the calling thread at construction and holds its outcome.
 */
class ImmediateFuture<V> implements Future<V> {
    private V result;
    private Throwable error;

    public ImmediateFuture(Callable<V> callable) {
        try {
            result = callable.call();
        } catch (Throwable t) {
            // Any Throwable, Errors included, is kept and rethrown by get wrapped in
            // ExecutionException.
            error = t;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Always false: the callable has already run.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() throws ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws ExecutionException {
        // The timeout is ignored because the result already exists.
        return get();
    }
}
