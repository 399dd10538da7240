package com.bytedance.sdk.component.ci.handler;

/** Base of the chain steps that are not response dispatchers. */
public abstract class ChainHandler implements ResponseHandler {
}
