package com.qq.e.comm.plugin.fs.exposure;

import com.qq.e.comm.plugin.videoplayer.LoadState;

/**
 * Follows the attached player for ExposureMonitor: each poll hands it the player's state (END once
 * the monitor is set active), the video's duration and the played position, both in ms; it answers
 * whether it still wants to be polled.
 */
public interface Trackable {
    boolean track(LoadState state, int duration, int position);
}
