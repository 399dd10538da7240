package com.bytedance.sdk.openadsdk.ln.report;

import org.json.JSONObject;

/**
 * A piece of an event report: writes its own fields into the event's JSON.
 */
public interface ReportItem {
    void fillJson(JSONObject obj);
}
