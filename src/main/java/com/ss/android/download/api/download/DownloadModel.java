package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;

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

    void setFilePath(String filePath);

    DeepLink getDeepLink();

    /** The quick-app link of the ad, if any. */
    DeepLink getQuickAppModel();

    JSONObject getDownloadSettings();

    boolean isNeedWifi();

    boolean isShowToast();

    boolean enablePause();

    boolean shouldDownloadWithPatchApply();
}
