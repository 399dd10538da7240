package com.unity3d.player;

/** Stand-in for the Unity engine's volume listener (the engine is a host, not rebuilt). */
interface VolumeChangeListener {
    void onVolumeChanged(int volume);
}
