// Stand-in for TTVideoEngine, the native video engine whose preloader fills the video cache.
package com.bykv.vk.component.ttvideo;

/** The engine's data loader types. */
public class DataLoaderHelper {
    /** What the cache holds for a video: bytes cached from offset 0, and the media size (-1 when unknown). */
    public static class DataLoaderCacheInfo {
        public long mCacheSizeFromZero;
        public long mMediaSize = -1;
    }
}
