package com.bytedance.sdk.openadsdk.core.multipro.aidl;

import android.content.Context;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackRegistry;

/**
 * The binder pool the SDK's processes share their listener services through: getBinder(code)
 * answers the service for a code. Its callers use code 3 for the app-download events
 * (EventCallbackRegistry, which they read with EventCallbackRegistry.asInterface). The pool
 * service that would hand the binders to another process is not in the tree, so this answers the
 * services of this process (3 the download events, 4 MultiProcessCallbacks' result callbacks,
 * callback.ResultCallbackRegistry, 5 the reward dialog's state calls, callback.RewardStateRegistry), and null for a code no service
 * in the tree serves (2).
 */
public class AidlServiceManager {
    private static volatile AidlServiceManager instance;

    /** The context is what a pool bound to another process would connect with; here it is not needed. */
    public static AidlServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AidlServiceManager.class) {
                if (instance == null) {
                    instance = new AidlServiceManager();
                }
            }
        }
        return instance;
    }

    public IBinder getBinder(int code) {
        switch (code) {
            case 3:
                return EventCallbackRegistry.getInstance();
            case 4:
                return com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.ResultCallbackRegistry.f();
            case 5:
                return com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.RewardStateRegistry.f();
            default:
                return null;
        }
    }
}
