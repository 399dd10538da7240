package com.ss.android.socialbase.downloader.depend;

/**
 * Asked when a download lacks disk space; true when it frees space and will call the callback,
 * so the download waits instead of failing.
 */
public interface DiskSpaceHandler {
    boolean onInsufficientSpace(long availableBytes, long requiredBytes, DiskSpaceCallback callback);
}
