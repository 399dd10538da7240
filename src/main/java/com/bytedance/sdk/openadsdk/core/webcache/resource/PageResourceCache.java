package com.bytedance.sdk.openadsdk.core.webcache.resource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cached resources of one page, keyed by the resource URL as CacheKeyUtils normalizes it.
 */
public class PageResourceCache {
    public final Map<String, CachedResource> entries = new ConcurrentHashMap<>();

    /**
     * One cached response: its body and its response headers.
     */
    public static class CachedResource {
        public final byte[] data;
        private final Map<String, String> headers;

        public CachedResource(byte[] data, Map<String, String> headers) {
            this.data = data;
            this.headers = headers == null ? Collections.<String, String>emptyMap() : new HashMap<>(headers);
        }

        /** A copy, so the server can't change what is cached. */
        public Map<String, String> getHeaders() {
            return new HashMap<>(headers);
        }
    }
}
