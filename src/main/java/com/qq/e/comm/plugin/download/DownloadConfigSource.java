/*
 * Holds the connect and read timeouts, a range flag and an executor, copied from a Builder at
 * build time. SegmentedDownloadTask passes the three connection values to its connection factory
 * and submits segments to the executor.
 */
package com.qq.e.comm.plugin.download;

import java.util.concurrent.ExecutorService;

/**
 * Connection settings and the pool a SegmentedDownloadTask runs its segments on; built with Builder.
 */
public class DownloadConfigSource {
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean sendRange;
    private final ExecutorService executor;

    private DownloadConfigSource(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.sendRange = builder.sendRange;
        this.executor = builder.executor;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isSendRange() {
        return sendRange;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public static class Builder {
        private int connectTimeout;
        private int readTimeout;
        /**
         * Defaults to true; the timeouts default to 0 and the executor to null, so an unset
         * executor makes SegmentedDownloadTask run each segment on the calling thread through
         * ImmediateFuture.
         */
        private boolean sendRange = true;
        private ExecutorService executor;

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setFollowRedirects(boolean sendRange) {
            this.sendRange = sendRange;
            return this;
        }

        public Builder setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Each call copies the current values, so setters used afterwards leave earlier configs
         * unchanged.
         */
        public DownloadConfigSource build() {
            return new DownloadConfigSource(this);
        }
    }
}
