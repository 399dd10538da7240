package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.http.Response2;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response2 response) throws IOException;
}
