package com.bytedance.sdk.component.router.request;

import com.bytedance.sdk.component.router.hook.HookListener;
import com.bytedance.sdk.component.router.hook.HookProcessor;
import com.bytedance.sdk.component.router.hook.RequestHook;

/** The hook a request is built with; it takes the primary slot of a request's hooks. */
public class RequestBuilder implements RequestHook {
    private final HookListener listener;
    private final HookProcessor processor;

    public RequestBuilder(HookListener listener, HookProcessor processor) {
        this.listener = listener;
        this.processor = processor;
    }

    @Override
    public HookListener getListener() {
        return listener;
    }

    @Override
    public HookProcessor getProcessor() {
        return processor;
    }
}
