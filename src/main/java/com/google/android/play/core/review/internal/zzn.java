/*
 * Task run against a zzt connector. When the connector reports a non-null value through zzt.zzd,
 * the task logs, unbinds the service through the connector's ServiceConnection, and clears three
 * pieces of the connector's state. It then always calls zzt.zzl.
 */
package com.google.android.play.core.review.internal;

import com.common.decrypt_string;

final class zzn extends zzj {
    final zzt zza;

    zzn(zzt connector) {
        this.zza = connector;
    }

    public final void zza() {
        if (zzt.zzd(this.zza) != null) {
            zzi logger = zzt.zzf(this.zza);
            logger.zzd(decrypt_string.decrypt(new int[]{40495, 122, 65, 77, 70, 65, 75, 15, 73, 93, 64, 66, 15, 92, 74, 93, 89, 70, 76, 74, 1}), new Object[0]);
            // unbindService needs the same ServiceConnection object that was used for binding,
            // which is why it comes from the connector.
            zzt.zza(this.zza).unbindService(zzt.zzb(this.zza));
            zzt.zzj(this.zza, false);
            zzt.zzk(this.zza, null);
            zzt.zzi(this.zza, null);
        }
        // This runs whether or not anything was unbound.
        zzt.zzl(this.zza);
    }
}
