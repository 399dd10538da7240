package com.unity3d.player;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Stand-in for the Unity engine's volume observer (the engine is a host, not rebuilt): on a
 * settings change it reads the music volume and tells the listener when it differs from the last
 * one it read.
 */
final class VolumeSettingsObserver extends ContentObserver {
    private final AudioManager audioManager;
    private final VolumeChangeListener listener;
    private int lastVolume;

    VolumeSettingsObserver(Handler handler, AudioManager audioManager, VolumeChangeListener listener) {
        super(handler);
        this.audioManager = audioManager;
        this.listener = listener;
        this.lastVolume = -1;
    }

    @Override
    public void onChange(boolean selfChange) {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume != lastVolume) {
            lastVolume = volume;
            listener.onVolumeChanged(volume);
        }
    }
}
