/*
 * ServiceConnection used by a zzt connector. Each connect or disconnect callback logs the
 * component name, then posts a task (zzp, which carries the binder, or zzq) to whatever zzt.zzc()
 * returns. The connector's state is therefore updated in that posted task, not inside the
 * callback.
 */
package com.google.android.play.core.review.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

final class zzs implements ServiceConnection {
    final zzt zza;

    zzs(zzt connector, zzr connectionListener) {
        this.zza = connector;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        zzi logger = zzt.zzf(this.zza);
        logger.zzd(decrypt_string.decrypt(new int[]{64783, 92, 106, 125, 121, 102, 108, 106, 76, 96, 97, 97, 106, 108, 123, 102, 96, 97, 70, 98, 127, 99, 33, 96, 97, 92, 106, 125, 121, 102, 108, 106, 76, 96, 97, 97, 106, 108, 123, 106, 107, 39, 42, 124, 38}), componentName);
        // The binder is only passed along here. zzp is what uses it after the post runs.
        this.zza.zzc().post(new zzp(this, iBinder));
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        zzi logger = zzt.zzf(this.zza);
        logger.zzd(decrypt_string.decrypt(new int[]{28907, 184, 142, 153, 157, 130, 136, 142, 168, 132, 133, 133, 142, 136, 159, 130, 132, 133, 162, 134, 155, 135, 197, 132, 133, 184, 142, 153, 157, 130, 136, 142, 175, 130, 152, 136, 132, 133, 133, 142, 136, 159, 142, 143, 195, 206, 152, 194}), componentName);
        // Disconnection carries no binder, so only this connection is passed to the posted task.
        this.zza.zzc().post(new zzq(this));
    }
}
