package com.ss.android.download.api.error;

/**
 * Receives errors the library caught, with the place they happened.
 */
public interface ErrorListener {
    void onError(Throwable throwable, String scene);
}
