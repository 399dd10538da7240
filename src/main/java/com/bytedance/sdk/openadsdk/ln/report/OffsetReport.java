/*
 * Holds a position, a duration and an integer state set through setters, and fillJson writes them
 * into a caller-supplied JSONObject in that order, so a filled report can be copied into an
 * outgoing payload.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class OffsetReport implements ReportItem {

    private long position;
    private long duration;
    private int state;

    /**
     * Sets state to 0 explicitly; position and duration keep Java's default of 0 until their
     * setters run.
     */
    public OffsetReport() {
        state = 0;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void fillJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // A failed put prints its stack trace and returns at once, so the earlier keys stay in the
        // object and the later keys are left out.
        try {
            json.put(decrypt_string.decrypt(new int[]{24598, 98, 121, 98, 119, 122, 73, 114, 99, 100, 119, 98, 127, 121, 120}), position);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{45103, 77, 90, 73, 73, 74, 93, 92, 112, 91, 70, 66, 74}), duration);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{11407, 249, 230, 235, 234, 224, 208, 237, 238, 236, 228, 250, 255}), state);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
