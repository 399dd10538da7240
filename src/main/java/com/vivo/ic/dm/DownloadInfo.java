/*
 * Holds one download's fixed description and its changing progress: DownloadManager creates it in
 * start with the full target path, then its worker and the pause, resume and cancel calls update
 * the volatile status, byte counts and lastMod, which callers read through the getters without
 * locking.
 */
package com.vivo.ic.dm;

/**
 * One download record of the engine.
 */
public class DownloadInfo {

    private final long id;
    private final String uri;
    private final String title;
    private final String hint;
    private final String packageName;
    private final String fileName;
    /**
     * Starting as PENDING is what lets a pool worker begin the download; anything else makes it do
     * nothing.
     */
    volatile int status = Downloads.Impl.STATUS_PENDING;
    /**
     * -1 means the size is not known, either before the response or when it gives no length.
     */
    volatile long totalBytes = -1;
    volatile long currentBytes;
    volatile long lastMod;

    DownloadInfo(long id, String uri, String title, String hint, String packageName, String fileName) {
        this.id = id;
        this.uri = uri;
        this.title = title;
        this.hint = hint;
        this.packageName = packageName;
        this.fileName = fileName;
        // Set to creation time so a record that never ran still has a change time.
        this.lastMod = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    /** The caller's own tag of the download. */
    public String getHint() {
        return hint;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The full path of the downloaded file. */
    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    /** When the record last changed, epoch milliseconds. */
    public long getLastMod() {
        return lastMod;
    }
}
