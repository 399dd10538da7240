package com.vivo.unionsdk.utils;

/**
 * A Runnable whose work (doTask) cannot throw out of it: a failure is logged.
 */
public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed", t);
        }
    }
}
