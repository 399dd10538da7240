package com.ss.android.download.api.config;

/**
 * The host's ad-download settings, as set by the host.
 */
public interface AdDownloadConfig {
}
