/*
 * Records a timestamp, an integer code and an elapsed value, and fillJson writes them into a
 * JSONObject. The fields are public, so callers can assign them directly and skip the setters.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TimeReport implements ReportItem {

    public long timeStamp;
    public int code;
    public long elapsed;

    public void setTimeStamp(long timestamp) {
        timeStamp = timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    @Override
    public void fillJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Keys are written in the order timestamp, code, elapsed. If one put fails, the earlier
        // keys stay and the rest are dropped.
        try {
            json.put(decrypt_string.decrypt(new int[]{55847, 69, 82, 65, 65, 66, 85, 84, 120, 83, 78, 74, 66}), timeStamp);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{24297, 139, 156, 143, 143, 140, 155, 154, 182, 138, 134, 156, 135, 157}), code);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{15594, 158, 133, 158, 139, 134, 181, 142, 159, 152, 139, 158, 131, 133, 132}), elapsed);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
