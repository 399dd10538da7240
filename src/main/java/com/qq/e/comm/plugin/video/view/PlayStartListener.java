/*
 * Told when playback starts; VideoPlayer calls it after a click-started play.
 */
package com.qq.e.comm.plugin.video.view;

public interface PlayStartListener {
    void onPlayStart();
}
