package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Core's AssetPackManagerFactory (Play Core is an AAR, not on the class path).
 * Asset packs come from the Play Store, which is not here: the manager knows no pack, so every
 * pack is unknown (status 0) with error -2 (pack unavailable), has no location, and a cellular
 * data confirmation is answered as cancelled (0).
 */
public final class AssetPackManagerFactory {

    private static AssetPackManager instance;

    private AssetPackManagerFactory() {
    }

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) {
            instance = new StoreLessManager();
        }
        return instance;
    }

    private static final class StoreLessManager implements AssetPackManager {
        private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

        @Override
        public synchronized void registerListener(AssetPackStateUpdateListener listener) {
            listeners.add(listener);
        }

        @Override
        public synchronized void unregisterListener(AssetPackStateUpdateListener listener) {
            listeners.remove(listener);
        }

        @Override
        public AssetPackLocation getPackLocation(String packName) {
            return null;
        }

        @Override
        public Task<Integer> showCellularDataConfirmation(Activity activity) {
            TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
            source.setResult(0);
            return source.getTask();
        }

        @Override
        public AssetPackStates cancel(List<String> packNames) {
            return states(packNames);
        }

        @Override
        public Task<AssetPackStates> getPackStates(List<String> packNames) {
            TaskCompletionSource<AssetPackStates> source = new TaskCompletionSource<>();
            source.setResult(states(packNames));
            return source.getTask();
        }

        @Override
        public Task<Void> removePack(String packName) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setResult(null);
            return source.getTask();
        }

        private static AssetPackStates states(List<String> packNames) {
            Map<String, AssetPackState> states = new HashMap<>();
            for (String name : packNames) {
                states.put(name, new AssetPackState(name, 0, -2, 0, 0));
            }
            return new AssetPackStates(0, states);
        }
    }
}
