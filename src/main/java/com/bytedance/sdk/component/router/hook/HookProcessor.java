package com.bytedance.sdk.component.router.hook;

import com.bytedance.sdk.component.router.request.RouteRequest;

import org.json.JSONObject;

import java.util.Map;

/** May change a routed request's url, JSON parameters and headers before it is dispatched. */
public interface HookProcessor {
    void process(String url, RouteRequest request);

    void process(JSONObject params, RouteRequest request);

    void process(Map<String, Object> headers, RouteRequest request);
}
