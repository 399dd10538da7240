package com.ss.android.download.api.config;

/**
 * The host's dialog settings, as set by the host.
 */
public interface DialogConfig {
}
