package com.bytedance.sdk.component.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP client: {@code u(request)} makes a call, and the call's {@code u()} sends it and
 * waits for the response.
 */
public class OkClient {
    private final OkHttpClient client;

    public OkClient(int connectTimeoutSeconds, int readTimeoutSeconds, int writeTimeoutSeconds) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    public Call u(OkRequest request) {
        return new Call(client.newCall(request.toOkHttp()));
    }

    public static final class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        /** Sends the request and returns the response; the caller closes its body. */
        public OkResponse u() throws IOException {
            return new OkResponse(call.execute());
        }
    }
}
