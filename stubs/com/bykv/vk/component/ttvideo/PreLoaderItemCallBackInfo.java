// Stand-in for TTVideoEngine, the native video engine whose preloader fills the video cache.
package com.bykv.vk.component.ttvideo;

/** The outcome of a preload task: 2 finished, 3 failed, 5 cancelled. */
public class PreLoaderItemCallBackInfo {
    private final int key;

    public PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
