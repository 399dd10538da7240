package com.bykv.vk.openvk.component.video.player.base;

/** A video player as its owner drives it: the listeners it reports to and looping. */
public interface VideoController {
    void setStateListener(StateListener listener);

    void setProgressListener(ProgressListener listener);

    void setErrorListener(ErrorListener listener);

    void setCompletionListener(CompletionListener listener);

    void setInterceptListener(InterceptListener listener);

    void setInfoListener(InfoListener listener);

    void setVideoSizeListener(VideoSizeListener listener);

    void setLooping(boolean looping);
}
