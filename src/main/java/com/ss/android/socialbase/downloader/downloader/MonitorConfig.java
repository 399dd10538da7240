package com.ss.android.socialbase.downloader.downloader;

/** The host's monitor identity: id, name and flag. */
public interface MonitorConfig {
    String getMonitorId();

    String getMonitorName();

    int getMonitorFlag();
}
