/*
 * Stores a start time, end time and count and writes them into a JSON object under fixed keys for
 * reporting.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class MetricsReport implements ReportItem {
    private long startTime;
    private long endTime;
    private int count;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Writes start time, end time, then count. If a put fails, the error is printed and the rest
     * are skipped, so a count never appears without both times. Null targets are ignored.
     */
    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;
        try {
            obj.put(decrypt_string.decrypt(new int[]{63788, 90, 69, 72, 73, 67, 115, 95, 88, 77, 94, 88, 115, 72, 89, 94, 77, 88, 69, 67, 66}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{53717, 163, 188, 177, 176, 186, 138, 182, 180, 182, 189, 176, 138, 166, 188, 175, 176}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{5290, 195, 217, 245, 203, 223, 222, 197, 245, 218, 198, 203, 211}), count);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
