package com.bytedance.sdk.component.router.core.event;

import com.bytedance.sdk.component.bridge.registry.MethodRegistry;
import com.bytedance.sdk.component.router.core.handler.ActionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a router event by name (written for the end card's popup actions, which send one when the
 * user confirms or skips): the event goes to the bridge method registered under that name, with
 * the given params. The ad's event extras travel with it.
 */
public class EventBuilder {
    private final String name;
    private Object extra;
    private Map<String, Object> params;

    public EventBuilder(String name) {
        this.name = name;
    }

    public EventBuilder extra(Object extra) {
        this.extra = extra;
        return this;
    }

    public EventBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public Event build() {
        return new Event(name, extra, params == null ? new HashMap<String, Object>() : params);
    }

    /** A built event. */
    public static class Event {
        private final String name;
        private final Object extra;
        private final Map<String, Object> params;

        Event(String name, Object extra, Map<String, Object> params) {
            this.name = name;
            this.extra = extra;
            this.params = params;
        }

        public Object getExtra() {
            return extra;
        }

        /** Hands the event to the method registered under its name; none registered: dropped. */
        public boolean send() {
            ActionHandler handler = MethodRegistry.getInstance().get(name);
            if (handler == null) {
                return false;
            }
            return handler.handle(params, new HashMap<String, Object>(), null);
        }
    }
}
