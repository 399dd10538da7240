package com.qq.e.comm.plugin.download;

/**
 * Reads the OR-ed status flags of a download: 0x40 cancelled, 0x80 paused, 0x100000 the server
 * refused the requested range (HTTP 416).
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
}
