/*
 * Forwards success, failure and skip results that arrive through a Binder stub to a local
 * AdActionLauncher.ActionCallback on the main thread. Each callback first logs on the calling
 * thread, then posts a Runnable that checks the listener when it runs. The handler is created once
 * at construction and, unlike in the other stubs here, is never cleared or rebuilt.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.IActionCallback;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.common.decrypt_string;

public class LifecycleStub extends IActionCallback.Stub {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never reassigned after construction, so the null checks in the Runnables only matter when
     * null was passed in.
     */
    private AdActionLauncher.ActionCallback listener;

    public LifecycleStub(AdActionLauncher.ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Logger.debug(decrypt_string.decrypt(new int[]{27321, 250, 214, 212, 212, 214, 215, 253, 208, 216, 213, 214, 222, 245,
                208, 202, 205, 220, 215, 220, 203, 240, 212, 201, 213}),
                decrypt_string.decrypt(new int[]{17253, 38, 10, 8, 8, 10, 11, 33, 12, 4, 9, 10, 2, 41, 12, 22, 17, 0,
                11, 0, 23, 44, 8, 21, 9, 95, 69, 10, 11, 33, 12, 4, 9, 10, 2, 39, 17, 11, 60, 0, 22}));
        // Logging happens before posting, so the log line appears even when the listener is null;
        // onFailure and onSkip follow the same order.
        post(new Runnable() {
            @Override
            public void run() {
                if (LifecycleStub.this.listener != null) {
                    LifecycleStub.this.listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void onFailure() throws RemoteException {
        Logger.debug(decrypt_string.decrypt(new int[]{58131, 80, 124, 126, 126, 124, 125, 87, 122, 114, 127, 124, 116, 95, 122,
                96, 103, 118, 125, 118, 97, 90, 126, 99, 127}),
                decrypt_string.decrypt(new int[]{33332, 119, 91, 89, 89, 91, 90, 112, 93, 85, 88, 91, 83, 120, 93, 71,
                64, 81, 90, 81, 70, 125, 89, 68, 88, 14, 20, 91, 90, 112, 93, 85, 88, 91, 83, 118, 64, 90, 122, 91}));
        post(new Runnable() {
            @Override
            public void run() {
                if (LifecycleStub.this.listener != null) {
                    // The failure result carries no details; only the callback itself is
                    // forwarded.
                    LifecycleStub.this.listener.onFailure();
                }
            }
        });
    }

    @Override
    public void onSkip() throws RemoteException {
        Logger.debug(decrypt_string.decrypt(new int[]{34482, 241, 221, 223, 223, 221, 220, 246, 219, 211, 222, 221, 213, 254,
                219, 193, 198, 215, 220, 215, 192, 251, 223, 194, 222}),
                decrypt_string.decrypt(new int[]{3992, 219, 247, 245, 245, 247, 246, 220, 241, 249, 244, 247, 255, 212,
                241, 235, 236, 253, 246, 253, 234, 209, 245, 232, 244, 162, 184, 247, 246, 220, 241, 249, 244, 247, 255,
                219, 249, 246, 251, 253, 244}));
        post(new Runnable() {
            @Override
            public void run() {
                if (LifecycleStub.this.listener != null) {
                    LifecycleStub.this.listener.onSkip();
                }
            }
        });
    }

    /**
     * Uses the field directly, because nothing in this class ever sets the handler to null.
     */
    private void post(Runnable runnable) {
        this.handler.post(runnable);
    }

}
