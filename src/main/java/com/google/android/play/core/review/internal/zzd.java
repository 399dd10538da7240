/*
 * Proxy for the zzf interface. zzc writes a string, a Bundle and a callback binder into a parcel
 * that starts with the interface token, and sends it as a one-way transaction through zza's
 * helpers.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public final class zzd extends zza implements zzf {
    zzd(IBinder iBinder) {
        super(iBinder, decrypt_string.decrypt(new int[]{48613, 134, 138, 136, 203, 130, 138, 138, 130, 137, 128, 203, 132, 139, 129, 151, 138, 140, 129, 203, 149, 137, 132, 156, 203, 134, 138, 151, 128, 203, 140, 139, 132, 149, 149, 151, 128, 147, 140, 128, 146, 203, 149, 151, 138, 145, 138, 134, 138, 137, 203, 172, 172, 139, 164, 149, 149, 183, 128, 147, 140, 128, 146, 182, 128, 151, 147, 140, 134, 128}));
    }

    public final void zzc(String str, Bundle bundle, zzh callback) throws RemoteException {
        // The remote side reads in the order written here: token, string, bundle, then callback.
        // Reordering these writes breaks the unmarshalling.
        Parcel obtainRequestParcel = zza();
        obtainRequestParcel.writeString(str);
        zzc.zzc(obtainRequestParcel, bundle);
        zzc.zzd(obtainRequestParcel, callback);
        // Since the call is one-way, any result comes back through the zzh callback, not through a
        // reply parcel.
        zzb(2, obtainRequestParcel);
    }
}
