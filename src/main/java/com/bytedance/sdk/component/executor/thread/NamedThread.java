package com.bytedance.sdk.component.executor.thread;

/** A thread with the name of the job it does. */
public class NamedThread extends Thread {
    public NamedThread(String name) {
        super(name);
    }

    public NamedThread(Runnable task, String name) {
        super(task, name);
    }
}
