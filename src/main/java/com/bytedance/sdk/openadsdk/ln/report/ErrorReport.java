/*
 * Error record whose key and start time are fixed at construction, written to JSON together with
 * the base class's video details.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ErrorReport extends VideoReportBase {
    private String key;
    private long startTime;

    public ErrorReport(String key, long startTime) {
        this.key = key;
        this.startTime = startTime;
    }

    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;

        try {
            obj.put(decrypt_string.decrypt(new int[]{21433, 201, 203, 220, 213, 214, 216, 221, 230, 204, 203, 213}), key);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{17602, 178, 176, 167, 174, 173, 163, 166, 157, 177, 171, 184, 167}), startTime);
            // Runs only if the start time was stored; if the key put fails, the method returns
            // before reaching here.
            appendVideoInfo(obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
