/*
 * Playback record holding a key, start and end times and a duration, which fillJson writes to JSON
 * followed by the base class's video details.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlayReport extends VideoReportBase {
    private String key;
    private long startTime;
    private long endTime;
    private long duration;

    public void setKey(String key) {
        this.key = key;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns only the value last passed to setDuration, or 0; it is not derived from the start
     * and end times.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Puts key, start, end and duration in that order, stopping at the first failure so later
     * fields and the video details are skipped. Under org.json, a null key removes that entry
     * instead of storing null.
     */
    @Override
    public void fillJson(JSONObject obj) {
        if (obj == null) return;

        try {
            obj.put(decrypt_string.decrypt(new int[]{61245, 77, 79, 88, 81, 82, 92, 89, 98, 72, 79, 81}), key);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{45263, 191, 189, 170, 163, 160, 174, 171, 144, 188, 166, 181, 170}), startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{6387, 159, 156, 146, 151, 172, 135, 154, 158, 150}), endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{7864, 212, 215, 219, 217, 212, 231, 219, 217, 219, 208, 221}), duration);
            appendVideoInfo(obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
