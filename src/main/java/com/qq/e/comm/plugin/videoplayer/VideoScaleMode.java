package com.qq.e.comm.plugin.videoplayer;

/**
 * How a video player sizes its picture: keep the video's aspect inside the view (DEFAULT), fit
 * the screen's width, or cover the view and crop around the centre.
 */
public enum VideoScaleMode {
    DEFAULT,
    FIT_SCREEN,
    CENTER_CROP
}
