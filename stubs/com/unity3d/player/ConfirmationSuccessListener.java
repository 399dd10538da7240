package com.unity3d.player;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stand-in for the Unity engine's cellular data confirmation listener (the engine is a host, not
 * rebuilt): RESULT_OK (-1) is an acceptance, anything else a refusal.
 */
final class ConfirmationSuccessListener implements OnSuccessListener<Integer> {
    final IAssetPackManagerMobileDataConfirmationCallback callback;

    ConfirmationSuccessListener(IAssetPackManagerMobileDataConfirmationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer result) {
        callback.onMobileDataConfirmationResult(result != null && result == -1);
    }
}
