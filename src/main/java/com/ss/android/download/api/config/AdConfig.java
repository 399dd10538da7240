package com.ss.android.download.api.config;

/**
 * The host's ad settings for downloads, as set by the host.
 */
public interface AdConfig {
}
