/* Stand-in for a Play Core review library class (Play Core is an AAR, not on the class path); written from the callers in this package. */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The review service: one request with the package name, its options and a callback. */
public interface zzf extends IInterface {
    void zzc(String packageName, Bundle bundle, zzh callback) throws RemoteException;
}
