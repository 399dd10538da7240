/* Stand-in for a Play Core review library class (Play Core is an AAR, not on the class path); written from the callers in this package. */
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

/** A request run on the connector's thread; a failure fails its task, if it has one. */
public abstract class zzj implements Runnable {
    private final TaskCompletionSource zza;

    zzj() {
        this.zza = null;
    }

    public zzj(TaskCompletionSource source) {
        this.zza = source;
    }

    @Override
    public final void run() {
        try {
            zza();
        } catch (Exception e) {
            zzc(e);
        }
    }

    protected abstract void zza();

    final TaskCompletionSource zzb() {
        return zza;
    }

    public final void zzc(Exception e) {
        if (zza != null) {
            zza.trySetException(e);
        }
    }
}
