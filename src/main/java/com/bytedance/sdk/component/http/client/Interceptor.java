package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.ClientResponse;

import java.io.IOException;

/** Sees each request on its way out and its answer on the way back. */
public interface Interceptor {
    ClientResponse intercept(Chain chain) throws IOException;

    interface Chain {
        ClientRequest request();

        ClientResponse proceed(ClientRequest request) throws IOException;
    }
}
