package com.ss.android.download.api.config;

/** Told how the user answered the compliance dialog of a download button. */
public interface IDownloadButtonClickListener {
    void handleComplianceDialog(boolean isUserAgree);

    /** The app market could not be opened: the download falls back to its own dialog. */
    void handleMarketFailedComplianceDialog();
}
