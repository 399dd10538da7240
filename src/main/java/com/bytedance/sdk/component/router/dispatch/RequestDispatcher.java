package com.bytedance.sdk.component.router.dispatch;

import com.bytedance.sdk.component.router.hook.ResponseCallback;
import com.bytedance.sdk.component.router.request.RouteRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands a routed request to the handler registered for its host. */
public class RequestDispatcher {

    /** Handles the requests of one host and tells the callback how it went. */
    public interface Handler {
        void handle(RouteRequest request, ResponseCallback callback);
    }

    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(String host, Handler handler) {
        if (host != null && handler != null) {
            handlers.put(host, handler);
        }
    }

    public void unregister(String host) {
        if (host != null) {
            handlers.remove(host);
        }
    }

    /** A request whose host has no handler fails. */
    public void dispatch(String host, RouteRequest request, ResponseCallback callback) {
        Handler handler = host == null ? null : handlers.get(host);
        if (handler == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        handler.handle(request, callback);
    }
}
