package com.unity3d.player;

/** Stand-in for the Unity engine's cellular data confirmation callback (the engine is a host, not rebuilt). */
interface IAssetPackManagerMobileDataConfirmationCallback {
    void onMobileDataConfirmationResult(boolean accepted);
}
