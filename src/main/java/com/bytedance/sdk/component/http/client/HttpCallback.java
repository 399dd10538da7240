/*
 * Receives enqueue's outcome: onResponse with the answer, or onFailure with an IOException.
 */
package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.http.ClientResponse;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, ClientResponse response) throws IOException;
}
