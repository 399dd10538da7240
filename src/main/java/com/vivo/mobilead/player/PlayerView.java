package com.vivo.mobilead.player;

import com.vivo.ad.model.AdConfig;

/**
 * What an ad's video view offers its ad: the ad's material, playback control, positions in
 * milliseconds and the media callback.
 */
public interface PlayerView {

    void setAdData(AdConfig adItem);

    void setMediaCallback(MediaCallback callback);

    void setNeedLooper(boolean needLooper);

    void setOnTouchListenerIntercept(boolean intercept);

    void pauseVideo();

    void resume();

    void stop();

    int getCurrentPosition();

    int getDuration();

    int getLastCurrentPosition();
}
