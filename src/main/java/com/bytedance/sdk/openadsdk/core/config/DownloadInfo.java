package com.bytedance.sdk.openadsdk.core.config;

/**
 * The app download of an ad (written for the callers of AdData.getDownloadInfo): the package's
 * url, and how the installed app is opened (open type 1: through the open url).
 */
public class DownloadInfo {
    private String downloadUrl;
    private int openType;
    private String openUrl;

    public DownloadInfo(String downloadUrl, int openType, String openUrl) {
        this.downloadUrl = downloadUrl;
        this.openType = openType;
        this.openUrl = openUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
