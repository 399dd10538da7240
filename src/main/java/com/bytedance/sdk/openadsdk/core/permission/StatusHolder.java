package com.bytedance.sdk.openadsdk.core.permission;

import java.util.HashSet;
import java.util.Set;

/** Which steps of a staged device-value load have run. */
public class StatusHolder {
    private final Set<String> done = new HashSet<>();

    public synchronized void markDone(String step) {
        done.add(step);
    }

    public synchronized boolean isDone(String step) {
        return done.contains(step);
    }
}
