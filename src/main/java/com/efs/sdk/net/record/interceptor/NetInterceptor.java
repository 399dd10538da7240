/*
 * Callback contract for watching the app's HTTP traffic. Request and response details are read
 * through accessors, and headers through headerName and headerValue at an index, with headerCount
 * giving how many there are.
 */
package com.efs.sdk.net.record.interceptor;

import java.io.IOException;
import java.io.InputStream;

/** Sees each request and response of the app's HTTP stack. */
public interface NetInterceptor {
    void onRequest(RequestInfo request);

    void onResponse(ResponseInfo response);

    /**
     * Receives the response stream with its URL, type and encoding, and returns the stream the
     * caller reads from afterwards.
     */
    InputStream intercept(String url, String responseType, String contentEncoding, InputStream inputStream);

    void onFinish();

    interface RequestInfo {
        String url();

        String method();

        String contentType();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        /**
         * Reading the body can throw IOException, so callers must handle that failure.
         */
        byte[] body() throws IOException;
    }

    interface ResponseInfo {
        String url();

        int statusCode();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);
    }
}
