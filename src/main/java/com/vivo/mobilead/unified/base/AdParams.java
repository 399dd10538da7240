package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * The parameters of one ad request: the position id and how the ad is to be fetched and shown.
 * Built once through the Builder and read by the ad classes.
 */
public class AdParams {

    private final String positionId;
    private final int fetchTimeout;
    private final String appTitle;
    private final String appDesc;
    private final int splashOrientation;
    private final String sourceAppend;
    private final BackUrlInfo backUrlInfo;
    private final int nativeExpressWidth;
    private final int nativeExpressHeight;
    private final boolean audioFocus;
    private final int floorPrice;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.appTitle = builder.appTitle;
        this.appDesc = builder.appDesc;
        this.splashOrientation = builder.splashOrientation;
        this.sourceAppend = builder.sourceAppend;
        this.backUrlInfo = builder.backUrlInfo;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.nativeExpressHeight = builder.nativeExpressHeight;
        this.audioFocus = builder.audioFocus;
        this.floorPrice = builder.floorPrice;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Milliseconds the splash waits for its ad. */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    /** 1 portrait, 2 landscape. */
    public int getSplashOrientation() {
        return splashOrientation;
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

    public int getNativeExpressHeight() {
        return nativeExpressHeight;
    }

    public boolean getAudioFocus() {
        return audioFocus;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private String appTitle;
        private String appDesc;
        private int splashOrientation = 1;
        private String sourceAppend;
        private BackUrlInfo backUrlInfo;
        private int nativeExpressWidth = -1;
        private int nativeExpressHeight = -1;
        private boolean audioFocus = true;
        private int floorPrice = -1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            this.appDesc = appDesc;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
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

        public Builder setNativeExpressHegiht(int nativeExpressHeight) {
            this.nativeExpressHeight = nativeExpressHeight;
            return this;
        }

        public Builder setAudioFocus(boolean audioFocus) {
            this.audioFocus = audioFocus;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
