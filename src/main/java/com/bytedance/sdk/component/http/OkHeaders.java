package com.bytedance.sdk.component.http;

import okhttp3.Headers;

/** Response headers in the order received: {@code u()} the count, {@code u(i)} a name, {@code f(i)} its value. */
public class OkHeaders {
    private final Headers headers;

    OkHeaders(Headers headers) {
        this.headers = headers;
    }

    public int u() {
        return headers.size();
    }

    public String u(int index) {
        return headers.name(index);
    }

    public String f(int index) {
        return headers.value(index);
    }
}
