/*
 * Carries start and end times, a progress value and a retry count, all 0 until set, and fillJson
 * copies them into a JSONObject. The setters may run in any order, because fillJson writes
 * whatever values the fields hold when it is called.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ProgressReport implements ReportItem {

    private long startTime;
    private long endTime;
    private int progress;
    private int retryCount;

    public void setStartTime(long start) {
        startTime = start;
    }

    public void setEndTime(long end) {
        endTime = end;
    }

    public void setProgress(int value) {
        progress = value;
    }

    public void setRetryCount(int count) {
        retryCount = count;
    }

    @Override
    public void fillJson(JSONObject json) {
        // A null target is ignored, so nothing is written and no exception reaches the caller.
        if (json == null) {
            return;
        }
        // Each key has its own try block, and the order is start, end, progress, retry count. The
        // first failure prints its stack trace and stops, so the keys before it stay and the keys
        // after it are skipped.
        try {
            json.put(decrypt_string.decrypt(new int[]{35545, 187, 172, 191, 191, 188, 171, 170, 134, 173, 176, 180, 188}), startTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{4616, 124, 103, 124, 105, 100, 87, 108, 125, 122, 105, 124, 97, 103, 102}), endTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{18602, 220, 200, 222, 222, 245, 217, 193, 195, 218, 245, 222, 211, 218, 207}), progress);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{60477, 78, 86, 84, 77, 98, 79, 88, 92, 78, 82, 83}), retryCount);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
