/* Stand-in for a Play Core review library class (Play Core is an AAR, not on the class path); written from the callers in this package. */
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Hands a request to the connector: run now if bound, else queued behind the bind. */
final class zzm extends zzj {
    private final zzt zza;
    private final zzj zzb;

    zzm(zzt connector, TaskCompletionSource source, zzj request) {
        super(source);
        this.zza = connector;
        this.zzb = request;
    }

    @Override
    protected void zza() {
        zzt.zzm(zza, zzb);
    }
}
