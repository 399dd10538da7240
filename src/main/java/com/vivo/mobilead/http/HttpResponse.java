package com.vivo.mobilead.http;

import java.io.InputStream;
import java.util.Map;

/**
 * The body stream and the headers of a 200 response, handed to the request's parse.
 */
public class HttpResponse {

    public final InputStream inputStream;
    public final Map<String, String> headers;

    public HttpResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
