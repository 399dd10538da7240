package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackStateUpdateListener (Play Core is an AAR, not on the class path). */
public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
