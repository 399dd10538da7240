package com.bytedance.sdk.component.net;

import java.io.File;
import java.util.Map;

/**
 * The result of one request of the SDK's network layer: status, message, headers, the body as
 * text and/or bytes (or the file a download went to) and when the request went out and the
 * answer came in.
 */
public class NetResponse {
    private final boolean success;
    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final String body;
    private final long sentTime;
    private final long receivedTime;
    private byte[] bodyBytes;
    private File file;
    private Map<String, Object> extraInfo;

    public NetResponse(boolean success, int code, String message, Map<String, String> headers, String body,
                       long sentTime, long receivedTime) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.sentTime = sentTime;
        this.receivedTime = receivedTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public String getBodyString() {
        return body;
    }

    /** Size of what came back: the downloaded file, else the body bytes, else the body text. */
    public long getContentLength() {
        if (file != null) {
            return file.length();
        }
        if (bodyBytes != null) {
            return bodyBytes.length;
        }
        return body == null ? 0 : body.length();
    }

    /** Time from sending the request to receiving the answer, in milliseconds. */
    public long getDuration() {
        return receivedTime - sentTime;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public byte[] getBytes() {
        return bodyBytes;
    }

    public void setBytes(byte[] bytes) {
        this.bodyBytes = bytes;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The message, as the device info layer names it. */
    public String getName() {
        return message;
    }

    /** The status code, as the device info layer names it. */
    public int getStatus() {
        return code;
    }

    /** The body text, as the device info layer names it. */
    public String getMethod() {
        return body;
    }
}
