package com.bykv.vk.openvk.component.video.api.cache;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/** The video cache directories under one root, their trimming, and what a source has cached. */
public interface CacheStore {
    void setRootDir(String rootDir);

    String getPrimaryDir();

    String getSecondaryDir();

    String getTertiaryDir();

    String getQuaternaryDir();

    void trimCache();

    boolean isCached(VideoConfig source);

    long getCachedSize(VideoConfig source);
}
