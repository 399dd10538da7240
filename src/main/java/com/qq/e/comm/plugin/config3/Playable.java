package com.qq.e.comm.plugin.config3;

/**
 * An ad that has a video to play.
 */
public interface Playable {
    String getVideoUrl();
}
