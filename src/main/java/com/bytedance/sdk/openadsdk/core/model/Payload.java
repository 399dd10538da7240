package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

/** A JSON payload handed to the debug bridge. */
public class Payload {
    private final JSONObject content;

    public Payload(JSONObject content) {
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }
}
