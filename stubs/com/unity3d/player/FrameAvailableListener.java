package com.unity3d.player;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the Unity engine's camera texture listener (the engine is a host, not rebuilt):
 * the engine updates the texture on its render thread; the stand-in counts the frames.
 */
final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    final CameraController owner;
    int frames;

    FrameAvailableListener(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frames++;
    }
}
