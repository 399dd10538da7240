package com.ss.android.socialbase.appdownloader.depend;

/**
 * A prompt built by a DialogBuilder.
 */
public interface TipDialog {
    void show();

    boolean isShowing();
}
