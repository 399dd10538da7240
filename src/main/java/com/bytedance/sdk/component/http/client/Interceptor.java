package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.Response2;

import java.io.IOException;

/** Sees each request on its way out and its answer on the way back. */
public interface Interceptor {
    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        ClientRequest request();

        Response2 proceed(ClientRequest request) throws IOException;
    }
}
