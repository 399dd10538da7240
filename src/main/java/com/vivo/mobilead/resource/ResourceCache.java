package com.vivo.mobilead.resource;

import android.text.TextUtils;

import com.vivo.mobilead.archive.ImageCache;

import java.io.File;

/**
 * Whether a downloaded ad resource is already unpacked in ImageCache's directory cache.
 */
public class ResourceCache {

    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    /** False also while ImageCache is not initialized. */
    public boolean isCached(String url) {
        try {
            String path = ImageCache.getInstance().getPath(url);
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            return file.isAbsolute() && file.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
