package com.bytedance.sdk.component.core;

/** Cancelled when the bridge is disposed. */
public interface Cancelable {
    void cancel();
}
