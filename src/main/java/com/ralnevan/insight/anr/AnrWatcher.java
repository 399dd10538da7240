package com.ralnevan.insight.anr;

import com.ralnevan.insight.runtime.Scheduler;
import com.ralnevan.insight.runtime.TaskExecutor;

/**
 * Runs the reporter's ANR check on the SDK's worker thread every 500 ms until stopped.
 */
final class AnrWatcher implements Runnable {
    private static final long INTERVAL = 500L;
    private final AnrReporter reporter;
    private final Scheduler scheduler = TaskExecutor.getInstance();
    private volatile boolean stopped;

    AnrWatcher(AnrReporter reporter) {
        this.reporter = reporter;
        scheduler.postDelayed(this, INTERVAL);
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        reporter.runNow();
        scheduler.postDelayed(this, INTERVAL);
    }

    void stop() {
        stopped = true;
        scheduler.a().removeCallbacks(this);
    }

    /** Checks at once instead of at the next tick. */
    void refresh() {
        scheduler.a().removeCallbacks(this);
        scheduler.post(this);
    }
}
