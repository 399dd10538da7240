/*
 * Interface for running HTTP requests: both submit forms return a Future of the response, and
 * execute reports to an HttpCallback instead. The forms with a RequestPriority choose the
 * request's queue order.
 */
package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.network.RequestExecutor.RequestPriority;
import java.util.concurrent.Future;

public interface RequestExecutor {
    Future<HttpResponse> submit(HttpRequest request);

    Future<HttpResponse> submit(HttpRequest request, RequestPriority priority);

    void execute(HttpRequest request, RequestPriority priority, HttpCallback listener);

    /**
     * Queue order of a request: a lower value runs first.
     */
    enum RequestPriority {
        /**
         * DEFAULT has value 1 and NORMAL 2, so a DEFAULT request is queued ahead of a NORMAL one.
         */
        DEFAULT(1), NORMAL(2);

        private final int value;

        RequestPriority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
