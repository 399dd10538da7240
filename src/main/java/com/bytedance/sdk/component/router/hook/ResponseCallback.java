package com.bytedance.sdk.component.router.hook;

/** How the handler of a dispatched request ended. */
public interface ResponseCallback {
    void onSuccess();

    void onFailure();
}
