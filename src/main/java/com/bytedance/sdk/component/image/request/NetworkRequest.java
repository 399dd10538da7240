package com.bytedance.sdk.component.image.request;

import com.bytedance.sdk.component.image.StatusListener;

import java.util.Map;

/** What the image loader asks the network layer for. */
public class NetworkRequest {
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, Object> extras;
    private final StatusListener statusListener;
    /** Whether the answer's headers are read; nothing in the image chain asks for them yet. */
    private boolean parseHeaders;
    /** Whether the fetch's timing is recorded; nothing in the image chain asks for it yet. */
    private boolean recordMetrics;

    public NetworkRequest(String url, Map<String, String> headers, Map<String, Object> extras, StatusListener statusListener) {
        this.url = url;
        this.headers = headers;
        this.extras = extras;
        this.statusListener = statusListener;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public boolean shouldParseHeaders() {
        return parseHeaders;
    }

    public boolean shouldRecordMetrics() {
        return recordMetrics;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }
}
