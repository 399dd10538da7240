package com.unity3d.player;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;

/**
 * Stand-in for the Unity engine's single-pack state listener (the engine is a host, not rebuilt):
 * the pack's state, or a failed status (6) when the query failed or did not know the pack.
 */
final class PackStatesCompleteListener implements OnCompleteListener<AssetPackStates> {
    final String packName;
    final IAssetPackManagerDownloadStatusCallback callback;

    PackStatesCompleteListener(String packName, IAssetPackManagerDownloadStatusCallback callback) {
        this.packName = packName;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<AssetPackStates> task) {
        AssetPackState state = task.isSuccessful() ? task.getResult().packStates().get(packName) : null;
        if (state == null) {
            callback.onStatusUpdate(packName, 6, 0, 0, 0, -100);
        } else {
            callback.onStatusUpdate(state.name(), state.status(), state.totalBytesToDownload(),
                    state.bytesDownloaded(), state.transferProgressPercentage(), state.errorCode());
        }
    }
}
