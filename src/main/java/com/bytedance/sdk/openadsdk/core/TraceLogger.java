package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.utils.Logger;

/**
 * A debug trace under one name (written for StatsRecord, which traces its tags and values in
 * debug mode): each event or value goes to the SDK's debug log under the trace's name.
 */
public class TraceLogger {
    private final String name;

    private TraceLogger(String name) {
        this.name = name;
    }

    public static TraceLogger create(String name) {
        return new TraceLogger(name);
    }

    public void logEvent(String event) {
        Logger.debug(name, event);
    }

    public void logValue(String event, long value) {
        Logger.debug(name, event, value);
    }
}
