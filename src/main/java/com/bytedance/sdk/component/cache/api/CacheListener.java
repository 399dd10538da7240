package com.bytedance.sdk.component.cache.api;

/**
 * A listener the host registers with the manager registry.
 */
public interface CacheListener {
}
