package com.ss.android.download.api.config;

/**
 * The host app's settings for downloads, as set by the host.
 */
public interface AppConfig {
    /** Whether an installed app must be at least the ad's version to count as installed. */
    boolean isVersionCheckEnabled();
}
