package com.bytedance.sdk.component.threadpool;

/** Told when a pool could not start a thread or task for lack of memory. */
public interface OomCallback {
    void onOutOfMemory(OutOfMemoryError error);
}
