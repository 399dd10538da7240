/*
 * Writes a single start time into a JSON object under a fixed key; a null object or a failed put
 * leaves nothing written, with the error printed.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class StartTimeReport implements ReportItem {
    private long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;

        try {
            obj.put(decrypt_string.decrypt(new int[]{33003, 157, 130, 143, 142, 132, 180, 136, 138, 136, 131, 142, 180, 152, 130, 145, 142}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
