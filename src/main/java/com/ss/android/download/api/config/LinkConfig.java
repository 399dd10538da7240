package com.ss.android.download.api.config;

/**
 * The host's link settings, as set by the host: asked to free space before the library clears
 * its own expired downloads.
 */
public interface LinkConfig {
    void cleanSpace();
}
