package com.qq.e.comm.plugin.download;

/**
 * Reads the OR-ed status flags of a download: 0x10 a part of the wrong size, 0x40 cancelled, 0x80
 * paused, 0x200 the file could not be written, 0x10000 unknown host, 0x20000 connect timeout,
 * 0x100000 the server refused the requested range (HTTP 416), 0x400000 a broken connection,
 * 0x1000000 read timeout, 0x2000000 no range response, 0x4000000 the retry limit was reached.
 */
public final class DownloadCodes {

    private DownloadCodes() {
    }

    public static boolean isCancelled(int flags) {
        return (flags & 0x40) != 0;
    }

    public static boolean isPaused(int flags) {
        return (flags & 0x80) != 0;
    }

    // A refused range means the part on disk no longer matches the file on the server.
    public static boolean shouldDeleteFile(int flags) {
        return (flags & 0x100000) != 0;
    }

    // The retries gave up: the task is kept as paused so that it can be resumed later.
    public static boolean isStopped(int flags) {
        return (flags & 0x4000000) != 0;
    }

    public static boolean isNetworkError(int flags) {
        return (flags & (0x10000 | 0x20000 | 0x400000 | 0x1000000)) != 0;
    }

    // A write that fails is taken for a full disk; the caller then checks the free space.
    public static boolean isOutOfSpace(int flags) {
        return (flags & 0x200) != 0;
    }

    // The failures that threw the partial data away, so that a new attempt starts clean.
    public static boolean isRetryable(int flags) {
        return (flags & (0x10 | 0x100000 | 0x2000000)) != 0;
    }
}
