package com.ss.android.download.api.monitor;

/**
 * Receives exceptions the download library caught, with the place they happened.
 */
public interface ExceptionMonitor {
    void onException(Throwable throwable, String scene);
}
