/*
 * Fans one ad download's progress events out to its listeners, calling each one in order with the
 * arguments as given. The list has no duplicates and no nulls, and setListener, add, clear and
 * release change it while the notify methods only read it.
 */
package com.bytedance.sdk.openadsdk.core.download.listener;

import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands an ad download's events on to its listeners (written for its callers: the download status
 * handler notifies it in the app's own process, the middle page adds and clears listeners).
 */
public class DownloadEventSender {
    /**
     * Each notify loop walks a snapshot of this list, so a listener added or cleared during a
     * callback counts from the next event, and the loop cannot throw
     * ConcurrentModificationException.
     */
    private final List<AdEventListener> listeners = new CopyOnWriteArrayList<>();

    /** The one listener from now on. */
    public void setListener(AdEventListener listener) {
        // Clearing first means setListener(null) leaves no listeners at all.
        listeners.clear();
        add(listener);
    }

    public void add(AdEventListener listener) {
        // contains compares by equals, so a listener added twice is still told each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void release() {
        listeners.clear();
    }

    public void notifyIdle() {
        for (AdEventListener l : listeners) {
            l.onIdle();
        }
    }

    public void notifyActive(long totalBytes, long currBytes, String fileName, String appName) {
        for (AdEventListener l : listeners) {
            l.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }
    }

    public void notifyPaused(long totalBytes, long currBytes, String fileName, String appName) {
        for (AdEventListener l : listeners) {
            l.onDownloadPaused(totalBytes, currBytes, fileName, appName);
        }
    }

    public void notifyFailed(long totalBytes, long currBytes, String fileName, String appName) {
        for (AdEventListener l : listeners) {
            l.onDownloadFailed(totalBytes, currBytes, fileName, appName);
        }
    }

    public void notifyFinished(long totalBytes, String fileName, String appName) {
        for (AdEventListener l : listeners) {
            l.onDownloadFinished(totalBytes, fileName, appName);
        }
    }

    public void notifyInstalled(String fileName, String appName) {
        for (AdEventListener l : listeners) {
            l.onInstalled(fileName, appName);
        }
    }
}
