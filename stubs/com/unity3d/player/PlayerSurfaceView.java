package com.unity3d.player;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the Unity engine's render surface (the engine is a host, not rebuilt): a plain
 * SurfaceView that knows whether its surface exists.
 */
final class PlayerSurfaceView extends SurfaceView {
    final UnityPlayer player;
    boolean ready;

    PlayerSurfaceView(Context context, UnityPlayer player) {
        super(context);
        this.player = player;
    }

    void setSurfaceAlpha(float alpha) {
        setAlpha(alpha);
    }

    boolean isReady() {
        return ready;
    }
}
