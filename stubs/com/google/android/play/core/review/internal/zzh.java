/* Stand-in for a Play Core review library class (Play Core is an AAR, not on the class path); written from the callers in this package. */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The review service's callback: the answer as a Bundle. */
public interface zzh extends IInterface {
    void zzb(Bundle bundle) throws RemoteException;
}
