package com.qq.e.ads.cfg;

/**
 * The host's video play options for an ad position.
 */
public class VideoOption {
    private final boolean autoPlayMuted;

    public VideoOption(boolean autoPlayMuted) {
        this.autoPlayMuted = autoPlayMuted;
    }

    /** The option's number the ad request sends: not in the tree (0, not sent). */
    public int getValue() {
        return 0;
    }

    public boolean getAutoPlayMuted() {
        return autoPlayMuted;
    }
}
