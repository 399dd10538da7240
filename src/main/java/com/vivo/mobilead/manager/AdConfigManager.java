package com.vivo.mobilead.manager;

/**
 * Whether the media app is in the foreground, and the install behaviour of downloaded apps.
 */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile boolean foreground;
    private volatile long lastResumeTime;
    private volatile long lastPauseTime;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        lastResumeTime = System.currentTimeMillis();
    }

    public void onPause() {
        lastPauseTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Whether a downloaded app is installed without waiting for the user: only while the media
     * is in the foreground, so the system installer shows over the media's page.
     */
    public boolean isAutoInstallEnabled() {
        return foreground;
    }
}
