package com.vivo.mobilead.antifraud.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Who sends an anti-fraud request: the device id and the media's app id and key, sent as request
 * headers.
 */
public final class RequestParams {

    private final Map<String, String> headers = new LinkedHashMap<>();

    private RequestParams() {
    }

    public static RequestParams create(String deviceId, String appId, String appKey) {
        RequestParams params = new RequestParams();
        putIfSet(params.headers, "deviceId", deviceId);
        putIfSet(params.headers, "appId", appId);
        putIfSet(params.headers, "appKey", appKey);
        return params;
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    Map<String, String> getHeaders() {
        return headers;
    }
}
