/*
 * Abstract stub for zzf. Its static zzb turns a raw IBinder into a zzf: null gives null, an object
 * in the same process is cast directly, and a remote binder is wrapped in the zzd proxy.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;

import com.common.decrypt_string;

public abstract class zze extends zzb implements zzf {
    public static zzf zzb(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // This returns non-null only when the binder lives in this process and was attached under
        // this descriptor.
        IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{47592, 139, 135, 133, 198, 143, 135, 135, 143, 132, 141, 198, 137, 134, 140, 154, 135, 129, 140, 198, 152, 132, 137, 145, 198, 139, 135, 154, 141, 198, 129, 134, 137, 152, 152, 154, 141, 158, 129, 141, 159, 198, 152, 154, 135, 156, 135, 139, 135, 132, 198, 161, 161, 134, 169, 152, 152, 186, 141, 158, 129, 141, 159, 187, 141, 154, 158, 129, 139, 141}));
        // The instanceof check also falls back to the proxy if the local object is not a zzf.
        return queryLocalInterface instanceof zzf ? (zzf) queryLocalInterface : new zzd(iBinder);
    }

    protected zze() {
        super((String) null);
    }
}
