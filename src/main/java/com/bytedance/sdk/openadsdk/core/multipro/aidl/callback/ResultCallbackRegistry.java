/*
 * Delivers a one-shot success or error outcome, across processes, to a listener registered under a
 * scope. registerCallback stores a fresh one-listener RemoteCallbackList per scope. dispatchResult
 * removes that list, calls each live listener once and then kills the list, so each registration
 * is answered at most once. The plain HashMap is guarded by locking on the map itself, and only
 * the map operations run under that lock.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.remote.RemoteCallback;
import com.common.decrypt_string;

import java.util.HashMap;

public class ResultCallbackRegistry extends CallbackStub {

    private static volatile ResultCallbackRegistry f = null;

    private static HashMap<String, RemoteCallbackList<RemoteCallback>> u = new HashMap();

    public static ResultCallbackRegistry f() {
        if (f == null) {
            synchronized (ResultCallbackRegistry.class) {
                if (f == null) {
                    f = new ResultCallbackRegistry();
                }
            }
        }
        return f;
    }

    @Override
    public void registerCallback(String scope, RemoteCallback listener) throws RemoteException {
        // A null listener is ignored and leaves any list already stored for the scope in place.
        if (listener == null) {
            return;
        }
        Logger.d(decrypt_string.decrypt(new int[]{62907, 246, 206, 215, 207, 210, 235, 201, 212, 216, 222, 200, 200}), decrypt_string.decrypt(new int[]{27688, 107, 71, 69, 69, 71, 70, 120, 77, 90, 69, 65, 91, 91, 65, 71, 70, 100, 65, 91, 92, 77, 70, 77, 90, 101, 73, 70, 73, 79, 77, 90, 97, 69, 88, 68, 8, 90, 77, 79, 65, 91, 92, 77, 90, 120, 77, 90, 69, 65, 91, 91, 65, 71, 70, 100, 65, 91, 92, 77, 70, 77, 90}));
        RemoteCallbackList<RemoteCallback> actionListenerRemoteCallbackList = new RemoteCallbackList<>();
        actionListenerRemoteCallbackList.register(listener);
        synchronized (u) {
            // Replaces any earlier list for the same scope without killing it.
            u.put(scope, actionListenerRemoteCallbackList);
        }
    }

    @Override
    public void dispatchResult(String scope, String action) throws RemoteException {
        String prefix = decrypt_string.decrypt(new int[]{57942, 102, 102, 102, 102, 102, 118, 21, 57, 59, 59, 57, 56, 6, 51, 36, 59, 63, 37, 37, 63, 57, 56, 26, 63, 37, 34, 51, 56, 51, 36, 27, 55, 56, 55, 49, 51, 36, 31, 59, 38, 58, 118, 52, 36, 57, 55, 50, 53, 55, 37, 34, 18, 63, 55, 58, 57, 49, 26, 63, 37, 34, 51, 56, 51, 36, 108, 118, 102, 102, 102, 102, 102});
        // String.valueOf turns a null scope into the text null for the log line instead of
        // throwing.
        String scopeText = String.valueOf(scope);
        String separator = decrypt_string.decrypt(new int[]{52227, 47, 35});
        String result = prefix + scopeText + separator + action;
        String TAG = decrypt_string.decrypt(new int[]{37727, 18, 42, 51, 43, 54, 15, 45, 48, 60, 58, 44, 44});
        Logger.d(TAG, result);
        RemoteCallbackList<RemoteCallback> callback;
        synchronized (u) {
            // Taking the list out under the lock hands it to this call alone, so the broadcast
            // below can run unlocked without a second beginBroadcast on the same list. A repeated
            // dispatch for the same scope finds null and returns.
            callback = u.remove(scope);
        }
        if (callback == null) {
            return;
        }
        int N = callback.beginBroadcast();
        for (int i = 0; i < N; i++) {
            RemoteCallback actionListener = callback.getBroadcastItem(i);
            if (actionListener != null) {
                String msg = decrypt_string.decrypt(new int[]{12870, 5, 41, 43, 43, 41, 40, 22, 35, 52, 43, 47, 53, 53, 47, 41, 40, 10, 47, 53, 50, 35, 40, 35, 52, 11, 39, 40, 39, 33, 35, 52, 15, 43, 54, 42, 102, 36, 52, 41, 39, 34, 37, 39, 53, 50, 2, 47, 39, 42, 41, 33, 10, 47, 53, 50, 35, 40, 35, 52, 124, 102});
                Logger.d(TAG, msg + scope + separator + action);

                // A null action means success. Any non-null text is passed on as the error, so
                // even an empty string reports an error.
                if (action == null) {
                    actionListener.onSuccess();
                } else {
                    actionListener.onError(action);
                }

            }
        }
        callback.finishBroadcast();
        // kill unregisters the listeners for good; the list is no longer reachable from the map.
        callback.kill();
    }
}
