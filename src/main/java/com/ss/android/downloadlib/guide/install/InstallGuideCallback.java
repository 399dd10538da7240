package com.ss.android.downloadlib.guide.install;

/**
 * Caller of an install guide: told when the guide is shown and when the user is done with it.
 */
public interface InstallGuideCallback {
    void onShow();

    void onResult();
}
