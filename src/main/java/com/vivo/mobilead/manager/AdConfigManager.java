package com.vivo.mobilead.manager;

/**
 * Whether the media app is in the foreground, and the install behaviour of downloaded apps.
 */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile boolean foreground;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** The media's page resumed; its foreground state comes through setForeground. */
    public void onResume() {
    }

    /** The media's page paused; its foreground state comes through setForeground. */
    public void onPause() {
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * Whether a downloaded app is installed without waiting for the user: only while the media
     * is in the foreground, so the system installer shows over the media's page.
     */
    public boolean isAutoInstallEnabled() {
        return foreground;
    }
}
