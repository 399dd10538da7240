/*
 * Holds one network answer for an image as the RequestCall returns it: the status code, a body
 * that is either the bytes or the error, the message and the headers. Extra info and timing are
 * set after it is built.
 */
package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.model.RequestMetrics;

import java.util.Map;

/** The network answer for an image: status, body (bytes, or the error), message and headers. */
public class TemplateDatabase {
    private final int code;
    private final Object body;
    private final String message;
    private final Map<String, String> headers;
    /**
     * Not final: the network layer can attach it after the answer is made.
     */
    private Map<String, Object> extraInfo;
    private RequestMetrics metrics;

    public TemplateDatabase(int code, Object body, String message, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.message = message;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public Object getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The fetch's timing, when its request asked for it. */
    public void setMetrics(RequestMetrics metrics) {
        this.metrics = metrics;
    }

    @Override
    public String toString() {
        // Shows only code and message; body and headers are left out.
        return "ImageNetResponse{code=" + code + ", message=" + message + "}";
    }
}
