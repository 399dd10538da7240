package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http2.HttpRequest;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.network.RequestExecutor.RequestPriority;
import java.util.concurrent.Future;

public interface RequestExecutor {
    Future<HttpResponse2> submit(HttpRequest request);

    Future<HttpResponse2> submit(HttpRequest request, RequestPriority priority);

    void execute(HttpRequest request, RequestPriority priority, HttpCallback listener);
}
