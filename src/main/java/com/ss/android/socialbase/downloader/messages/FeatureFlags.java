package com.ss.android.socialbase.downloader.messages;

import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

/** Experiment switches: one bit each in the downloader's exp switch set by its builder. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isEnabled(int flag) {
        return (DownloadFacade.getDownloadExpSwitch() & flag) != 0;
    }
}
