package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.http.Response2;

import java.io.IOException;

/** Sees each request on its way out and its answer on the way back. */
public interface Interceptor {
    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        Response2 proceed(Request2 request) throws IOException;
    }
}
