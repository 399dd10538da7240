package com.bytedance.sdk.component.core;

/** What the app plugs into the bridge. */
public final class Hooks {
    private Hooks() {
    }

    /** Decides for URLs it handles whether a method call is refused. */
    public interface RequestGuard {
        boolean shouldIntercept(String url);

        boolean shouldIntercept(String url, String method);
    }

    /** Keeps the URL rules' JSON under a key. */
    public interface CacheStore {
        void put(String key, String value);

        void put(String key, EmptyCacheCallback callback);

        interface EmptyCacheCallback {
        }
    }
}
