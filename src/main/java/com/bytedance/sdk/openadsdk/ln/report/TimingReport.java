/*
 * Timing record with start, end, code and status, written into a JSON object under fixed keys. Its
 * fields are public, so callers may set them directly or through the setters; status starts at 0
 * either way.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TimingReport implements ReportItem {
    public long startTime;
    public long endTime;
    public int code;
    public int status = 0;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes start, end, code and status in that order. Each put has its own try, and the first
     * failure prints and returns, so status is written only after the other three succeed. A null
     * target is ignored.
     */
    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;

        try {
            obj.put(decrypt_string.decrypt(new int[]{39160, 140, 151, 140, 153, 148, 167, 156, 141, 138, 153, 140, 145, 151, 150}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{65361, 51, 36, 55, 55, 52, 35, 34, 14, 37, 56, 60, 52}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{45103, 77, 93, 74, 78, 68, 112, 93, 74, 78, 92, 64, 65}), code);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{59007, 9, 22, 27, 26, 16, 32, 29, 30, 28, 20, 10, 15}), status);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
