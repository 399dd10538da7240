package com.unity3d.player;

import android.content.Context;

/** Stand-in for the Unity engine's fallback soft input (the engine is a host, not rebuilt). */
final class FallbackSoftInputView extends SoftInputView {
    FallbackSoftInputView(Context context, UnityPlayer player) {
        super(context, player);
    }
}
