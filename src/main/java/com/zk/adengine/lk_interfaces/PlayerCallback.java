package com.zk.adengine.lk_interfaces;

/**
 * Told about the page's video players: volume changes, start and pause, and release.
 */
public interface PlayerCallback {
    void setVolume(String key, float volume);

    void onStarted(String name);

    void onPaused(String name);

    void release();
}
