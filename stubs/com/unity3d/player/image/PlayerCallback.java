package com.unity3d.player.image;

/** Stand-in for the Unity engine's camera frame receiver type (the engine is a host, not rebuilt). */
public interface PlayerCallback {
}
