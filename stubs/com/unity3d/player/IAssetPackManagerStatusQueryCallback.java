package com.unity3d.player;

/** Stand-in for the Unity engine's asset pack query callback (the engine is a host, not rebuilt). */
interface IAssetPackManagerStatusQueryCallback {
    void onStatusResult(long totalBytes, String[] packNames, int[] statuses, int[] errorCodes);
}
