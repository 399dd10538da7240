package com.welsavel.ignite.cl.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the Ignite host service's callback AIDL (the service is a host, not rebuilt). */
public interface IIgniteServiceCallback extends IInterface {
    void onStart(String taskId) throws RemoteException;

    void onScheduled(String taskId) throws RemoteException;

    void onProgress(String taskId) throws RemoteException;

    void onSuccess(String result) throws RemoteException;

    void onError(String errorDescription) throws RemoteException;

    abstract class Stub extends Binder implements IIgniteServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
