// Stand-in for TTVideoEngine, the native video engine whose preloader fills the video cache.
package com.bykv.vk.component.ttvideo;

/** Told how a preload task went. */
public interface IPreLoaderItemCallBackListener {
    void preloadItemInfo(PreLoaderItemCallBackInfo info);
}
