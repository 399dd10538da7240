package com.qq.e.comm.plugin.http;

/**
 * One step of a request's way out (debug report, QUIC, caches, the connection): it either answers
 * the request itself or passes it on down the chain.
 */
public interface Fetcher {
    HttpResponse execute(FetchCall call) throws Exception;

    /** The request at this step and the rest of the chain. */
    interface FetchCall {
        HttpRequest request();

        /** Hands the request to the next step and gives its response. */
        HttpResponse proceed(HttpRequest request) throws Exception;
    }
}
