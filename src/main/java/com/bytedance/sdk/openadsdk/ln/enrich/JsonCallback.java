package com.bytedance.sdk.openadsdk.ln.enrich;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the body of an event when the event is built, so the body reflects that moment.
 */
public interface JsonCallback {
    void fill(JSONObject target) throws JSONException;
}
