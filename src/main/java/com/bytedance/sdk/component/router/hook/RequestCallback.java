package com.bytedance.sdk.component.router.hook;

/** Takes a routed request over instead of the dispatcher. */
public interface RequestCallback {
    void onStart();
}
