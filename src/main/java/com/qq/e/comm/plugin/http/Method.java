package com.qq.e.comm.plugin.http;

/**
 * HTTP method of a request.
 */
public enum Method {
    GET,
    POST
}
