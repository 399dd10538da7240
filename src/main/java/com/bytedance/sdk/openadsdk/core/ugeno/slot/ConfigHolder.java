package com.bytedance.sdk.openadsdk.core.ugeno.slot;

import org.json.JSONObject;

/**
 * The dynamic (ugeno) render config of an ad: its kind, page, schema and payload, extra data, and the config JSON the renderer reads.
 */
public class ConfigHolder {
    private int kind;
    private String page;
    private String schema;
    private String payload;
    private JSONObject extras;
    private JSONObject config;

    public int getKind() {
        return kind;
    }

    public String getPage() {
        return page;
    }

    public String getSchema() {
        return schema;
    }

    public String getPayload() {
        return payload;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public JSONObject getConfig() {
        return config;
    }

    /** The render config; same object as getConfig. */
    public JSONObject getConfigJson() {
        return config;
    }

    /** The render config; same object as getConfig. */
    public JSONObject getJson() {
        return config;
    }

}
