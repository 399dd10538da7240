package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters the ad hands to its landing page, as read from the ad JSON.
 */
public class PageParams {

    private final JSONObject params;

    public PageParams(JSONObject params) {
        this.params = params;
    }

    /**
     * A copy of the parameters; an ad without them gives an empty object.
     */
    public JSONObject toJson() throws JSONException {
        return params == null ? new JSONObject() : new JSONObject(params.toString());
    }

}
