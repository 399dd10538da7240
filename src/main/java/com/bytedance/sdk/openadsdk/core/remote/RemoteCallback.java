package com.bytedance.sdk.openadsdk.core.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.device.MultiProcessCallbacks;

/**
 * Written from its callers (core.device.MultiProcessCallbacks registers it, the binder-4 registry
 * multipro.aidl.callback.ResultCallbackRegistry broadcasts to it): the binder a result callback is registered with in
 * the listener service; a result with no text is done (onSuccess), one with text is an error.
 */
public class RemoteCallback extends Binder implements IInterface {
    private final MultiProcessCallbacks.ResultCallback callback;

    public RemoteCallback(MultiProcessCallbacks.ResultCallback callback) {
        this.callback = callback;
    }

    /** A callback for one call to a remote service (VideoPlayback's): it hears onResult only. */
    public RemoteCallback() {
        this(null);
    }

    /**
     * The remote service's answer to a call: its code and response. The caller of the call
     * overrides it; here it takes nothing back (null).
     */
    protected ValueSet onResult(int code, CallResponse response) {
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public void onSuccess() {
        callback.onSuccess();
    }

    public void onError(String result) {
        callback.onError(result);
    }
}
