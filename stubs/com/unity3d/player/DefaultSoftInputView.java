package com.unity3d.player;

import android.content.Context;

/** Stand-in for the Unity engine's default soft input (the engine is a host, not rebuilt). */
final class DefaultSoftInputView extends SoftInputView {
    DefaultSoftInputView(Context context, UnityPlayer player) {
        super(context, player);
    }
}
