/*
 * Tracks the STREAM_MUSIC volume. registerReceiver installs a broadcast receiver for one fixed
 * action. On a matching broadcast, the receiver reads the system volume through AudioManager and
 * compares it with the cached currentVolume. If the volume differs, it updates the cache and
 * passes non-negative values to the callback. unregisterReceiver also clears the callback, so
 * setCallback is needed again after registering again.
 */
package com.bytedance.sdk.openadsdk.core.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

public class VolumeObserver {

    private final Context context;
    private final AudioManager audioManager;
    private VolumeReceiver receiver;
    private VolumeCallback callback;
    private int lastVolume = -1;
    /**
     * Stops a second register or unregister; it is set only after the platform call succeeds, so a
     * failed register can be tried again.
     */
    private boolean registered = false;
    /**
     * -1 means no reading yet, so the first valid reading differs from it and is reported.
     */
    private int currentVolume = -1;

    public VolumeObserver(Context context) {
        this.context = context;
        // The AudioManager is taken from the application context, not from the context passed in.
        this.audioManager = ((AudioManager) context.getApplicationContext().
                getSystemService(decrypt_string.decrypt(new int[]{56700, 29, 9, 24, 21, 19})));
    }

    public int getCurrentVolume(){
        return currentVolume;
    }

    public void setCurrentVolume(int currentVolume){
        this.currentVolume = currentVolume;
    }

    public void setCallback(VolumeCallback callback) {
        this.callback = callback;
    }

    public void registerReceiver() {
        if (registered) return;
        try {
            this.receiver = new VolumeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(decrypt_string.decrypt(new int[]{36183, 54, 57, 51, 37, 56, 62, 51, 121, 58, 50, 51, 62, 54, 121, 1, 24, 27, 2, 26, 18, 8, 20, 31, 22, 25, 16, 18, 19, 8, 22, 20, 3, 30, 24, 25}));
            context.registerReceiver(receiver, filter);
            registered = true;
        }catch (Throwable e){
            Logger.e(decrypt_string.decrypt(new int[]{54501, 179, 138, 137, 144, 136, 128, 166, 141, 132, 139, 130, 128, 170, 135, 150, 128, 151, 147, 128, 151}), decrypt_string.decrypt(new int[]{36134, 84, 67, 65, 79, 85, 82, 67, 84, 116, 67, 69, 67, 79, 80, 67, 84, 99, 84, 84, 73, 84, 28, 6}),e);
        }
    }

    public void unregisterReceiver() {
        if (!registered) return;
        try {
            context.unregisterReceiver(receiver);
            // The callback is cleared only when unregistering succeeds.
            callback = null;
            registered = false;
        } catch (Throwable e) {
            Logger.e(decrypt_string.decrypt(new int[]{47972, 50, 11, 8, 17, 9, 1, 39, 12, 5, 10, 3, 1, 43, 6, 23, 1, 22, 18, 1, 22}), decrypt_string.decrypt(new int[]{27301, 208, 203, 215, 192, 194, 204, 214, 209, 192, 215, 247, 192, 198, 192, 204, 211, 192, 215, 224, 215, 215, 202, 215, 159, 133}), e);
        }
    }

    public int readSystemVolume(){
        // Returns -1 when there is no AudioManager or when the read throws.
        int volume = -1;
        try {
            if (audioManager != null) {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Throwable e) {
            Logger.e(decrypt_string.decrypt(new int[]{15215, 57, 0, 3, 26, 2, 10, 44, 7, 14, 1, 8, 10, 32, 13, 28, 10, 29, 25, 10, 29}), decrypt_string.decrypt(new int[]{62178, 133, 135, 150, 161, 151, 144, 144, 135, 140, 150, 175, 151, 145, 139, 129, 180, 141, 142, 151, 143, 135, 167, 144, 144, 141, 144, 216, 194}), e);
        }
        return volume;
    }

    public VolumeCallback getCallback(){
        return callback;
    }

    private static class VolumeReceiver extends BroadcastReceiver{
        /**
         * Held weakly, so once the observer has been collected, broadcasts return early without
         * work.
         */
        private WeakReference<VolumeObserver> owner;

        public VolumeReceiver(VolumeObserver vObserver){
            this.owner = new WeakReference<>(vObserver);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String TAG = decrypt_string.decrypt(new int[]{43167, 201, 240, 243, 234, 242, 250, 220, 247, 254, 241, 248, 250, 208, 253, 236, 250, 237, 233, 250, 237});
            try {
                VolumeObserver observer;
                VolumeCallback call;
                // Only the fixed action whose stream extra equals STREAM_MUSIC is handled; a
                // missing extra reads as -1 and is ignored.
                if (decrypt_string.decrypt(new int[]{60152, 153, 150, 156, 138, 151, 145, 156, 214, 149, 157, 156, 145, 153, 214, 174, 183, 180, 173, 181, 189, 167, 187, 176, 185, 182, 191, 189, 188, 167, 185, 187, 172, 177, 183, 182}).equals(intent.getAction()) && intent.getIntExtra(decrypt_string.decrypt(new int[]{21355, 10, 5, 15, 25, 4, 2, 15, 69, 6, 14, 15, 2, 10, 69, 46, 51, 63, 57, 42, 52, 61, 36, 39, 62, 38, 46, 52, 56, 63, 57, 46, 42, 38, 52, 63, 50, 59, 46}), -1) == AudioManager.STREAM_MUSIC) {
                    Logger.d(TAG, decrypt_string.decrypt(new int[]{35925, 120519, 115462, 72614, 73114, 125292, 122765, 72783, 123, 123, 123, 123, 123, 123, 123}));
                    observer = owner.get();
                    if (observer == null) return;
                    call = observer.getCallback();
                    if (call == null) return;
                    int nV = observer.readSystemVolume();
                    // Unchanged readings do nothing. A drop to -1 is cached but not reported: 5
                    // then -1 updates silently, and a later 5 is reported again.
                    if (nV != observer.getCurrentVolume()){
                        observer.setCurrentVolume(nV);
                        if (nV >= 0) call.onVolumeChanged(nV);
                    }
                }
            } catch (Throwable e) {
                // Any failure is logged here and not rethrown.
                Logger.e(TAG, decrypt_string.decrypt(new int[]{6575, 192, 193, 249, 192, 195, 218, 194, 202, 236, 199, 206, 193, 200, 202, 203, 234, 221, 221, 192, 221, 149, 143}), e);
            }
        }
    }
}
