package com.ss.android.socialbase.downloader.network;

/** Quality class of the connection, from the measured download speed. */
public enum NetworkQuality {
    UNKNOWN,
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT;

    /** Speed in bytes a second; below zero means not measured. */
    public static NetworkQuality fromSpeed(double bytesPerSecond) {
        if (bytesPerSecond < 0) {
            return UNKNOWN;
        }
        double kbps = bytesPerSecond * 8 / 1000;
        if (kbps < 150) {
            return POOR;
        }
        if (kbps < 550) {
            return MODERATE;
        }
        if (kbps < 2000) {
            return GOOD;
        }
        return EXCELLENT;
    }
}
