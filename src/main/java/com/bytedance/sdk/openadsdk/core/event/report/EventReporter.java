package com.bytedance.sdk.openadsdk.core.event.report;

import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;

/**
 * Takes stats reports: the report is built by the callable when it is sent. A forced report is
 * sent only when its sample key is sampled in.
 */
public interface EventReporter {
    void report(ReportCallable callable, String sampleKey, boolean force);
}
