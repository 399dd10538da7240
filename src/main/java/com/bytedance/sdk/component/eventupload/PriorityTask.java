package com.bytedance.sdk.component.eventupload;

import com.common.decrypt_string;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {
    private String id;
    private String tag;
    private int priority = 5;

    // Higher priority sorts first; equal priorities never compare as equal
    public int comparePriority(PriorityTask priorityTask) {
        return this.getPriority() < priorityTask.getPriority() ? 1 : (this.getPriority() >= priorityTask.getPriority() ? -1 : 0);
    }

    public PriorityTask(String s) {
        this.id = UUID.randomUUID().toString() + decrypt_string.decrypt(new int[]{63122, 191}) + String.valueOf(System.nanoTime());
        this.tag = s;
    }

    public void setPriority(int n) {
        this.priority = n;
    }

    public int getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask) o);
    }
}
