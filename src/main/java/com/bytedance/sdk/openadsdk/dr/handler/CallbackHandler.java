/*
 * Passes one integer from each request to a static result listener. register gives the
 * RequestManager a factory that builds a new CallbackHandler for every request, and each one holds
 * a weak reference to the same AdSession. onExecute reads one integer field from the request JSON
 * and hands it to the listener that setCallback last stored. The listener is static and weakly
 * held, so all instances share it and it can be collected if nothing else keeps it. If no listener
 * is set, results are dropped.
 */
package com.bytedance.sdk.openadsdk.dr.handler;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class CallbackHandler extends CallbackTask<JSONObject, JSONObject> {

    /**
     * Shared by every instance and replaced on each setCallback call, so only the most recent
     * listener receives results.
     */
    private static WeakReference<ResultListener> listenerRef;
    private WeakReference<AdSession> adRef;

    private CallbackHandler(AdSession deviceStatusUtils) {
        adRef = new WeakReference<>(deviceStatusUtils);
    }

    public static void register(RequestManager manager, final AdSession deviceStatusUtils) {

        // A factory rather than a single instance, so the manager can create a new task per
        // request; every task shares the same AdSession.
        CallbackTask.Factory factory = new CallbackTask.Factory() {
            @Override
            public CallbackTask create() {
                return new CallbackHandler(deviceStatusUtils);
            }
        };

        // The method name is produced at runtime by decrypt_string.decrypt from the int array, and
        // the factory is registered under that name.
        manager.register(decrypt_string.decrypt(new int[]{
                63664,
                223,
                222,
                243,
                220,
                217,
                211,
                219,
                242,
                194,
                223,
                199,
                195,
                213,
                243,
                220,
                223,
                195,
                213,
                243,
                209,
                220,
                220,
                210,
                209,
                211,
                219
        }), factory);
    }

    @Override
    protected void onExecute(JSONObject request, RequestContext context) throws Exception {

        ResultListener listener = null;
        if (listenerRef != null) {
            listener = listenerRef.get();
        }
        // Only the reference itself is checked here, and the constructor always assigns it. A null
        // request is reported through onError instead of throwing.
        if (adRef == null || request == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        // Integer.MIN_VALUE marks a missing value
        int value = request.optInt(decrypt_string.decrypt(new int[]{
                48877,
                159,
                136,
                128,
                140,
                132,
                131,
                185,
                132,
                128,
                136
        }), Integer.MIN_VALUE);
        // optInt falls back to Integer.MIN_VALUE when the key is absent or not numeric, so a
        // request without the key ends in onError. A real value equal to Integer.MIN_VALUE cannot
        // be told apart and is also reported as an error.
        if (value == Integer.MIN_VALUE) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        if (listener != null) {
            listener.onResult(value);
        }
    }

    /**
     * The listener is held weakly, so the caller must keep its own strong reference or results are
     * skipped once it is collected. Passing null stores a reference whose get returns null, which
     * turns callbacks off.
     */
    public static void setCallback(ResultListener callback) {
        listenerRef = new WeakReference<>(callback);
    }

    @Override
    protected void onCancel() {

    }

    /**
     * Each executed request calls at most one of these two methods, and only if a listener is
     * still reachable.
     */
    public interface ResultListener {

        void onResult(int value);

        void onError();
    }
}
