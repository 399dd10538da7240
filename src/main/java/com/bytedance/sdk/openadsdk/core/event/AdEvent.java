package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;

import org.json.JSONObject;

import java.util.UUID;

/**
 * One ad event waiting for upload: a unique id, the event name, whether it goes out at once
 * (realtime) or with the next batch, and its JSON body.
 */
public class AdEvent implements JsonConvertible {
    private final String id = UUID.randomUUID().toString();
    private final String name;
    private final boolean realtime;
    private final JSONObject body;

    public AdEvent(String name, JSONObject body, boolean realtime) {
        this.name = name;
        this.body = body == null ? new JSONObject() : body;
        this.realtime = realtime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isRealtime() {
        return realtime;
    }

    @Override
    public JSONObject toJson() {
        return body;
    }
}
