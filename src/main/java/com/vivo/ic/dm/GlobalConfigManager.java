package com.vivo.ic.dm;

/**
 * Settings of the download engine shared by all downloads.
 */
public class GlobalConfigManager {

    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();

    private volatile int concurrentDownloadsAllowed = 10;

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    /** How many downloads may run at once. */
    public void setConcurrentDownloadsAllowed(int max) {
        this.concurrentDownloadsAllowed = max;
    }

    public int getConcurrentDownloadsAllowed() {
        return concurrentDownloadsAllowed;
    }
}
