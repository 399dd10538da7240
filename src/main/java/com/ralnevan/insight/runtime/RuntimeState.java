package com.ralnevan.insight.runtime;

import com.ralnevan.insight.runtime.handler.MemoryInfo;

/** Whether the app is in active use (an activity in the foreground). */
public final class RuntimeState {
    private static final RuntimeState instance = new RuntimeState();

    private RuntimeState() {
    }

    public static RuntimeState getInstance() {
        return instance;
    }

    public boolean isActive() {
        return MemoryInfo.getInstance().isForeground();
    }
}
