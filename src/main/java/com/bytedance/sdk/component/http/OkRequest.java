package com.bytedance.sdk.component.http;

import okhttp3.Headers;
import okhttp3.Request;

/** An HTTP request: URL, method and headers. Built with {@link OkRequest.u}. */
public class OkRequest {
    private final String url;
    private final String method;
    private final Headers headers;

    private OkRequest(u builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
    }

    Request toOkHttp() {
        return new Request.Builder().url(url).headers(headers).method(method, null).build();
    }

    /** Builder: {@code f(name, value)} adds a header, {@code u(url)} sets the URL, {@code u()} makes it a GET, {@code f()} builds. */
    public static class u {
        private String url;
        private String method = "GET";
        private final Headers.Builder headers = new Headers.Builder();

        public u f(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public u u(String url) {
            this.url = url;
            return this;
        }

        public u u() {
            this.method = "GET";
            return this;
        }

        public OkRequest f() {
            return new OkRequest(this);
        }
    }
}
