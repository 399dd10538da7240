package com.bytedance.sdk.component.core;

/**
 * A bridge method that takes the raw call and answers through a response stream.
 */
abstract class StreamHandler extends BaseHandler<RequestInfo, Object> {
    abstract void handle(RequestInfo info, ResponseStream stream) throws Exception;
}
