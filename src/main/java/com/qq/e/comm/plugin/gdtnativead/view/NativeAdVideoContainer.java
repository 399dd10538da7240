package com.qq.e.comm.plugin.gdtnativead.view;

import com.qq.e.comm.plugin.videoplayer.VideoOverlay;

/**
 * A native ad's video overlay that is told the video's size once the player knows it.
 */
public interface NativeAdVideoContainer extends VideoOverlay {
    void setVideoSize(int videoWidth, int videoHeight);
}
