package com.ss.android.download.api.config;

/**
 * Decides for the host whether an install may go on.
 */
public interface DownloadEventDelegate {
    boolean isAllowed(boolean flag);
}
