package com.bytedance.sdk.openadsdk.core.service;

import com.bytedance.sdk.component.x.cache.CacheEntry;

/** A module that watches the SDK's events: told of each event once it is queued for upload. */
public interface EventListenerService {
    void onEvent(String tag, CacheEntry entry);
}
