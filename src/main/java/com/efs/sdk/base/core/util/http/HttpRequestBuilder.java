/*
 * Fluent builder. The with methods fill RequestData and return the same builder, and build copies
 * that data into a new HttpRequest wrapped in an HttpRequestTask. At most one listener is attached
 * to the task.
 */
package com.efs.sdk.base.core.util.http;

import com.efs.sdk.base.http.AbsHttpListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Puts a request together: the headers sent, the values its listeners get, its body. */
public final class HttpRequestBuilder {
    public final RequestData requestData = new RequestData();

    public HttpRequestBuilder(String url) {
        requestData.url = url;
    }

    public final HttpRequestBuilder withHeaders(Map<String, String> headers) {
        // Keeps the caller's map itself, so later changes to that map show up in requests built
        // afterwards. A second call replaces the map.
        requestData.headers = headers;
        return this;
    }

    public final HttpRequestBuilder withParam(String key, String value) {
        // A repeated key replaces the earlier value.
        requestData.params.put(key, value);
        return this;
    }

    public final HttpRequestBuilder withListener(AbsHttpListener listener) {
        // Only one listener is kept; a second call replaces the first.
        requestData.listener = listener;
        return this;
    }

    public final HttpRequestTask build() {
        HttpRequest request = new HttpRequest();
        request.url = requestData.url;
        request.params = requestData.headers;
        request.headers = requestData.params;
        request.body = requestData.body;
        request.file = requestData.file;
        // asFile is the inverse of isBytesBody. Since isBytesBody defaults to false, a request
        // sends its body as a file unless a caller sets isBytesBody to true.
        request.asFile = !requestData.isBytesBody;
        HttpRequestTask task = new HttpRequestTask(request);
        if (requestData.listener != null) {
            task.listeners.add(requestData.listener);
        }
        return task;
    }

    public static final class RequestData {
        String url;
        Map<String, String> headers;
        final Map<String, String> params = new HashMap<>();
        AbsHttpListener listener;
        /**
         * body, file and isBytesBody have no with methods, so callers set these public fields
         * directly on requestData before build.
         */
        public byte[] body;
        public File file;
        public boolean isBytesBody;
    }
}
