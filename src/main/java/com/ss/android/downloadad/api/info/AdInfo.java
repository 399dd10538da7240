package com.ss.android.downloadad.api.info;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.List;

import org.json.JSONObject;

/**
 * What the event, settings and deep-link code reads from one ad download: the ad's ids, package
 * and links, its extras, and the model, event config and controller it was started with.
 */
public interface AdInfo {
    long getAdId();

    long getExtraValue();

    String getPackageName();

    String getLogExtra();

    boolean isAd();

    JSONObject getExtra();

    int getSourceId();

    boolean isEnableV3Event();

    int getNotificationStyle();

    String getClickButtonTag();

    String getRefer();

    String getDownloadUrl();

    String getDeepLinkOpenUrl();

    boolean isNewActivity();

    DownloadModel getDownloadModel();

    DownloadEventConfig getDownloadEventConfig();

    DownloadController getDownloadController();

    JSONObject getExtraJson();

    JSONObject getParamsJson();

    Object getExtraObject();

    JSONObject getDownloadSettings();

    int getExecutorGroup();

    List<String> getClickTrackUrls();

    int getModelType();

    long getCreateTime();

    long getEventTime();

    boolean isDialogEnabled();

    boolean useGlobalSettings();

    boolean isDelegateEnabled();

    boolean isInstallAllowed();
}
