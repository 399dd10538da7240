package com.qq.e.comm.plugin.http2;

/**
 * HTTP method of a request.
 */
public enum Method {
    GET,
    POST
}
