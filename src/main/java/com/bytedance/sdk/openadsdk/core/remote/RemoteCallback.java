package com.bytedance.sdk.openadsdk.core.remote;

import android.os.Binder;

import com.bytedance.sdk.openadsdk.core.device.MultiProcessCallbacks;

/**
 * Written from its caller (core.device.MultiProcessCallbacks): the binder a result callback is
 * registered with in the listener service of the other process (AidlServiceManager's code 4,
 * which no service in the tree serves, so the registration ends in MultiProcessCallbacks' catch).
 */
public class RemoteCallback extends Binder {
    private final MultiProcessCallbacks.Callback2 callback;

    public RemoteCallback(MultiProcessCallbacks.Callback2 callback) {
        this.callback = callback;
    }
}
