package com.bytedance.sdk.openadsdk.core.model;

import java.util.Map;

import org.json.JSONObject;

/** An encoded request body: JSON (format 3) or encrypted bytes (format 4), with its headers. */
public class ResponseData {
    private int length;
    private JSONObject json;
    private byte[] bytes;
    private Map<String, String> headers;

    public void setLength(int length) {
        this.length = length;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
