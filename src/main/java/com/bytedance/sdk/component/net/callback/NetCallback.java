package com.bytedance.sdk.component.net.callback;

import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.net.NetResponse;

import java.io.IOException;

/** The result of a request of the SDK's network layer. */
public interface NetCallback {
    void onResponse(BaseRequest request, NetResponse response);

    void onFailure(BaseRequest request, IOException e);

    /** Download progress: bytes so far and the total (-1 when unknown). */
    default void onProgress(BaseRequest request, long current, long total) {
    }
}
