package com.ss.android.download.api.config;

/**
 * The host's native-ad settings, as set by the host.
 */
public interface NativeConfig {
}
