package com.qq.e.dl;

import com.qq.e.comm.plugin.sensor.TrackerListener;

/**
 * The page's sensor interaction: other parts listen to its progress, and it is told when the page
 * has started, so that it takes the configured threshold.
 */
public interface ActionAdapter {
    void addListener(TrackerListener listener);

    void removeListener(TrackerListener listener);

    void markStarted();
}
