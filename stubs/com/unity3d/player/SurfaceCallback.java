package com.unity3d.player;

import android.view.SurfaceHolder;

/**
 * Stand-in for the Unity engine's surface callback (the engine is a host, not rebuilt): the
 * surface view is ready from creation to destruction.
 */
final class SurfaceCallback implements SurfaceHolder.Callback {
    final SurfaceContainer container;

    SurfaceCallback(SurfaceContainer container) {
        this.container = container;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        container.surfaceView.ready = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        container.surfaceView.ready = false;
    }
}
