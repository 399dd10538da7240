package com.qq.e.comm.plugin.adview.video;

/**
 * A playback failure of an ad video, as {@link VideoCallback#onError()} carries it.
 */
public class VideoError {
}
