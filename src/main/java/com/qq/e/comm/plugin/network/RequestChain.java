package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http.Fetcher;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;

import java.io.IOException;
import java.util.List;

/**
 * Runs a request through the fetchers from index on; each proceed goes one step further. Past the
 * last fetcher there is nobody left to answer, which is an error.
 */
class RequestChain implements Fetcher.FetchCall {
    private final int index;
    private final List<Fetcher> fetchers;
    private final HttpRequest request;

    RequestChain(int index, List<Fetcher> fetchers, HttpRequest request) {
        this.index = index;
        this.fetchers = fetchers;
        this.request = request;
    }

    @Override
    public HttpRequest request() {
        return request;
    }

    @Override
    public HttpResponse proceed(HttpRequest request) throws Exception {
        if (index >= fetchers.size()) {
            throw new IOException("no fetcher left for " + request.getUrl());
        }
        return fetchers.get(index).execute(new RequestChain(index + 1, fetchers, request));
    }
}
