package com.qq.e.ads.cfg;

/**
 * The host's video play options for an ad position.
 */
public class VideoOption {
    private final boolean autoPlayMuted;

    public VideoOption(boolean autoPlayMuted) {
        this.autoPlayMuted = autoPlayMuted;
    }

    public boolean getAutoPlayMuted() {
        return autoPlayMuted;
    }
}
