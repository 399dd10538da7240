/*
 * Lets another process query reward state from a listener registered per scope and get a Bundle
 * back synchronously. register stores a one-listener RemoteCallbackList under the scope in a
 * static synchronized map. call forwards to z, which broadcasts under the instance lock, keeps the
 * Bundle the listener returns, and for the terminal event removes and kills the list. Errors never
 * reach the caller; it receives whatever result was gathered so far, which is an empty Bundle when
 * nothing answered.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.IRewardStateListener;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RewardStateRegistry extends CallbackStub {

    private static volatile RewardStateRegistry f = null;

    private static final Map<String, RemoteCallbackList<IRewardStateListener>> u = Collections.synchronizedMap(new HashMap());

    public static RewardStateRegistry f() {
        if (f == null) {
            synchronized (RewardStateRegistry.class) {
                if (f == null) {
                    f = new RewardStateRegistry();
                }
            }
        }
        return f;
    }

    @Override
    public void register(String scope, IRewardStateListener listener) throws RemoteException {
        RemoteCallbackList<IRewardStateListener> actionListenerRemoteCallbackList = new RemoteCallbackList<>();
        actionListenerRemoteCallbackList.register(listener);
        // Replaces any list already stored for the scope, and the old list is not killed.
        u.put(scope, actionListenerRemoteCallbackList);
    }

    @Override
    public Bundle call(String scope, String event, Bundle bundle) throws RemoteException {
        return z(scope, event, bundle);
    }

    private Bundle z(String scope, String event, Bundle bundle) {
        synchronized (this) {
            // Created up front so that early returns and caught failures hand back an empty Bundle
            // rather than nothing.
            Bundle result = new Bundle();

            try {
                if (u == null) {
                    return result;
                } else {
                    RemoteCallbackList<IRewardStateListener> callback;
                    if (decrypt_string.decrypt(new int[]{41804, 62, 41, 47, 53, 47, 32, 41, 30, 41, 63}).equals(event)) {
                        // Removing the list on the terminal event means later calls for this scope
                        // return an empty Bundle.
                        callback = u.remove(scope);
                    } else {
                        callback = u.get(scope);
                    }

                    if (callback == null) {
                        return result;
                    } else {
                        int i = callback.beginBroadcast();
                        // RemoteCallbackList遍历观察者
                        for (int j = 0; j < i; j++) {
                            try {
                                IRewardStateListener bundleListener = callback.getBroadcastItem(j);
                                if (bundleListener != null) {
                                    if (decrypt_string.decrypt(new int[]{32437, 210, 208, 193, 229, 217, 212, 204, 244, 210, 212, 220, 219, 246, 218, 219, 209, 220, 193, 220, 218, 219}).equals(event)) {
                                        // Only the matching event queries the listener, passing an
                                        // int read from the bundle (0 when the key is missing).
                                        // The returned Bundle replaces result, so if several live
                                        // listeners answer, the last one's answer wins. Other
                                        // events broadcast without calling anything.
                                        result = bundleListener.u(bundle.getInt(decrypt_string.decrypt(new int[]{3676, 63, 61, 48, 48, 62, 61, 63, 55, 3, 57, 36, 40, 46, 61, 3, 55, 57, 37, 3, 50, 57, 36, 40, 3, 44, 48, 61, 37, 3, 61, 59, 61, 53, 50, 3, 63, 51, 41, 50, 40})));
                                    }
                                }
                            } catch (Throwable th) {
                                // a failing listener does not stop the broadcast
                            }
                        }
                        // Must pair with beginBroadcast; the instance lock keeps two calls from
                        // overlapping broadcasts on one list.
                        callback.finishBroadcast();

                        if (decrypt_string.decrypt(new int[]{54998, 164, 179, 181, 175, 181, 186, 179, 132, 179, 165}).equals(event)) {
                            // kill drops every listener from this list, and only after the event
                            // matched here.
                            callback.kill();
                        }
                    }
                }
            } catch (Throwable th) {
                // errors are ignored; the result collected so far is returned
            }

            return result;
        }
    }
}
