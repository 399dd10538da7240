package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface (its .aidl file is not in the tree), written from its caller (the binder-5
 * registry multipro.aidl.callback.RewardStateRegistry, which RewardDialogPresenter calls): the listener a process
 * registers under a scope; it answers the state for a play count the caller sends. Only the local
 * form is here (no proxy for another process).
 */
public interface IRewardStateListener extends IInterface {
    Bundle u(int count) throws RemoteException;
}
