package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.List;

/** Stand-in for Play Core's AssetPackManager (Play Core is an AAR, not on the class path). */
public interface AssetPackManager {
    void registerListener(AssetPackStateUpdateListener listener);

    void unregisterListener(AssetPackStateUpdateListener listener);

    AssetPackLocation getPackLocation(String packName);

    Task<Integer> showCellularDataConfirmation(Activity activity);

    AssetPackStates cancel(List<String> packNames);

    Task<AssetPackStates> getPackStates(List<String> packNames);

    Task<Void> removePack(String packName);
}
