package com.bytedance.sdk.openadsdk.core;

import org.json.JSONObject;

/**
 * The timing of a task that EventReporter.reportWithTask reports (written for that caller): its
 * steps as JSON (the argument is the duration to strip, -1 for none) and its whole duration.
 */
public interface TaskTiming {
    JSONObject toJson(long stripDuration);

    long getDuration();
}
