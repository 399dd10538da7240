package com.unity3d.player;

/** Stand-in for the Unity engine's video listener (the engine is a host, not rebuilt). */
interface VideoCallbacks {
    void onVideoFinished();
}
