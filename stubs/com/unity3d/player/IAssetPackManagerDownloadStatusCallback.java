package com.unity3d.player;

/** Stand-in for the Unity engine's asset pack status callback (the engine is a host, not rebuilt). */
interface IAssetPackManagerDownloadStatusCallback {
    void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int transferProgress, int errorCode);
}
