/*
 * Holds the event tags and labels with which an ad download's clicks and states are reported, plus
 * the refer, the download scene and the switches for click and v3 events. The Builder writes the
 * fields directly and build returns the same object, so one builder yields one config.
 * NullEventConfig adds nothing, so it reports every label as null, the scene as 0 and both
 * switches as off.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

import org.json.JSONObject;

/** The event tags and labels of an ad download, made with its Builder. */
public class AdDownloadEventConfig implements DownloadEventConfig {
    private String clickButtonTag;
    /** No builder setter fills it: the ad layer names no click label, so it stays null. */
    private String clickLabel;
    private String clickItemTag;
    private String clickStartLabel;
    private String clickPauseLabel;
    private String clickContinueLabel;
    private String clickInstallLabel;
    private String clickOpenLabel;
    private String storageDenyLabel;
    /**
     * refer and downloadScene are the only values that can change after build, through the
     * interface setters; the change shows to every holder of this config.
     */
    private String refer;
    private int downloadScene;
    /**
     * isEnableClickEvent and isEnableV3Event return false unless the builder sets them.
     */
    private boolean enableClickEvent;
    private boolean enableNoChargeClickEvent;
    private boolean enableV3Event;
    private JSONObject extraEventObject;

    @Override public String getClickButtonTag() { return clickButtonTag; }
    @Override public String getClickLabel() { return clickLabel; }
    @Override public String getClickItemTag() { return clickItemTag; }
    @Override public String getClickStartLabel() { return clickStartLabel; }
    @Override public String getClickPauseLabel() { return clickPauseLabel; }
    @Override public String getClickContinueLabel() { return clickContinueLabel; }
    @Override public String getClickInstallLabel() { return clickInstallLabel; }
    @Override public String getStorageDenyLabel() { return storageDenyLabel; }
    @Override public String getRefer() { return refer; }
    @Override public void setRefer(String refer) { this.refer = refer; }
    @Override public int getDownloadScene() { return downloadScene; }
    @Override public void setDownloadScene(int scene) { this.downloadScene = scene; }
    @Override public boolean isEnableClickEvent() { return enableClickEvent; }
    @Override public boolean isEnableV3Event() { return enableV3Event; }

    public static class Builder {
        /**
         * The one instance build returns; calling a setter after build changes the config already
         * handed out.
         */
        private final AdDownloadEventConfig config = new AdDownloadEventConfig();

        public Builder setClickButtonTag(String tag) { config.clickButtonTag = tag; return this; }
        public Builder setClickItemTag(String tag) { config.clickItemTag = tag; return this; }
        public Builder setClickStartLabel(String label) { config.clickStartLabel = label; return this; }
        public Builder setClickPauseLabel(String label) { config.clickPauseLabel = label; return this; }
        public Builder setClickContinueLabel(String label) { config.clickContinueLabel = label; return this; }
        public Builder setClickInstallLabel(String label) { config.clickInstallLabel = label; return this; }
        public Builder setClickOpenLabel(String label) { config.clickOpenLabel = label; return this; }
        public Builder setStorageDenyLabel(String label) { config.storageDenyLabel = label; return this; }
        /**
         * Writes the same field as the interface setRefer, so a later setRefer on the built config
         * replaces this value.
         */
        public Builder setRefer(String refer) { config.refer = refer; return this; }
        /**
         * The scene is stored unchecked; it is 0 when never set.
         */
        public Builder setDownloadScene(int scene) { config.downloadScene = scene; return this; }
        public Builder setIsEnableClickEvent(boolean enable) { config.enableClickEvent = enable; return this; }
        public Builder setIsEnableV3Event(boolean enable) { config.enableV3Event = enable; return this; }
        public Builder setIsEnableNoChargeClickEvent(boolean enable) { config.enableNoChargeClickEvent = enable; return this; }
        public Builder setExtraEventObject(JSONObject extra) { config.extraEventObject = extra; return this; }

        public AdDownloadEventConfig build() {
            return config;
        }
    }
}
