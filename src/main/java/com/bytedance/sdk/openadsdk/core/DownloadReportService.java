package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface (its .aidl file is not in the tree): the listener service one process offers the
 * other through AidlServiceManager's binders. The calls are the ones its implementations
 * (multipro.aidl.callback.CallbackRegistry and EventCallbackRegistry, over their base
 * CallbackStub) and its callers make; the local stub is CallbackStub.
 */
public interface DownloadReportService extends IInterface {
    void register(String key, RemoteAdListener callback) throws RemoteException;

    void dispatchCommand(String key, String command) throws RemoteException;

    void register(String key, AdEvent callback) throws RemoteException;

    void unregister(String key, AdEvent callback) throws RemoteException;

    void dispatchEvent(String key, String command, long totalBytes, long currBytes, String fileName, String appName) throws RemoteException;

    Bundle call(String key, String method, Bundle args) throws RemoteException;

    void register(String key, IActionCallback callback) throws RemoteException;

    void dispatch(String key, int type) throws RemoteException;

    /** A result callback of core.device.MultiProcessCallbacks, under its key. */
    void registerCallback(String key, com.bytedance.sdk.openadsdk.core.remote.RemoteCallback callback) throws RemoteException;

    /** Hands a result (null: done) to the callback under key (MultiProcessCallbacks). */
    void dispatchResult(String key, String result) throws RemoteException;

    /** A state listener under its scope (callback.RewardStateRegistry, binder 5; its call answers through it). */
    void register(String key, IRewardStateListener listener) throws RemoteException;

    /** An ad-status listener under its scope, and an event for the scope's listeners (callback.AdStatusRegistry). */
    void register(String key, IAdStatusListener listener) throws RemoteException;

    void dispatchStatus(String key, String event, Bundle bundle) throws RemoteException;
}
