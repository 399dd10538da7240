package com.welsavel.ignite.cl.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the Ignite host service's API AIDL (the service is a host, not rebuilt). */
public interface IIgniteServiceAPI extends IInterface {
    String DESCRIPTOR = "com.welsavel.ignite.cl.aidl.IIgniteServiceAPI";

    String version() throws RemoteException;

    void getProperty(String name, Bundle params, Bundle extras, IIgniteServiceCallback callback) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IIgniteServiceAPI {
        /** The service's API when its binder lives in this process, else null. */
        public static IIgniteServiceAPI asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIgniteServiceAPI ? (IIgniteServiceAPI) local : null;
        }
    }
}
