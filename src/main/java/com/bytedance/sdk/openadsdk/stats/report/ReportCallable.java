package com.bytedance.sdk.openadsdk.stats.report;

import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;

/**
 * Builds one report when the reporter gets to it, on the reporter's thread, so that the report
 * carries the values of that moment.
 */
public interface ReportCallable {
    JsonConvertible call() throws Exception;
}
