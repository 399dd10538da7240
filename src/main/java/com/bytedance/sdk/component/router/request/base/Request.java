package com.bytedance.sdk.component.router.request.base;

/** Base of the actions the router creates and fills for a request. */
public abstract class Request {
}
