/*
 * Collects a time span, a name and two integer codes through setters, then writes all five into a
 * JSON object under fixed keys. Unlike the VideoReportBase subclasses, it adds no video details.
 * Unset numbers are written as 0.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ExtendedReport implements ReportItem {
    private long startTime;
    private long endTime;
    private String name;
    private int code;
    private int status;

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

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fields are written in the order start, end, code, status, name. Each put has its own try,
     * and the first failure prints and returns, dropping every field after it. A null name makes
     * org.json remove that key rather than store a value. A null target writes nothing.
     */
    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;
        try {
            obj.put(decrypt_string.decrypt(new int[]{27642, 152, 143, 156, 156, 159, 136, 137, 165, 142, 147, 151, 159}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{37020, 232, 243, 232, 253, 240, 195, 248, 233, 238, 253, 232, 245, 243, 242}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{6248, 13, 26, 26, 7, 26, 55, 11, 7, 12, 13}), code);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{10914, 199, 218, 214, 208, 195, 253, 199, 208, 208, 205, 208, 253, 193, 205, 198, 199}), status);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{52430, 171, 188, 188, 161, 188, 145, 163, 171, 189, 189, 175, 169, 171}), name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
