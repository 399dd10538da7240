package com.ss.android.download.api.download;

/** The event tags and labels with which the download of an ad is reported. */
public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickLabel();

    String getClickItemTag();

    String getClickStartLabel();

    String getClickPauseLabel();

    String getClickContinueLabel();

    String getClickInstallLabel();

    String getStorageDenyLabel();

    String getRefer();

    void setRefer(String refer);

    int getDownloadScene();

    void setDownloadScene(int scene);

    boolean isEnableClickEvent();

    boolean isEnableV3Event();
}
