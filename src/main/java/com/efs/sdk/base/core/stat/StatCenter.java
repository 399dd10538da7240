/*
 * Process-wide stats holder, reached through Holder.getInstance(). record hands each request's
 * URL, HTTP code and biz code to the cache, and FlowStatReporter reads config.version and the
 * attached controller from here.
 */
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the SDK's requests and their results by HTTP code, biz code and URL. */
public final class StatCenter {
    /**
     * Null until someone attaches a controller. While it is null, FlowStatReporter sends nothing.
     */
    public ControllerCenter sender;
    public final Config config = new Config();
    public final Counter counter = new Counter();
    final WaStatCache cache = new WaStatCache();

    public void record(String httpCode, String bizCode, String url) {
        // A null argument becomes the text "null" through String.valueOf, so null values are
        // counted under that key instead of throwing.
        cache.count(String.valueOf(url), String.valueOf(httpCode), String.valueOf(bizCode));
    }

    public static final class Config {
        /**
         * A new random UUID is drawn once, when the single instance is built, so it stays fixed
         * for the process.
         */
        public String sessionId = java.util.UUID.randomUUID().toString();
        public String version = "1";
    }

    public static final class Counter {
        public final AtomicInteger count = new AtomicInteger();
    }

    public static final class Holder {
        private static final StatCenter INSTANCE = new StatCenter();

        public static StatCenter getInstance() {
            return INSTANCE;
        }
    }
}
