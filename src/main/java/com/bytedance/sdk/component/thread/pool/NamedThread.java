package com.bytedance.sdk.component.thread.pool;

/** A thread of the SDK, created with the name it shows in thread dumps. */
public class NamedThread extends Thread {
    public NamedThread(String name) {
        super(name);
    }

    public NamedThread(Runnable target, String name) {
        super(target, name);
    }
}
