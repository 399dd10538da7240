/*
 * Holds a start and end time and writes them into a JSON object under fixed keys for reporting.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TimeWindowReport implements ReportItem {
    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Ignores a null target. A failure writing the start time returns early, so the end time is
     * written only after the start time succeeds.
     */
    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;
        try {
            obj.put(decrypt_string.decrypt(new int[]{19408, 178, 165, 182, 182, 181, 162, 163, 143, 164, 185, 189, 181}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{8421, 145, 138, 145, 132, 137, 186, 129, 144, 151, 132, 145, 140, 138, 139}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
