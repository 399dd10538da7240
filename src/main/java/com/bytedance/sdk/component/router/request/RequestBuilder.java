/*
 * Wraps a URL route in a hook that reports its outcome to a network ResponseListener. Builder
 * gathers the URL, JSON params, headers and listener. build creates an instance whose HookListener
 * forwards success and failure to that listener, each followed by onComplete. enqueue wraps the
 * stored values in a RouteRequest, registers this object as the request's hook and executes it, so
 * the dispatcher's result flows back through the listener.
 */
package com.bytedance.sdk.component.router.request;

import com.bytedance.sdk.component.net.callback.ResponseListener;
import com.bytedance.sdk.component.router.hook.HookListener;
import com.bytedance.sdk.component.router.hook.HookProcessor;
import com.bytedance.sdk.component.router.hook.RequestHook;

import org.json.JSONObject;

import java.util.Map;

/**
 * The hook a request is built with; it takes the primary slot of a request's hooks. Built by
 * Builder, it routes one URL and tells its ResponseListener how that ended.
 */
public class RequestBuilder implements RequestHook {
    private final HookListener listener;
    private final HookProcessor processor;
    private String url;
    private JSONObject params;
    private Map<String, Object> headers;
    private ResponseListener responseListener;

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

    /** Runs the routed request: the handler registered for the URL's host answers it. */
    public void enqueue() {
        // The StringBuilder constructor puts the request in direct-URL mode. A null url becomes
        // empty, so no host is parsed, dispatch finds no handler, and the listener gets onFailure
        // and then onComplete.
        RouteRequest request = new RouteRequest(new StringBuilder(url == null ? "" : url), params, headers);
        // As a RequestBuilder, this object takes the primary hook slot, so its listener is told
        // before any secondary one.
        request.setHook(this);
        // The listener sees the request before its URL is parsed and before it is dispatched.
        if (responseListener != null) {
            responseListener.onRequest(request);
        }
        request.execute();
    }

    public static class Builder {
        private final String url;
        private JSONObject params;
        private Map<String, Object> headers;
        private ResponseListener listener;

        public Builder(String url) {
            this.url = url;
        }

        public Builder headers(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder listener(ResponseListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestBuilder build() {
            final ResponseListener responseListener = listener;
            // A one-element array lets the anonymous listener refer to the object it is passed
            // into; built[0] is set once the constructor returns, before enqueue can fire any
            // callback.
            final RequestBuilder[] built = new RequestBuilder[1];
            built[0] = new RequestBuilder(new HookListener() {
                @Override
                public void onRequest(RouteRequest request, Map<String, Object> headers) {
                }

                @Override
                public void onResponse(RouteRequest request, Map<String, Object> data) {
                }

                @Override
                public void onSuccess(RouteRequest request) {
                    // Without a listener the outcome is ignored; with one, onComplete always
                    // follows the success or failure call.
                    if (responseListener != null) {
                        responseListener.onSuccess(request);
                        responseListener.onComplete(built[0]);
                    }
                }

                @Override
                public void onFailure(RouteRequest request, String message) {
                    if (responseListener != null) {
                        // The failure message is not passed on, and the listener gets this builder
                        // rather than the request.
                        responseListener.onFailure(built[0]);
                        responseListener.onComplete(built[0]);
                    }
                }
            }, null);
            // The constructor takes only the hooks, so the built values are copied in afterwards;
            // the processor slot stays null, so this hook does no URL, JSON or header processing.
            built[0].url = url;
            built[0].params = params;
            built[0].headers = headers;
            built[0].responseListener = responseListener;
            return built[0];
        }
    }
}
