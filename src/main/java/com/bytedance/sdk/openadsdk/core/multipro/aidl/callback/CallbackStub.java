/*
 * Gives the SDK's callback registries a shared Binder base that is its own DownloadReportService.
 * The constructor tags the binder with the interface's class name, and asInterface looks that name
 * up through queryLocalInterface, so a registry handed out by AidlServiceManager.getBinder can be
 * turned back into the service. Subclasses such as ResultCallbackRegistry and AdStatusRegistry
 * override only the register and dispatch pair they handle.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.openadsdk.core.IActionCallback;
import com.bytedance.sdk.openadsdk.core.RemoteAdListener;

/**
 * The local stub of DownloadReportService: each registry overrides the calls it serves, the
 * others do nothing (a call nobody serves answers null). asInterface answers the service behind a
 * binder of this process, and null for any other binder (there is no proxy to another process).
 */
public abstract class CallbackStub extends Binder implements DownloadReportService {
    public CallbackStub() {
        // Without this descriptor, queryLocalInterface would find nothing, and asInterface would
        // answer null even for a registry of this process.
        attachInterface(this, DownloadReportService.class.getName());
    }

    public static DownloadReportService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DownloadReportService.class.getName());
        // A local interface attached under the same name that is not a DownloadReportService also
        // yields null rather than a failed cast.
        return local instanceof DownloadReportService ? (DownloadReportService) local : null;
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so asBinder and AidlServiceManager.getBinder hand out the
        // same object.
        return this;
    }

    /**
     * The empty bodies from here on are defaults. For example, AdStatusRegistry overrides only the
     * IAdStatusListener register and dispatchStatus, so a RemoteAdListener registered with it is
     * dropped.
     */
    @Override
    public void register(String key, RemoteAdListener callback) throws RemoteException {
    }

    @Override
    public void dispatchCommand(String key, String command) throws RemoteException {
    }

    @Override
    public void register(String key, AdEvent callback) throws RemoteException {
    }

    @Override
    public void unregister(String key, AdEvent callback) throws RemoteException {
    }

    @Override
    public void dispatchEvent(String key, String command, long totalBytes, long currBytes, String fileName, String appName) throws RemoteException {
    }

    @Override
    public Bundle call(String key, String method, Bundle args) throws RemoteException {
        // Callers of call must expect a null Bundle from any registry that does not override it.
        return null;
    }

    @Override
    public void register(String key, IActionCallback callback) throws RemoteException {
    }

    @Override
    public void dispatch(String key, int type) throws RemoteException {
    }

    @Override
    public void registerCallback(String key, com.bytedance.sdk.openadsdk.core.remote.RemoteCallback callback) throws RemoteException {
    }

    @Override
    public void dispatchResult(String key, String result) throws RemoteException {
    }

    @Override
    public void register(String key, com.bytedance.sdk.openadsdk.core.IRewardStateListener listener) throws RemoteException {
    }

    @Override
    public void register(String key, com.bytedance.sdk.openadsdk.core.IAdStatusListener listener) throws RemoteException {
    }

    @Override
    public void dispatchStatus(String key, String event, Bundle bundle) throws RemoteException {
    }
}
