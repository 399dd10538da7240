package com.bytedance.adsdk.ugeno.model;

import org.json.JSONObject;

/** A template's own data, which its expressions evaluate against and image loads carry along. */
public class TemplateInfo {
    private final JSONObject data;

    public TemplateInfo(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
