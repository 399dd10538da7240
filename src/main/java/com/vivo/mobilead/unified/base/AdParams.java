package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * The parameters of one ad request: the position id and how the ad is to be fetched and shown.
 * Built once through the Builder and read by the ad classes.
 */
public class AdParams {

    private final String positionId;
    private final int fetchTimeout;
    private final String sourceAppend;
    private final BackUrlInfo backUrlInfo;
    private final int nativeExpressWidth;
    private final boolean audioFocus;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.sourceAppend = builder.sourceAppend;
        this.backUrlInfo = builder.backUrlInfo;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.audioFocus = builder.audioFocus;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Milliseconds the splash waits for its ad. */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /** The media's extra text sent with every report of this ad. */
    public String getSourceAppend() {
        return sourceAppend;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    /** Width in dp of a native express ad, -1 when the media sets none. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public boolean getAudioFocus() {
        return audioFocus;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private String sourceAppend;
        private BackUrlInfo backUrlInfo;
        private int nativeExpressWidth = -1;
        private boolean audioFocus = true;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            this.backUrlInfo = backUrlInfo;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setAudioFocus(boolean audioFocus) {
            this.audioFocus = audioFocus;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
