package com.bytedance.sdk.openadsdk.core.volume;

/** Told by {@link VolumeObserver} when the music stream's volume changes. */
public interface VolumeCallback {

    /** The new STREAM_MUSIC volume, 0 or more. */
    void onVolumeChanged(int volume);
}
