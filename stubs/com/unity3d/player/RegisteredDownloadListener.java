package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;

/**
 * Stand-in for the Unity engine's asset pack download listener (the engine is a host, not
 * rebuilt): each state update reaches the callback on the looper the listener was registered from
 * (on the calling thread when that had none).
 */
final class RegisteredDownloadListener implements AssetPackStateUpdateListener {
    final AssetPackHelper helper;
    final IAssetPackManagerDownloadStatusCallback callback;
    private final Handler handler;

    RegisteredDownloadListener(AssetPackHelper helper, IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
        this.helper = helper;
        this.callback = callback;
        this.handler = looper == null ? null : new Handler(looper);
    }

    @Override
    public void onStateUpdate(final AssetPackState state) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                callback.onStatusUpdate(state.name(), state.status(), state.totalBytesToDownload(),
                        state.bytesDownloaded(), state.transferProgressPercentage(), state.errorCode());
            }
        };
        if (handler == null) {
            report.run();
        } else {
            handler.post(report);
        }
    }
}
