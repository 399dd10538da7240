/*
 * Watches system settings for changes and reports them to a VolumeChangeListener, together with
 * the AudioManager obtained at construction. startObserving registers the observer and
 * stopObserving unregisters it.
 */
package com.unity3d.player;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.common.decrypt_string;

final class AudioVolumeObserver
{
    private final Context context;
    private final AudioManager audioManager;
    private VolumeSettingsObserver observer;

    public AudioVolumeObserver(Context context)
    {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(decrypt_string.decrypt(new int[]{56000,161,181,164,169,175}));
    }

    /**
     * Only the observer held in the field is unregistered; a second call finds it null and does
     * nothing.
     */
    public final void stopObserving()
    {
        if (this.observer != null)
        {
            ContentResolver resolver = this.context.getContentResolver();
            resolver.unregisterContentObserver(this.observer);
            this.observer = null;
        }
    }

    public final void startObserving(VolumeChangeListener listener)
    {
        // A main-looper handler delivers change notifications on the main thread, whatever thread
        // starts observing.
        Handler handler = new Handler(Looper.getMainLooper());
        AudioManager broadcastSource = this.audioManager;
        this.observer = new VolumeSettingsObserver(handler, broadcastSource, listener);
        ContentResolver resolver = this.context.getContentResolver();
        // Passing true also reports changes to URIs below the settings URI.
        resolver.registerContentObserver(Settings.System.CONTENT_URI, true, this.observer);
    }
}
