package com.ss.android.socialbase.downloader.depend;

/** Told when space was freed for a download that waits for it. */
public interface DiskSpaceCallback {
    void onSpaceReleased();
}
