/*
 * Callback stub for zzh. It registers under a fixed descriptor and handles transaction 2 by
 * reading a Bundle from the parcel and passing it to zzb.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzg extends zzb implements zzh {
    public zzg() {
        super(decrypt_string.decrypt(new int[]{50190, 109, 97, 99, 32, 105, 97, 97, 105, 98, 107, 32, 111, 96, 106, 124, 97, 103, 106, 32, 126, 98, 111, 119, 32, 109, 97, 124, 107, 32, 103, 96, 111, 126, 126, 124, 107, 120, 103, 107, 121, 32, 126, 124, 97, 122, 97, 109, 97, 98, 32, 71, 71, 96, 79, 126, 126, 92, 107, 120, 103, 107, 121, 93, 107, 124, 120, 103, 109, 107, 77, 111, 98, 98, 108, 111, 109, 101}));
    }

    protected final boolean zza(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // For any other code it returns false, which Binder reports to the sender as an
        // unrecognised transaction.
        if (code != 2) {
            return false;
        }
        // Bundle.CREATOR is needed to rebuild the Bundle from the parcel in the order the sender
        // wrote it.
        Bundle bundle = (Bundle) zzc.zza(parcel, Bundle.CREATOR);
        zzc.zzb(parcel);
        zzb(bundle);
        return true;
    }
}
