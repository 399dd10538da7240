/*
 * Holds the download engine's settings as a value fixed at build time, made through Builder: the
 * builder starts from defaults, each setter changes one setting and returns the builder for
 * chaining, and build copies them into final fields. DownloadManager.init reads the concurrency to
 * size its pool, and each download reads the directory, progress gap, size check and report
 * listener from the config current at that moment.
 */
package com.vivo.ic.dm;

/**
 * How the download engine works: where files go, on which networks, how many at once and how
 * often progress is told.
 */
public class DownloadConfig {

    /** Receives the engine's data events (start, progress, end) for reporting. */
    public interface DataReportListener {
        /**
         * DownloadManager sends "start", "progress", "success", "end", "pause" and "cancel" here;
         * any exception the listener throws is caught and dropped.
         */
        void onDownloadEvent(String event, DownloadInfo info);
    }

    private final String downloadDir;
    private final boolean allowDownloadInMobile;
    private final boolean autoStartDownload;
    /**
     * DownloadManager.init keeps this between 1 and the global allowance, so 0 or a negative value
     * still gives one thread.
     */
    private final int concurrentNum;
    private final boolean detect;
    /**
     * Minimum milliseconds between two progress events; with the default 1000, a fast download
     * reports at most about once a second.
     */
    private final long progressGapMs;
    private final int coreSize;
    private final DataReportListener dataReportListener;

    /**
     * Only build reaches this, so a config never changes after it is made, even if its builder is
     * changed later.
     */
    private DownloadConfig(Builder builder) {
        this.downloadDir = builder.downloadDir;
        this.allowDownloadInMobile = builder.allowDownloadInMobile;
        this.autoStartDownload = builder.autoStartDownload;
        this.concurrentNum = builder.concurrentNum;
        this.detect = builder.detect;
        this.progressGapMs = builder.progressGapMs;
        this.coreSize = builder.coreSize;
        this.dataReportListener = builder.dataReportListener;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public boolean isAllowDownloadInMobile() {
        return allowDownloadInMobile;
    }

    /** Whether unfinished downloads start again when the engine starts. */
    public boolean isAutoStartDownload() {
        return autoStartDownload;
    }

    public int getConcurrentNum() {
        return concurrentNum;
    }

    /** Whether the engine checks a finished file's size against the server's. */
    public boolean isDetect() {
        return detect;
    }

    public long getProgressGapMs() {
        return progressGapMs;
    }

    public int getCoreSize() {
        return coreSize;
    }

    public DataReportListener getDataReportListener() {
        return dataReportListener;
    }

    public static class Builder {
        private final String downloadDir;
        private boolean allowDownloadInMobile = true;
        private boolean autoStartDownload;
        private int concurrentNum = 1;
        private boolean detect;
        private long progressGapMs = 1000;
        private int coreSize = 1;
        private DataReportListener dataReportListener;

        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            this.allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            this.autoStartDownload = autoStart;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            this.concurrentNum = num;
            return this;
        }

        public Builder setDetect(boolean detect) {
            this.detect = detect;
            return this;
        }

        public Builder setDownloadProgressGapMs(long gapMs) {
            this.progressGapMs = gapMs;
            return this;
        }

        public Builder setCoreSize(int coreSize) {
            this.coreSize = coreSize;
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            this.dataReportListener = listener;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
