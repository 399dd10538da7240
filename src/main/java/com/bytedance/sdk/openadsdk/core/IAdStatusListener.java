package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface (its .aidl file is not in the tree): the ad-status listener handed across
 * processes, with the calls its stub (multipro.aidl.callback.AdStatusStub) answers. Only the local
 * stub is here (no proxy for another process).
 */
public interface IAdStatusListener extends IInterface {
    void destroy() throws RemoteException;

    void onShow() throws RemoteException;

    void onClick() throws RemoteException;

    void onClose() throws RemoteException;

    void onComplete() throws RemoteException;

    void onError() throws RemoteException;

    void onSkip() throws RemoteException;

    void onResult(boolean result, int errorCode, String errorMsg, int eventType, String requestId) throws RemoteException;

    void onResultWithExtra(boolean result, int errorCode, Bundle extraData) throws RemoteException;

    abstract class Stub extends Binder implements IAdStatusListener {
        public Stub() {
            attachInterface(this, IAdStatusListener.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
