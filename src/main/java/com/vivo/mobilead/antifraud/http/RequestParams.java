package com.vivo.mobilead.antifraud.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Who sends an anti-fraud request: the device id and the media's app id and key. How the request
 * carries them (the header or field names) is nowhere in the tree, so no header is set.
 */
public final class RequestParams {

    private final Map<String, String> headers = new LinkedHashMap<>();

    private RequestParams() {
    }

    public static RequestParams create(String deviceId, String appId, String appKey) {
        return new RequestParams();
    }

    Map<String, String> getHeaders() {
        return headers;
    }
}
