package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * Settings of the extra page an ad may open after its landing page, as read from the ad JSON.
 */
public class ExtraPageConfig {

    private final JSONObject config;

    public ExtraPageConfig(JSONObject config) {
        this.config = config;
    }

}
