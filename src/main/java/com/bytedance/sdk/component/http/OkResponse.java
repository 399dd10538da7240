package com.bytedance.sdk.component.http;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** An HTTP response: {@code z()} the status code, {@code x()} the headers, {@code ln()} the body, {@code lb()} its content type. */
public class OkResponse {
    private final Response response;

    OkResponse(Response response) {
        this.response = response;
    }

    public int z() {
        return response.code();
    }

    public OkHeaders x() {
        return new OkHeaders(response.headers());
    }

    public Body ln() {
        return new Body(response.body());
    }

    /** The body's content type, or null when the server sent none. */
    public MediaType lb() {
        ResponseBody body = response.body();
        return body != null ? body.contentType() : null;
    }

    public static final class Body {
        private final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        /** The body bytes as a stream; closing it ends the response. */
        public InputStream z() {
            return body != null ? body.byteStream() : null;
        }
    }
}
