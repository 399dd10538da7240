/*
 * Client-side proxy around a remote IBinder. Subclasses send a call in two steps: zza() returns a
 * Parcel that already carries the interface token, the caller writes the arguments into it, and
 * zzb() sends it and then frees it. The descriptor written as the token is fixed in the
 * constructor.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class zza implements IInterface {
    private final IBinder zza;
    private final String zzb;

    protected zza(IBinder iBinder, String str) {
        this.zza = iBinder;
        this.zzb = decrypt_string.decrypt(new int[]{43728, 179, 191, 189, 254, 183, 191, 191, 183, 188, 181, 254, 177, 190, 180, 162, 191, 185, 180, 254, 160, 188, 177, 169, 254, 179, 191, 162, 181, 254, 185, 190, 177, 160, 160, 162, 181, 166, 185, 181, 167, 254, 160, 162, 191, 164, 191, 179, 191, 188, 254, 153, 153, 190, 145, 160, 160, 130, 181, 166, 185, 181, 167, 131, 181, 162, 166, 185, 179, 181});
    }

    public final IBinder asBinder() {
        return this.zza;
    }

    /**
     * The token must be the first thing in the parcel, because the receiving Binder's
     * enforceInterface reads and checks it before any argument is read.
     */
    protected final Parcel zza() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.zzb);
        return obtain;
    }

    protected final void zzb(int code, Parcel parcel) throws RemoteException {
        // Always sent as transaction 2, one-way.
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does not
            // wait for the remote side to finish.
            this.zza.transact(2, parcel, (Parcel) null, 1);
        } finally {
            // The parcel is recycled even when transact throws, so callers must not use it after
            // this call.
            parcel.recycle();
        }
    }
}
