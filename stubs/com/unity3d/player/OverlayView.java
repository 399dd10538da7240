package com.unity3d.player;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Unity engine's splash overlay (the engine is a host, not rebuilt): the view
 * shown over the game until its first frame, if any.
 */
final class OverlayView {
    final Context context;
    View view;

    OverlayView(Context context) {
        this.context = context;
    }
}
