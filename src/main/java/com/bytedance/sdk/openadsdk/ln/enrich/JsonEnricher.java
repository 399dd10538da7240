package com.bytedance.sdk.openadsdk.ln.enrich;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds fields to an outgoing JSON object; enrichers can be chained.
 */
public interface JsonEnricher {
    void enrich(JSONObject obj) throws JSONException;
}
