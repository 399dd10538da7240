package com.ss.android.download.api.config;

/**
 * The host's download-dialog settings, as set by the host.
 */
public interface DownloadSettingsConfig {
}
