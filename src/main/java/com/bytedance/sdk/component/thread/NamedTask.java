package com.bytedance.sdk.component.thread;

/**
 * A named task for the SDK's pools. The name shows which job a worker thread runs; the priority
 * (1..10, 5 by default) goes with it.
 */
public abstract class NamedTask implements Runnable {
    public static final int DEFAULT_PRIORITY = 5;

    private String name;
    private int priority;

    public NamedTask(String name) {
        this(name, DEFAULT_PRIORITY);
    }

    public NamedTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
