package com.qq.e.comm.plugin.resource;

import android.content.Context;

/**
 * The SDK's resource store, opened at start under its folder name. What it holds is not in the
 * tree (nothing reads it), so opening it keeps only the folder's name.
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    private volatile String name;

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String name) {
        this.name = name;
    }
}
