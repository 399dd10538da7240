package com.qq.e.comm.plugin.videoplayer;

/**
 * An ad video player: the exposure monitor polls its state, the video's duration and the played
 * position (ms); its owners play, pause, seek, mute and size it, give it its overlay, callbacks
 * and ad, and free it.
 */
public interface VideoPlayerControl {
    LoadState getVideoState();

    int getDuration();

    int getCurrentPosition();

    void unmute();

    void setVideoSize(int videoWidth, int videoHeight);

    void setAdData(com.qq.e.comm.plugin.addata.AdData adModel);

    void setOverlay(VideoOverlay overlay);

    void setVideoCallback(VideoEventListener videoCallback);

    void setProgressListener(PlayProgressListener progressListener);

    void setProgressCallback(LoadResult.ProgressCallback progressCallback);

    void setScaleMode(VideoScaleMode videoScaleMode);

    void setControlsHidden(boolean hide);

    void stop(boolean completion, boolean rewind);

    void releasePlayer();

    /** The aspect ratio to lay out by until the video's own size is known. */
    @Deprecated
    void setRatio(int ratioWidth, int ratioHeight);

    String getDataSource();

    void mute();

    int getPausePosition();

    int getViewHeight();

    void free();

    void toggleOverlay();

    int getPlayerVersion();

    VideoType getType();

    VideoEventListener getVideoCallback();

    int getViewWidth();

    boolean isPlaying();

    void pause();

    void pauseAndLock();

    void play();

    void seekTo(int position);

    void setDataSource(String dataSource);

    void setSpeed(float speed);

    void stop();

    void unlockAndPlay();
}
