/*
 * Reports the mute state and volume of the music stream through one AudioManager obtained when
 * Initialize runs.
 */
package com.belrolin.apputility;

import android.content.Context;
import android.media.AudioManager;

import com.common.decrypt_string;

public class SoundUtility {

    private static SoundUtility instance = null;

    private Context context;
    private AudioManager audioManager;

    private SoundUtility(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(decrypt_string.decrypt(new int[]{39980, 77, 89, 72, 69, 67}));
    }

    /**
     * Every public getter dereferences the instance, so this must be called first; calling it
     * again replaces the instance and its AudioManager.
     */
    protected static void Initialize(Context context) {
        instance = new SoundUtility(context);
    }

    public static boolean isMuted() {
        return instance.audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    public static int getVolume() {
        return instance.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume() {
        return instance.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
