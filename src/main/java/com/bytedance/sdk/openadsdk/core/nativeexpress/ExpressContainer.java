package com.bytedance.sdk.openadsdk.core.nativeexpress;

/**
 * Written from its implementers (the ugeno ad loader and its video slot): the video side of an
 * express ad's container, as its view drives the video: play state and progress, the play
 * events, and the volume, mute and layout it sets. (The ugeno video template implements the same
 * calls under other names and stays out of the build.)
 */
public interface ExpressContainer {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoComplete();

    void onVideoReplay();

    void onVideoRelease();

    void onVideoError(int code, String message);

    void onVideoStateChanged(int state);

    int getPlayState();

    int getPlayProgress();

    long getVideoDuration();

    long getActualPlayDuration();

    void seekTo(int position);

    void setPauseFromExpressView(boolean pause);

    void setVideoMute(boolean mute);

    void setVolume(float volume);

    void setVideoLayout(float left, float top, float width, float height, int index);
}
