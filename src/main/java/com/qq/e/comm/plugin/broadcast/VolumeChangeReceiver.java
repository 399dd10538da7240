/*
 * Watches a system broadcast through the application context. When a broadcast concerns the music
 * stream, it reports that stream's current volume as a float to one listener. A registered flag
 * makes a second register a no-op and makes unregister do nothing without a prior successful
 * register.
 */
package com.qq.e.comm.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.common.decrypt_string;

public class VolumeChangeReceiver extends BroadcastReceiver {
    private VolumeListener listener;
    /**
     * True only between a successful register and a successful unregister.
     */
    private boolean registered;


    /**
     * Receives the music stream's volume index as returned by AudioManager, widened to float, not
     * a fraction between 0 and 1.
     */
    public static interface VolumeListener {
        void onVolumeChanged(float f);
    }



    /**
     * Each instance keeps one listener for its whole life; there is no setter.
     */
    public VolumeChangeReceiver(final VolumeListener listener) {
        this.listener = listener;
    }





    /**
     * Registers on the application context, not the one passed in. Any exception is swallowed and
     * leaves registered false, so a later call tries again.
     */
    public void register(Context context) {
        try {
            if (!this.registered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{28265,8,7,13,27,6,0,13,71,4,12,13,0,8,71,63,38,37,60,36,44,54,42,33,40,39,46,44,45,54,40,42,61,32,38,39}));
                context.getApplicationContext().registerReceiver(this, intentFilter);
                this.registered = true;
            }
        } catch (Exception e) {
        }
    }

    public void unregister(Context context) {
        if (this.registered) {
            try {
                // The flag is cleared only after a successful unregister. On failure it stays
                // true, so a later call can try again.
                context.getApplicationContext().unregisterReceiver(this);
                this.registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both conditions must hold: the action matches the watched action, and the stream-type extra
     * is the music stream. Changes to other streams are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing stream-type extra defaults to STREAM_MUSIC, so it counts as a match.
        if (decrypt_string.decrypt(new int[]{31396,197,202,192,214,203,205,192,138,201,193,192,205,197,138,242,235,232,241,233,225,251,231,236,229,234,227,225,224,251,229,231,240,237,235,234}).equals(intent.getAction()) && intent.getIntExtra(decrypt_string.decrypt(new int[]{3419,58,53,63,41,52,50,63,117,54,62,63,50,58,117,30,3,15,9,26,4,13,20,23,14,22,30,4,8,15,9,30,26,22,4,15,2,11,30}), AudioManager.STREAM_MUSIC) == AudioManager.STREAM_MUSIC) {
            // The int volume is widened to float, for
            // example 7 becomes 7.0f. The listener must be non-null.
            this.listener.onVolumeChanged(((AudioManager) context.getSystemService(decrypt_string.decrypt(new int[]{46178,3,23,6,11,13}))).getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
