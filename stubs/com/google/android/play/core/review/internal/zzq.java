/* Stand-in for a Play Core review library class (Play Core is an AAR, not on the class path); written from the callers in this package. */
package com.google.android.play.core.review.internal;

/** The service disconnected: stop watching it and drop it. */
final class zzq extends zzj {
    private final zzs zza;

    zzq(zzs connection) {
        this.zza = connection;
    }

    @Override
    protected void zza() {
        zzt connector = zza.zza;
        if (zzt.zzd(connector) != null) {
            zzt.zzo(connector);
        }
        zzt.zzk(connector, null);
        zzt.zzj(connector, false);
    }
}
