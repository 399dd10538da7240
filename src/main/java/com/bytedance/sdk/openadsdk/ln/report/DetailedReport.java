/*
 * Carries one detailed playback record and writes its six fields into a JSON object, followed by
 * the video details that the base class appends. Callers set fields through the setters in any
 * order and then call fillJson. Unset fields keep Java defaults: null strings and zero numbers.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DetailedReport extends VideoReportBase {
    private String sessionKey;
    private long startTime;
    private long endTime;
    private int code;
    private String label;

    private String tag;

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Writes the fields in a fixed order, each in its own try block. The first failure prints its
     * stack trace and returns, so later fields and the video details are left out. A null target
     * is ignored. With org.json, putting a null string value removes the key instead of storing
     * it, so an unset sessionKey, label or tag is simply absent.
     */
    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;

        try {
            obj.put(decrypt_string.decrypt(new int[]{2493, 205, 207, 216, 209, 210, 220, 217, 226, 200, 207, 209}), sessionKey);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{63316, 36, 38, 49, 56, 59, 53, 48, 11, 39, 61, 46, 49}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{58216, 4, 7, 9, 12, 55, 28, 1, 5, 13}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{26896, 117, 98, 98, 127, 98, 79, 115, 127, 116, 117}), code);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{55937, 228, 243, 243, 238, 243, 222, 236, 228, 242, 242, 224, 230, 228}), label);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{9112, 253, 234, 234, 247, 234, 199, 245, 253, 235, 235, 249, 255, 253, 199, 235, 253, 234, 238, 253, 234}), tag);
            appendVideoInfo(obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
