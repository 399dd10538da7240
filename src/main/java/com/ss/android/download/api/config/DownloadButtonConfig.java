package com.ss.android.download.api.config;

/**
 * The host's download-button settings, as set by the host.
 */
public interface DownloadButtonConfig {
}
