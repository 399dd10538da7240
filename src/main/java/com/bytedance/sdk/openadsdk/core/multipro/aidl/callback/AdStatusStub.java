/*
 * Bridges status callbacks that arrive through a Binder stub to a local AdStatusListener,
 * forwarding each one on the main thread. Unlike the event stub, every callback posts
 * unconditionally and the null check happens inside the Runnable, which reads the listener field
 * at run time. destroy clears the listener and handler, so later Runnables find no listener, while
 * getHandler rebuilds the handler for any late call. onResultWithExtra adds a version gate and
 * tolerates listeners that lack that method.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.nativead.listener.AdStatusListener;
import com.bytedance.sdk.openadsdk.core.IAdStatusListener;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.common.decrypt_string;

public class AdStatusStub extends IAdStatusListener.Stub {

    /**
     * Set in the constructor and cleared only by destroy.
     */
    private AdStatusListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AdStatusStub(AdStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Runnables already queued still run after this, but they find a null listener and do nothing.
     */
    @Override
    public void destroy() throws RemoteException {
        this.listener = null;
        this.handler = null;
    }

    @Override
    public void onShow() throws RemoteException {
        // Posts even when the listener is already null; the Runnable then does nothing, and every
        // other simple callback below works the same way.
        getHandler().post(new Runnable() {

            public void run() {
                AdStatusListener currentListener = AdStatusStub.this.listener;
                if (currentListener != null) {
                    currentListener.onShow();
                }
            }
        });
    }

    @Override
    public void onClick() throws RemoteException {
        getHandler().post(new Runnable() {
            public void run() {
                AdStatusListener currentListener = AdStatusStub.this.listener;
                if (currentListener != null) {
                    currentListener.onClick();
                }
            }
        });
    }

    @Override
    public void onClose() throws RemoteException {
        getHandler().post(new Runnable() {
            public void run() {
                AdStatusListener currentListener = AdStatusStub.this.listener;
                if (currentListener != null) {
                    currentListener.onClose();
                }
            }
        });
    }

    @Override
    public void onComplete() throws RemoteException {
        getHandler().post(new Runnable() {
            public void run() {
                AdStatusListener currentListener = AdStatusStub.this.listener;
                if (currentListener != null) {
                    currentListener.onComplete();
                }
            }
        });
    }

    @Override
    public void onError() throws RemoteException {
        getHandler().post(new Runnable() {
            public void run() {
                AdStatusListener currentListener = AdStatusStub.this.listener;
                if (currentListener != null) {
                    currentListener.onError();
                }
            }
        });
    }

    @Override
    public void onSkip() throws RemoteException {
        getHandler().post(new Runnable() {
            public void run() {
                AdStatusListener currentListener = AdStatusStub.this.listener;
                if (currentListener != null) {
                    currentListener.onSkip();
                }
            }
        });
    }

    @Override
    public void onResult(final boolean result, final int errorCode, final String errorMsg, final int eventType, final String requestId) throws RemoteException {
        getHandler().post(new Runnable() {
            public void run() {
                AdStatusListener currentListener = AdStatusStub.this.listener;
                if (currentListener != null) {
                    currentListener.onResult(result, errorCode, errorMsg, eventType, requestId);
                }
            }
        });
    }

    /**
     * Needed because destroy sets the handler to null; a callback arriving later gets a fresh
     * main-looper handler rather than dereferencing null.
     */
    private Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        return this.handler;
    }

    @Override
    public void onResultWithExtra(final boolean result, final int errorCode, final Bundle extraData) {
        getHandler().post(new Runnable() {
            public void run() {
                AdStatusListener currentListener = AdStatusStub.this.listener;
                // The extra-data callback is only delivered when SdkConfig.versionCode is at least
                // 4400; e.g. 4300 drops it silently even when a listener is present.
                if (currentListener != null && SdkConfig.versionCode >= 4400) {
                    try {
                        currentListener.onResultWithExtra(result, errorCode, extraData);
                    } catch (AbstractMethodError e) {
                        Log.e(decrypt_string.decrypt(new int[]{39154, 160, 151, 133, 147, 128, 150, 164, 155, 150, 151,
                                157, 190, 155, 129, 134, 151, 156, 151, 128, 187, 159, 130, 158}),
                                decrypt_string.decrypt(new int[]{23216, 223, 222, 226, 213, 199, 209, 194, 212, 241,
                                194, 194, 217, 198, 213, 212, 144, 81306, 65838, 76032, 107953}));
                    }
                }
            }
        });
    }
}
