package com.qq.e.comm.plugin.videoplayer;

import android.util.Pair;

/**
 * The default measure of a video player: the measured size keeps the video's aspect, shrinking
 * the side that is too long, as VideoTextureView keeps a given ratio before the video's size is
 * known.
 */
class VideoMeasureHelper {
    private int videoWidth;
    private int videoHeight;

    void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    Pair<Integer, Integer> measure(int widthMode, int heightMode, int widthSize, int heightSize) {
        int width = widthSize;
        int height = heightSize;
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoHeight * width < videoWidth * height || height == 0) {
                height = videoHeight * width / videoWidth;
            } else if (videoHeight * width > videoWidth * height || width == 0) {
                width = videoWidth * height / videoHeight;
            }
        }
        return new Pair<>(width, height);
    }
}
