package com.ralnevan.insight.runtime;

/**
 * The SDK's two worker threads: a general one (getInstance) and one for the event queues (a()).
 */
public final class TaskExecutor {
    private static volatile Scheduler worker;
    private static volatile Scheduler events;

    private TaskExecutor() {
    }

    public static Scheduler getInstance() {
        if (worker == null) {
            synchronized (TaskExecutor.class) {
                if (worker == null) {
                    worker = new Scheduler("insight-worker");
                }
            }
        }
        return worker;
    }

    public static Scheduler a() {
        if (events == null) {
            synchronized (TaskExecutor.class) {
                if (events == null) {
                    events = new Scheduler("insight-events");
                }
            }
        }
        return events;
    }
}
