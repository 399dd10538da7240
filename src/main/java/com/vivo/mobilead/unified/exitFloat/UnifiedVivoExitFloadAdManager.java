package com.vivo.mobilead.unified.exitFloat;

/**
 * Whether an exit float ad is at hand for the media's exit.
 */
public class UnifiedVivoExitFloadAdManager {

    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();

    private volatile boolean hasAd;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public boolean hasAd() {
        return hasAd;
    }
}
