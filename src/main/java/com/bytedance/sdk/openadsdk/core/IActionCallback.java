package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface (its .aidl file is not in the tree): the outcome of an action run in another
 * process, with the calls its stub (multipro.aidl.callback.LifecycleStub) answers. Only the local
 * stub is here (no proxy for another process).
 */
public interface IActionCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure() throws RemoteException;

    void onSkip() throws RemoteException;

    abstract class Stub extends Binder implements IActionCallback {
        public Stub() {
            attachInterface(this, IActionCallback.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
