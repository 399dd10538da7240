/*
 * Holds a start and end time and writes both into a JSON object under fixed keys; no duration is
 * computed from them.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DurationReport implements ReportItem {
    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Null targets are ignored. If writing the start time fails, the method returns, so the end
     * time is not written either.
     */
    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;

        try {
            obj.put(decrypt_string.decrypt(new int[]{38369, 131, 148, 135, 135, 132, 147, 146, 190, 149, 136, 140, 132}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{50020, 16, 11, 16, 5, 8, 59, 0, 17, 22, 5, 16, 13, 11, 10}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
