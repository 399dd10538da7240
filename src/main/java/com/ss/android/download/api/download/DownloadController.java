package com.ss.android.download.api.download;

/** How the download of an ad behaves: link mode, download mode and the dialogs it may show. */
public interface DownloadController {
    int getLinkMode();

    int getDownloadMode();

    boolean isAutoDownloadOnCardShow();

    boolean enableNewActivity();

    boolean enableShowComplianceDialog();

    boolean enableAH();

    boolean enableAM();

    boolean isEnableBackDialog();

    boolean isAddToDownloadManage();

    void setLinkMode(int linkMode);

    void setDownloadMode(int downloadMode);

    void setEnableNewActivity(boolean enable);
}
