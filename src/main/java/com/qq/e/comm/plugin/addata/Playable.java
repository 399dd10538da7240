package com.qq.e.comm.plugin.addata;

/**
 * An ad that has a video to play.
 */
public interface Playable {
    String getVideoUrl();
}
