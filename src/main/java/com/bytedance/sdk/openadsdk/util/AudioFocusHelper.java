/*
 * Requests and releases transient audio focus for media playback, but only when a settings flag
 * read once at construction is on; otherwise both calls do nothing. The constructor prepares a
 * listener that only logs focus changes, and looks up the AudioManager. requestFocus uses
 * AudioFocusRequest from Android O on and the older listener call below it. It keeps the request
 * object so that abandonFocus can release that same request, so on O and above requestFocus must
 * run first.
 */
package com.bytedance.sdk.openadsdk.util;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class AudioFocusHelper {

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioAttributes audioAttributes;
    private AudioFocusRequest focusRequest;

    /**
     * Fixed for the object's lifetime; while false, audioManager and focusListener stay null.
     */
    private boolean focusEnabled = false;

    public AudioFocusHelper() {
        focusEnabled = AppContext.getSettings().isAudioFocusEnabled();
        if (focusEnabled) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    String qualifier = decrypt_string.decrypt(new int[]{56456,240,233,253,236,238,178});
                    Logger.log(qualifier + focusChange);
                }
            };

            audioManager = (AudioManager) AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{40683,138,158,143,130,132}));
        }
    }

    public int requestFocus() {
        if (!focusEnabled) {
            // The same -1 is returned for a disabled helper and for a missing AudioManager.
            return -1;
        }

        // Attributes are built only from Lollipop on, and only the O branch below reads them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }

        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(audioAttributes)
                    .build();
            // Because delayed gain is accepted, focus may be granted later and reported through
            // the listener rather than in this result.
            result = audioManager != null ? audioManager.requestAudioFocus(focusRequest) : -1;
        } else {
            result = audioManager != null ? audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) : -1;
        }

        return result;
    }

    public void abandonFocus() {
        if (!focusEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // focusRequest is null until requestFocus has run on O or above, so an earlier call
            // releases nothing.
            if (audioManager != null && focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        }
    }

}
