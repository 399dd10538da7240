package com.ss.android.download.api.config;

/**
 * The host's link settings, as set by the host.
 */
public interface LinkConfig {
}
