/*
 * Holds one download request in final fields. A Builder collects values through chained setters,
 * and build() passes the builder to the private constructor, which copies the URL, directory, file
 * name, resumable, cache-only and ratio settings, report params and report context. The getters
 * then expose those values, some under other names: resumable becomes isMultiThread, onlyCache
 * becomes isSerial, ratio becomes getProgress, and reportParams becomes getExtraParams.
 */
package com.qq.e.comm.plugin.downloadcache;

import com.qq.e.comm.plugin.stat.ReportContext;

import java.io.File;

/**
 * One preload request for CacheDownloadManager: what to fetch, where to put it, and how to run and report
 * the download. Built with {@link Builder}; the request's key is its URL.
 */
public class CacheInfo {
    private final String url;
    private final File dir;
    private final String fileName;
    private final boolean multiThread;
    private final boolean serial;
    private final double progress;
    private final String extraParams;
    private final ReportContext reportContext;

    /**
     * Reads the builder once, at build time, so setter calls made on the same Builder afterwards
     * do not change a request already built; calling build() again yields a separate request with
     * the newer values.
     */
    private CacheInfo(Builder builder) {
        url = builder.url;
        dir = builder.dir;
        fileName = builder.fileName;
        multiThread = builder.resumable;
        serial = builder.onlyCache;
        progress = builder.ratio;
        extraParams = builder.reportParams;
        reportContext = builder.reportContext;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The key is the URL itself, so two requests for one URL with different directories or file
     * names share a key; a request built without setUrl has both a null URL and a null key.
     */
    public String getKey() {
        return url;
    }

    public File getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }

    /** A resumable request downloads in ranges over several threads. */
    public boolean isMultiThread() {
        return multiThread;
    }

    /** Cache-only requests (not streamed to a player) queue one after another. */
    public boolean isSerial() {
        return serial;
    }

    /** The share of the file to fetch before the request counts as done (1 = whole file). */
    public double getProgress() {
        return progress;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public ReportContext getReportContext() {
        return reportContext;
    }

    /** Downloads are reported only for requests that carry an ad's report context. */
    public boolean isReportEnabled() {
        return reportContext != null;
    }

    /** Every request follows redirects. */
    public boolean useDefaultClient() {
        return true;
    }

    public static class Builder {
        private String url;
        private File dir;
        private String fileName;
        /**
         * Defaults used when a setter is never called: resumable starts true, so isMultiThread
         * reports true unless setResumable(false) is called.
         */
        private boolean resumable = true;
        private boolean showNotification;
        private boolean onlyCache;
        private boolean persistent;
        private boolean cacheable = true;
        private boolean force;
        private boolean needDownload = true;
        private int maxCount;
        /**
         * Starts at 1.0, the whole file; setRatio(0.5) makes getProgress return 0.5, and no range
         * check is made on the value given.
         */
        private double ratio = 1.0d;
        private String reportParams;
        private String category;
        private String query;
        /**
         * Left null unless setReportContext is called, which makes isReportEnabled return false
         * for the built request.
         */
        private ReportContext reportContext;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDir(File dir) {
            this.dir = dir;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setOnlyCache(boolean onlyCache) {
            this.onlyCache = onlyCache;
            return this;
        }

        public Builder setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder setForce(boolean force) {
            this.force = force;
            return this;
        }

        public Builder setNeedDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setReportParams(String reportParams) {
            this.reportParams = reportParams;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setReportContext(ReportContext reportContext) {
            this.reportContext = reportContext;
            return this;
        }

        /**
         * Checks no field: a builder with no setter calls yields a null URL, directory and file
         * name, multiThread true, serial false, progress 1.0 and reporting disabled.
         */
        public CacheInfo build() {
            return new CacheInfo(this);
        }
    }
}
