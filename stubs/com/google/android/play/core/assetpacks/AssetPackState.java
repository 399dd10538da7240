/*
 * Fixed values of one pack; progress is downloaded bytes times 100 over total: 50 of 200 gives 25.
 */
package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackState (Play Core is an AAR, not on the class path). */
public class AssetPackState {
    private final String name;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    AssetPackState(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public String name() {
        return name;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public int transferProgressPercentage() {
        return totalBytesToDownload <= 0 ? 0 : (int) (bytesDownloaded * 100 / totalBytesToDownload);
    }
}
