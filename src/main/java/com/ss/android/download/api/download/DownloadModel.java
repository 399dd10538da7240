/*
 * Describes one download an ad asks for, as getters: the ad data (id, extra value, log extra,
 * extra JSON), the file to fetch (url, backup urls, headers, name, MD5, expected length, path) and
 * how to handle it (Wi-Fi, toast, notification, install, separate process, executor group).
 * AdDownloadModel implements it and is made with its Builder.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;

import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** What an ad asks to download: the app, its url and the ad data that goes with it. */
public interface DownloadModel {
    long getId();

    long getExtraValue();

    boolean isAd();

    String getLogExtra();

    JSONObject getExtra();

    String getDownloadUrl();

    String getName();

    String getPackageName();

    String getAppIcon();

    String getMimeType();

    int getModelType();

    int getVersionCode();

    String getVersionName();

    String getFilePath();

    /**
     * The only setter here, so the file path is the one value a caller can change through this
     * type.
     */
    void setFilePath(String filePath);

    DeepLink getDeepLink();

    /** The quick-app link of the ad, if any. */
    DeepLink getQuickAppModel();

    JSONObject getDownloadSettings();

    boolean isNeedWifi();

    boolean isShowToast();

    boolean enablePause();

    boolean shouldDownloadWithPatchApply();

    Map<String, String> getHeaders();

    String getNotificationJumpUrl();

    int getExecutorGroup();

    boolean isNeedIndependentProcess();

    List<String> getBackupUrls();

    boolean isShowNotification();

    String getFileName();

    String getMd5();

    String getSdkMonitorScene();

    long getExpectFileLength();

    IDownloadFileUriProvider getFileUriProvider();

    boolean isAutoInstallWithoutNotification();

    boolean isAutoInstall();

    boolean distinctDir();

    String getStartToast();
}
