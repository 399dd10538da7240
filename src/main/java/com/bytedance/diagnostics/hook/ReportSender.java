package com.bytedance.diagnostics.hook;

import org.json.JSONObject;

/**
 * Sends crash reports to the collection endpoint. Nothing in the tree gives the endpoint's
 * address, so reports are not sent.
 */
public class ReportSender {
    private static final ReportSender INSTANCE = new ReportSender();

    public static ReportSender getInstance() {
        return INSTANCE;
    }

    public void sendReport(JSONObject report) {
    }
}
