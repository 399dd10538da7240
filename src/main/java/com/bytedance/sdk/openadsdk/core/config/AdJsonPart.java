package com.bytedance.sdk.openadsdk.core.config;

import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One part of an ad's fields (click, format, live room, plugin, promotion, scene, style, keys),
 * kept as read from the ad JSON.
 */
public class AdJsonPart {

    private final JSONObject fields;

    public AdJsonPart(JSONObject fields) {
        this.fields = fields;
    }

    /**
     * Puts this part's fields back into the ad's JSON, each under the key it was read from.
     */
    public void writeTo(JSONObject target) {
        if (target == null || fields == null) {
            return;
        }
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, fields.opt(key));
            } catch (JSONException ignore) {
                // a key that can't be put is skipped
            }
        }
    }

    /**
     * A copy of this part's fields; changing it leaves this object as it is.
     */
    public JSONObject toJson() {
        JSONObject copy = new JSONObject();
        writeTo(copy);
        return copy;
    }
}
