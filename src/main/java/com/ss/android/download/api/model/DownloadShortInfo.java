/*
 * A snapshot of a download's progress and outcome for status listeners, filled from a
 * DownloadInfo.
 */
package com.ss.android.download.api.model;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A short view of a download for the ad's status listener. */
public class DownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;

    /** Takes the download's current state. */
    public void updateFromNewDownloadInfo(DownloadInfo info) {
        // A null info leaves every field as it was, so the previous snapshot stays.
        if (info == null) {
            return;
        }
        id = info.getId();
        status = info.getStatus();
        totalBytes = info.getTotalBytes();
        currentBytes = info.getCurBytes();
        fileName = info.getTargetFilePath();
        // 0 means no failure was recorded; otherwise this is the failure's error code.
        failStatus = info.getFailedException() == null ? 0 : info.getFailedException().getErrorCode();
        onlyWifi = info.isOnlyWifi();
    }
}
