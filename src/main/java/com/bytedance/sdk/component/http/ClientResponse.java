package com.bytedance.sdk.component.http;

import com.bytedance.sdk.component.http.client.ResponseBody;

import java.io.Closeable;
import java.util.Map;

/** An HTTP answer: status, headers, body and when the request went out and the answer came in. */
public class ClientResponse implements Closeable {
    private final ClientRequest request;
    private final int code;
    private final String message;
    private final HttpHeaders headers;
    private final ResponseBody body;
    private final long sentTime;
    private final long receivedTime;
    private Map<String, Object> extraInfo;

    public ClientResponse(ClientRequest request, int code, String message, HttpHeaders headers, ResponseBody body,
                     long sentTime, long receivedTime) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.sentTime = sentTime;
        this.receivedTime = receivedTime;
    }

    public ClientRequest request() {
        return request;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public HttpHeaders headers() {
        return headers;
    }

    /** The first value of the header with this name (any case), or defaultValue when there is none. */
    public String header(String name, String defaultValue) {
        String value = header(name);
        return value != null ? value : defaultValue;
    }

    /** The first value of the header with this name (any case), or null. */
    public String header(String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (int i = 0; i < headers.size(); i++) {
            if (name.equalsIgnoreCase(headers.name(i))) {
                return headers.value(i);
            }
        }
        return null;
    }

    public ResponseBody body() {
        return body;
    }

    public long sentTime() {
        return sentTime;
    }

    public long receivedTime() {
        return receivedTime;
    }

    public long requestTimeMillis() {
        return sentTime;
    }

    public long responseTimeMillis() {
        return receivedTime;
    }

    public long sentRequestAtMillis() {
        return sentTime;
    }

    public long receivedResponseAtMillis() {
        return receivedTime;
    }

    /** What the client noted about the exchange (for example the interceptors' notes). */
    public Map<String, Object> extraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Closes the body. */
    @Override
    public void close() {
        if (body != null) {
            try {
                body.close();
            } catch (Exception ignored) {
            }
        }
    }
}
