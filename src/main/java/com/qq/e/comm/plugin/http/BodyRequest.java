package com.qq.e.comm.plugin.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A request with a raw body (or none); its response is read straight from the connection.
 */
public class BodyRequest extends BaseRequest {
    public BodyRequest(String url, Method method, byte[] body) {
        super(url, method, body);
    }

    @Override
    public HttpResponse createResponse(HttpURLConnection connection) throws IOException {
        return new ConnectionResponse(connection);
    }

    static final class ConnectionResponse extends BaseResponse {
        ConnectionResponse(HttpURLConnection connection) throws IOException {
            super(connection);
        }
    }
}
