// Stand-in for the live-room metrics library (com.bytedance.android.metrics), which is not
// available: one live metric as built by LiveMetricsBuilder, and filterParam, which merges it with
// the device parameters into the JSON object that is sent.
package com.bytedance.android.metrics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMetrics {
    long roomId;
    String anchorId;
    String requestId;
    EnterFromMerge enterFromMerge;
    EnterMethod enterMethod;
    ActionType actionType;
    long duration;

    /** The metric's fields, then every device parameter; a null metric gives only the parameters. */
    public static JSONObject filterParam(LiveMetrics metrics, Map<String, String> params) throws JSONException {
        JSONObject json = new JSONObject();
        if (metrics != null) {
            json.put("room_id", metrics.roomId);
            json.putOpt("anchor_id", metrics.anchorId);
            json.putOpt("request_id", metrics.requestId);
            if (metrics.enterFromMerge != null) json.put("enter_from_merge", metrics.enterFromMerge.lowerName());
            if (metrics.enterMethod != null) json.put("enter_method", metrics.enterMethod.lowerName());
            if (metrics.actionType != null) json.put("action_type", metrics.actionType.lowerName());
            json.put("duration", metrics.duration);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) json.putOpt(e.getKey(), e.getValue());
            }
        }
        return json;
    }
}
