/*
 * Base class for a local Binder object. It registers itself under a fixed interface descriptor,
 * checks the caller's token on application transactions in onTransact, and routes every
 * transaction that Binder does not handle itself to zza, which subclasses override.
 */
package com.google.android.play.core.review.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class zzb extends Binder implements IInterface {
    public final IBinder asBinder() {
        // Returns itself because this object is the Binder, not a proxy for one.
        return this;
    }

    protected zzb(String str) {
        // After attachInterface, getInterfaceDescriptor returns this string, and
        // queryLocalInterface with the same string returns this object to callers in the same
        // process.
        attachInterface(this, decrypt_string.decrypt(new int[]{48185, 90, 86, 84, 23, 94, 86, 86, 94, 85, 92, 23, 88, 87, 93, 75, 86, 80, 93, 23, 73, 85, 88, 64, 23, 90, 86, 75, 92, 23, 80, 87, 88, 73, 73, 75, 92, 79, 80, 92, 78, 23, 73, 75, 86, 77, 86, 90, 86, 85, 23, 112, 112, 87, 120, 73, 73, 107, 92, 79, 80, 92, 78, 106, 92, 75, 79, 80, 90, 92, 122, 88, 85, 85, 91, 88, 90, 82}));
    }

    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user call transaction are handled by Binder itself.
        if (code <= 16777215) {
            // enforceInterface throws SecurityException when the parcel's token differs from this
            // descriptor, so calls made against the wrong interface stop here.
            parcel.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, parcel, reply, flags)) {
            return true;
        }
        return zza(code, parcel, reply, flags);
    }

    protected boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
