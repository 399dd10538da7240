package com.bytedance.sdk.component.router.hook;

import com.bytedance.sdk.component.router.request.Request2;

import org.json.JSONObject;

import java.util.Map;

/** May change a routed request's url, JSON parameters and headers before it is dispatched. */
public interface HookProcessor {
    void process(String url, Request2 request);

    void process(JSONObject params, Request2 request);

    void process(Map<String, Object> headers, Request2 request);
}
