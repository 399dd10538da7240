package com.ss.android.download.api.config;

/**
 * Whether the host lets the library notify, and whether notices are suppressed now.
 */
public interface Notifier {
    boolean isEnabled();

    boolean isSuppressed();
}
