package com.qq.e.comm.plugin.preload;

import android.content.Context;

/**
 * The start-up preload. What it preloads is not in the tree (the splash preload is SplashPreloadManager, started by
 * the splash loader), so starting it does nothing.
 */
public class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
    }
}
