/* Stand-in for a Play Core review library class (Play Core is an AAR, not on the class path); written from the callers in this package. */
package com.google.android.play.core.review.internal;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/** The service connected: keep its interface, watch its death, run the queued requests. */
final class zzp extends zzj {
    private final zzs zza;
    private final IBinder zzb;

    zzp(zzs connection, IBinder binder) {
        this.zza = connection;
        this.zzb = binder;
    }

    @Override
    protected void zza() {
        zzt connector = zza.zza;
        zzt.zzk(connector, zze.zzb(zzb));
        zzt.zzn(connector);
        zzt.zzj(connector, false);
        List<Runnable> queued = new ArrayList<>((List<Runnable>) zzt.zzg(connector));
        zzt.zzg(connector).clear();
        for (Runnable request : queued) {
            request.run();
        }
    }
}
