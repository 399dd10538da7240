package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface (its .aidl file is not in the tree): the app-download listener that one process
 * registers with the other's DownloadReportService, with the calls its stub
 * (multipro.aidl.callback.AdEventStub) answers and EventCallbackRegistry broadcasts. Written from
 * those two; only the local stub is here (no proxy for another process).
 */
public interface AdEvent extends IInterface {
    void onIdle() throws RemoteException;

    void onProgress(long totalBytes, long currBytes, String fileName, String appName) throws RemoteException;

    void onPaused(long totalBytes, long currBytes, String fileName, String appName) throws RemoteException;

    void onFailed(long totalBytes, long currBytes, String fileName, String appName) throws RemoteException;

    void onFinished(long totalBytes, String fileName, String appName) throws RemoteException;

    void onInstalled(String fileName, String appName) throws RemoteException;

    abstract class Stub extends Binder implements AdEvent {
        public Stub() {
            attachInterface(this, AdEvent.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
