// Stand-in for TTVideoEngine, the native video engine whose preloader fills the video cache.
package com.bykv.vk.component.ttvideo;

/** A preload task: the cache key, video id, bytes to preload, source URLs and cache directory. */
public class PreloaderURLItem {
    final String key;
    final String videoId;
    final long preloadSize;
    final String[] urls;
    final String filePath;
    IPreLoaderItemCallBackListener listener;

    public PreloaderURLItem(String key, String videoId, long preloadSize, String[] urls, String filePath) {
        this.key = key;
        this.videoId = videoId;
        this.preloadSize = preloadSize;
        this.urls = urls;
        this.filePath = filePath;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        this.listener = listener;
    }
}
