package com.bytedance.sdk.component.http;

/** The Cache-Control a request asks for. */
public final class CachePolicy {
    private final boolean noCache;

    private CachePolicy(boolean noCache) {
        this.noCache = noCache;
    }

    public boolean noCache() {
        return noCache;
    }

    /** The header value, empty when the request leaves caching to the defaults. */
    @Override
    public String toString() {
        return noCache ? "no-cache" : "";
    }

    public static final class Builder {
        private boolean noCache;

        public Builder noCache() {
            noCache = true;
            return this;
        }

        public CachePolicy build() {
            return new CachePolicy(noCache);
        }
    }
}
