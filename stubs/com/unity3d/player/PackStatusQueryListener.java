package com.unity3d.player;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;

/**
 * Stand-in for the Unity engine's batched pack query listener (the engine is a host, not
 * rebuilt): one status and error a name, in the order asked; a failed query fails every pack (6).
 */
final class PackStatusQueryListener implements OnCompleteListener<AssetPackStates> {
    final String[] packNames;
    final IAssetPackManagerStatusQueryCallback callback;

    PackStatusQueryListener(String[] packNames, IAssetPackManagerStatusQueryCallback callback) {
        this.packNames = packNames;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<AssetPackStates> task) {
        int[] statuses = new int[packNames.length];
        int[] errors = new int[packNames.length];
        long total = 0;
        AssetPackStates states = task.isSuccessful() ? task.getResult() : null;
        if (states != null) {
            total = states.totalBytes();
        }
        for (int i = 0; i < packNames.length; i++) {
            AssetPackState state = states == null ? null : states.packStates().get(packNames[i]);
            statuses[i] = state == null ? 6 : state.status();
            errors[i] = state == null ? -100 : state.errorCode();
        }
        callback.onStatusResult(total, packNames, statuses, errors);
    }
}
