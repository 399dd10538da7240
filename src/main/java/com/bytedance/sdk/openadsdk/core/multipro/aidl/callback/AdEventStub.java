/*
 * Receives download and install event callbacks through a Binder stub and replays each one on the
 * main thread to a local AdEventListener. Each callback returns at once when the listener is null.
 * Otherwise it posts a Runnable that rereads the volatile listener field when it runs, so a
 * release() between posting and running drops the event. release clears both listener and handler,
 * and getHandler recreates the handler lazily if a callback still arrives afterwards.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.common.decrypt_string;

public class AdEventStub extends AdEvent.Stub {

    /**
     * release sets this to null and getHandler rebuilds it, so callbacks go through getHandler
     * rather than this field.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that the null written by release is visible to Runnables running later on the
     * main thread.
     */
    private volatile AdEventListener listener;

    public AdEventStub(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onIdle() throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                public void run() {
                    // Rereads the field instead of capturing it at post time, so a release before
                    // this runs suppresses the event.
                    AdEventListener currentListener = AdEventStub.this.listener;
                    if (AdEventStub.this.isListenerAvailable(currentListener)) {
                        currentListener.onIdle();
                    }
                }
            });
        }
    }

    @Override
    public void onProgress(final long duration, final long infoType, final String extraValue, final String extras) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                public void run() {
                    AdEventListener currentListener = AdEventStub.this.listener;
                    if (AdEventStub.this.isListenerAvailable(currentListener)) {
                        currentListener.onDownloadActive(duration, infoType, extraValue, extras);
                    }
                }
            });
        }
    }

    @Override
    public void onPaused(final long duration, final long infoType, final String extraValue, final String extras) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                public void run() {
                    AdEventListener currentListener = AdEventStub.this.listener;
                    if (AdEventStub.this.isListenerAvailable(currentListener)) {
                        currentListener.onDownloadPaused(duration, infoType, extraValue, extras);
                    }
                }
            });
        }
    }

    @Override
    public void onFailed(final long duration, final long infoType, final String extraValue, final String extras) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                public void run() {
                    AdEventListener currentListener = AdEventStub.this.listener;
                    if (AdEventStub.this.isListenerAvailable(currentListener)) {
                        currentListener.onDownloadFailed(duration, infoType, extraValue, extras);
                    }
                }
            });
        }
    }

    @Override
    public void onFinished(final long duration, final String fileName, final String appName) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                public void run() {
                    AdEventListener currentListener = AdEventStub.this.listener;
                    if (AdEventStub.this.isListenerAvailable(currentListener)) {
                        currentListener.onDownloadFinished(duration, fileName, appName);
                    }
                }
            });
        }
    }

    @Override
    public void onInstalled(final String provider, final String extra) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                public void run() {
                    AdEventListener currentListener = AdEventStub.this.listener;
                    if (AdEventStub.this.isListenerAvailable(currentListener)) {
                        // Null arguments are replaced with a fallback value before forwarding.
                        String fallback = decrypt_string.decrypt(new int[]{53072});
                        currentListener.onInstalled(provider == null ? fallback : provider, extra == null ? fallback : extra);
                    }
                }
            });
        }
    }

    /**
     * Only a null check; every posted Runnable applies it to the value it just read.
     */
    private boolean isListenerAvailable(AdEventListener target) {
        return target != null;
    }

    /**
     * After this, Runnables already posted find a null listener and do nothing, and later
     * callbacks return early without posting.
     */
    public void release() {
        this.listener = null;
        this.handler = null;
    }

    /**
     * Lazily creates a main-looper handler again if release cleared it.
     */
    private Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        return this.handler;
    }
}
