package com.bytedance.sdk.component.event.api;

/**
 * Handed to a host upload service with each batch.
 */
public interface SendCallback {
}
