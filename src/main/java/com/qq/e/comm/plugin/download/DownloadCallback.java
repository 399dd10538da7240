/*
 * Every callback body is empty, so an event a subclass does not override is dropped silently.
 */
package com.qq.e.comm.plugin.download;

import java.io.File;

/**
 * A DownloadEventListener that ignores every event; callers override the ones they want.
 */
public abstract class DownloadCallback implements DownloadEventListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long current, long total, int percent) {
    }

    /**
     * The total length and on-disk flag are discarded here unless a subclass overrides this.
     */
    @Override
    public void onTiming(long totalLength, boolean fileExists) {
    }

    @Override
    public void onFailed(DownloadError error) {
    }

    @Override
    public void onCompleted(File file, long elapsedTime) {
    }

    @Override
    public void onPause(boolean canResume) {
    }

    @Override
    public void onCancel() {
    }
}
