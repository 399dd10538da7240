package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;

/**
 * What a request run by TaskExecutor reports back: the response, or the exception it failed with.
 */
public interface HttpCallback {
    void onSuccess(HttpRequest request, HttpResponse response);

    void handleError(HttpRequest request, Exception e);
}
