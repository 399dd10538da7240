/*
 * Routes ad status events from a caller in another process to listeners registered per scope
 * string, held in RemoteCallbackList instances so binder listeners whose process dies are dropped.
 * register stores a one-listener list under the scope, and dispatchStatus hands off to z, which
 * picks that list and broadcasts the event by matching the event string against fixed constants.
 * For the terminal event z removes and kills the lists. The registry is a lazily created
 * singleton, while the scope map is static. Broadcasts are serialized on the instance lock because
 * a RemoteCallbackList allows only one beginBroadcast at a time.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.IAdStatusListener;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdStatusRegistry extends CallbackStub {
    /**
     * Double-checked singleton: volatile ensures a thread that sees f as non-null also sees a
     * fully constructed instance.
     */
    private static volatile AdStatusRegistry f;

    /**
     * Maps each scope to its listener list. The synchronized wrapper makes a single put, get or
     * remove atomic, and z additionally holds the instance lock across its lookup and broadcast.
     */
    private static Map<String, RemoteCallbackList<IAdStatusListener>> u = Collections.synchronizedMap(new HashMap());

    public static AdStatusRegistry f() {
        if (f == null) {
            synchronized (AdStatusRegistry.class) {
                if (f == null) {
                    f = new AdStatusRegistry();
                }
            }
        }
        return f;
    }

    @Override
    public synchronized void register(String scope, IAdStatusListener listener) throws RemoteException {
        // Each call builds a fresh list holding only this listener and replaces any list already
        // stored for the scope. Registering scope "a" twice leaves only the second listener
        // reachable, and the replaced list is not killed.
        RemoteCallbackList<IAdStatusListener> actionListenerRemoteCallbackList = new RemoteCallbackList<>();
        actionListenerRemoteCallbackList.register(listener);
        u.put(scope, actionListenerRemoteCallbackList);
    }

    @Override
    public void dispatchStatus(String scope, String event, Bundle bundle) throws RemoteException {
        z(scope, event, bundle);
    }

    private void z(String scope, String event, Bundle bundle) {
        synchronized (this) {
            try {
                if (u == null) {
                    return;
                } else {
                    RemoteCallbackList<IAdStatusListener> callback, sdkcallback = null;
                    // The terminal event removes two entries: the scope's own list and the list
                    // stored under AdMaterialInfo.appendSuffix(scope). For every other event sdkcallback stays null, and
                    // the scope's list is only looked up, not removed.
                    if (decrypt_string.decrypt(new int[]{53546, 88, 79, 73, 83, 73, 70, 79, 120, 79, 89}).equals(event)) {
                        // Removing before broadcasting means a later event for this scope finds no
                        // list and calls nothing.
                        callback = this.u.remove(scope);
                        sdkcallback = this.u.remove(AdMaterialInfo.appendSuffix(scope));
                    } else {
                        callback = this.u.get(scope);
                    }
                    if (callback != null) {
                        // beginBroadcast returns the number of live listeners, normally 0 or 1
                        // here because register stores one listener per list; it must be matched
                        // by finishBroadcast below.
                        int i = callback.beginBroadcast();
                        for (int j = 0; j < i; j++) {
                            try {
                                IAdStatusListener resultListener = callback.getBroadcastItem(j);
                                if (resultListener != null) {
                                    // The event string is compared against each constant in turn,
                                    // and the first match picks the callback; an event matching
                                    // none calls nothing for that listener.
                                    if (decrypt_string.decrypt(new int[]{22954, 197, 196, 235, 206, 249, 194, 197, 221}).equals(event)) {
                                        resultListener.onShow();
                                    } else if (decrypt_string.decrypt(new int[]{49632, 143, 142, 161, 132, 163, 140, 143, 147, 133}).equals(event)) {
                                        resultListener.onClose();
                                    } else if (decrypt_string.decrypt(new int[]{4930, 45, 44, 20, 43, 38, 39, 45, 1, 45, 47, 50, 46, 39, 54, 39}).equals(event)) {
                                        resultListener.onComplete();
                                    } else if (decrypt_string.decrypt(new int[]{63195, 180, 181, 141, 178, 191, 190, 180, 158, 169, 169, 180, 169}).equals(event)) {
                                        resultListener.onError();
                                    } else if (decrypt_string.decrypt(new int[]{18076, 243, 242, 221, 248, 202, 245, 248, 249, 243, 222, 253, 238, 223, 240, 245, 255, 247}).equals(event)) {
                                        resultListener.onClick();
                                    } else if (decrypt_string.decrypt(new int[]{24666, 53, 52, 8, 63, 45, 59, 40, 62, 12, 63, 40, 51, 60, 35}).equals(event)) {
                                        // Result events carry their values in the bundle, which
                                        // the helpers below unpack before calling the listener.
                                        u(resultListener, bundle);
                                    } else if (decrypt_string.decrypt(new int[]{8863, 240, 241, 205, 250, 232, 254, 237, 251, 222, 237, 237, 246, 233, 250, 251}).equals(event)) {
                                        f(resultListener, bundle);
                                    } else if (decrypt_string.decrypt(new int[]{59097, 182, 183, 138, 178, 176, 169, 169, 188, 189, 143, 176, 189, 188, 182}).equals(event)) {
                                        resultListener.onSkip();
                                    } else if (decrypt_string.decrypt(new int[]{61173, 135, 144, 150, 140, 150, 153, 144, 167, 144, 134}).equals(event)) {
                                        resultListener.destroy();
                                    }
                                }
                            } catch (Throwable th) {
                                // A listener that throws is logged with the event, and the loop
                                // moves on to the next index.
                                Logger.error(decrypt_string.decrypt(new int[]{14926, 3, 59, 34, 58, 39, 30, 60, 33, 45, 43, 61, 61}), new StringBuilder().append(decrypt_string.decrypt(new int[]{10180, 182, 161, 179, 165, 182, 160, 245, 228, 227})).append(event).append(decrypt_string.decrypt(new int[]{49996, 107, 108, 108, 56, 36, 62, 35, 59, 63, 108, 9, 52, 47, 41, 60, 56, 37, 35, 34, 108, 118})).toString(), th);
                            }
                        }
                        // Ends the broadcast started above; skipping it would make the next
                        // beginBroadcast on this list fail.
                        callback.finishBroadcast();
                        if (decrypt_string.decrypt(new int[]{25209, 11, 28, 26, 0, 26, 21, 28, 43, 28, 10}).equals(event)) {
                            // kill unregisters every listener, so later register calls on this
                            // list are refused; it runs only for the event matched here.
                            callback.kill();
                        }
                    }
                    // The second list exists only for the terminal event, and its listeners only
                    // receive destroy().
                    if (sdkcallback != null) {
                        int i = sdkcallback.beginBroadcast();
                        for (int j = 0; j < i; j++) {
                            try {
                                IAdStatusListener resultListener = sdkcallback.getBroadcastItem(j);
                                if (resultListener != null && decrypt_string.decrypt(new int[]{6433, 83, 68, 66, 88, 66, 77, 68, 115, 68, 82}).equals(event)) {
                                    resultListener.destroy();
                                }
                            } catch (Throwable th) {
                                // a failing listener does not stop the broadcast
                            }
                        }
                        sdkcallback.finishBroadcast();
                        if (decrypt_string.decrypt(new int[]{26117, 119, 96, 102, 124, 102, 105, 96, 87, 96, 118}).equals(event)) {
                            sdkcallback.kill();
                        }
                    }
                }
            } catch (Throwable error) {
                // Any failure outside the per-listener catches is logged with the event, and the
                // method returns normally, so the remote caller sees no exception.
                Logger.error(decrypt_string.decrypt(new int[]{29838, 195, 251, 226, 250, 231, 222, 252, 225, 237, 235, 253, 253}), new StringBuilder().append(decrypt_string.decrypt(new int[]{7160, 138, 157, 143, 153, 138, 156, 202, 216, 223})).append(event).append(decrypt_string.decrypt(new int[]{40851, 180, 179, 179, 231, 251, 225, 252, 228, 224, 179, 214, 235, 240, 246, 227, 231, 250, 252, 253, 179, 169})).toString(), error);
            }
        }
    }

    /**
     * Reads the result fields from the bundle and forwards them to onResult. Missing keys come
     * back as false or 0 from getBoolean and getInt, and null strings are replaced by one fixed
     * default before the call. A null bundle throws here, and the per-listener catch in z logs it.
     */
    private void u(IAdStatusListener resultListener, Bundle bundle) throws RemoteException {
        boolean success = bundle.getBoolean(decrypt_string.decrypt(new int[]{3668, 55, 53, 56, 56, 54, 53, 55, 63, 11, 49, 44, 32, 38, 53, 11, 63, 49, 45, 11, 38, 49, 35, 53, 38, 48, 11, 34, 53, 56, 61, 48}));
        int errorCode = bundle.getInt(decrypt_string.decrypt(new int[]{42372, 231, 229, 232, 232, 230, 229, 231, 239, 219, 225, 252, 240, 246, 229, 219, 239, 225, 253, 219, 246, 225, 243, 229, 246, 224, 219, 229, 233, 235, 241, 234, 240}));
        String errorMsg = bundle.getString(decrypt_string.decrypt(new int[]{9097, 234, 232, 229, 229, 235, 232, 234, 226, 214, 236, 241, 253, 251, 232, 214, 226, 236, 240, 214, 251, 236, 254, 232, 251, 237, 214, 231, 232, 228, 236}));
        int accountId = bundle.getInt(decrypt_string.decrypt(new int[]{49622, 181, 183, 186, 186, 180, 183, 181, 189, 137, 179, 174, 162, 164, 183, 137, 189, 179, 175, 137, 179, 164, 164, 185, 164, 137, 181, 185, 178, 179}));
        String userToken = bundle.getString(decrypt_string.decrypt(new int[]{26186, 41, 43, 38, 38, 40, 43, 41, 33, 21, 47, 50, 62, 56, 43, 21, 33, 47, 51, 21, 47, 56, 56, 37, 56, 21, 39, 57, 45}));
        String defaultValue = decrypt_string.decrypt(new int[]{12663});
        if (errorMsg == null) errorMsg = defaultValue;
        if (userToken == null) userToken = defaultValue;
        resultListener.onResult(success, errorCode, errorMsg, accountId, userToken);
    }

    /**
     * Reads the success flag and the lock tag, lets DeviceStatusUtils.buildAdBundle derive the
     * extra bundle from the tag and the incoming bundle, and forwards all three values to
     * onResultWithExtra.
     */
    private void f(IAdStatusListener resultListener, Bundle bundle) throws RemoteException {
        boolean success = bundle.getBoolean(decrypt_string.decrypt(new int[]{15913, 74, 72, 69, 69, 75, 72, 74, 66, 118, 76, 81, 93, 91, 72, 118, 66, 76, 80, 118, 91, 76, 94, 72, 91, 77, 118, 95, 72, 69, 64, 77}));
        int lockTag = bundle.getInt(decrypt_string.decrypt(new int[]{4704, 3, 1, 12, 12, 2, 1, 3, 11, 63, 5, 24, 20, 18, 1, 63, 11, 5, 25, 63, 18, 5, 23, 1, 18, 4, 63, 20, 25, 16, 5}));
        Bundle resultAdBundle = DeviceStatusUtils.buildAdBundle(lockTag, bundle);
        resultListener.onResultWithExtra(success, lockTag, resultAdBundle);
    }
}
