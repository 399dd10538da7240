/*
 * Stamps a JSON object with the current time in milliseconds, after any chained enricher has run.
 */
package com.bytedance.sdk.openadsdk.ln.enrich;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class TimestampEnricher implements JsonEnricher {
    JsonEnricher next;

    @Override
    public void enrich(JSONObject obj) throws JSONException {
        // The chained enricher writes first, so this timestamp overwrites any value it put under
        // the same key.
        if (next != null) next.enrich(obj);

        long now = System.currentTimeMillis();
        obj.put(decrypt_string.decrypt(new int[]{39364, 161, 178, 161, 170, 176, 155, 176, 183}), now);
    }
}
