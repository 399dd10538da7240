package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface (its .aidl file is not in the tree): the video ad listener another process
 * registers, with the calls multipro.aidl.callback.CallbackRegistry broadcasts. Only the local
 * stub is here (no proxy for another process).
 */
public interface RemoteAdListener extends IInterface {
    void onAdShow() throws RemoteException;

    void onAdClick() throws RemoteException;

    void onAdClose() throws RemoteException;

    void onVideoComplete() throws RemoteException;

    void onVideoSkip() throws RemoteException;

    void onRelease() throws RemoteException;

    abstract class Stub extends Binder implements RemoteAdListener {
        public Stub() {
            attachInterface(this, RemoteAdListener.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
