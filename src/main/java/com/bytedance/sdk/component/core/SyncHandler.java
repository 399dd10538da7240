package com.bytedance.sdk.component.core;

/**
 * A bridge method that answers at once: its result goes straight back to the page.
 */
public abstract class SyncHandler<P, R> extends BaseHandler<P, R> {
    public abstract R handle(P params, RequestContext context) throws Exception;
}
