/*
 * Holds one ad's download request: the ad's id and log data, the file to fetch, the app's name,
 * package and version, the deep link, download settings and the notification and install switches.
 * The library reads it through DownloadModel, and a few values also have plain setters so a model
 * can be changed after build. Builder writes straight into one instance and build returns it, so
 * builder calls made after build change the model already in use.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** The app an ad asks to download, made with its Builder. */
public class AdDownloadModel implements DownloadModel {
    /**
     * Stored as adId but read through getId, so the ad id is the model's id; both Builder.setAdId
     * and setId write it.
     */
    private long adId;
    private long extraValue;
    private boolean ad;
    private String logExtra;
    private JSONObject extra;
    private String downloadUrl;
    /**
     * Read through getName and set by Builder.setAppName.
     */
    private String appName;
    private String packageName;
    private String appIcon;
    private String mimeType;
    private int modelType;
    private int versionCode;
    private String versionName;
    private String filePath;
    /**
     * Only this class has the task key; code holding a plain DownloadModel cannot read it.
     */
    private String taskKey;
    private DeepLink deepLink;
    private JSONObject downloadSettings;
    private boolean showToast;
    /**
     * The one field that starts true: a model shows its notification unless
     * setIsShowNotification(false) is called.
     */
    private boolean showNotification = true;
    private boolean autoInstallWithoutNotification;
    private boolean distinctDir;
    private boolean needIndependentProcess;
    private int funnelType;
    private IDownloadFileUriProvider fileUriProvider;
    /** No builder setter fills these yet: the ad layer sets none of them, so they stay empty. */
    private Map<String, String> headers;
    private String notificationJumpUrl;
    private int executorGroup;
    private List<String> backupUrls;
    private String fileName;
    private String md5;
    private String sdkMonitorScene;
    private long expectFileLength;
    private boolean autoInstall;
    private String startToast;

    /**
     * The getters return the fields as stored, with no defaults filled in; for example, a model
     * built without a url gives a null getDownloadUrl.
     */
    @Override public long getId() { return adId; }
    @Override public long getExtraValue() { return extraValue; }
    @Override public boolean isAd() { return ad; }
    @Override public String getLogExtra() { return logExtra; }
    @Override public JSONObject getExtra() { return extra; }
    @Override public String getDownloadUrl() { return downloadUrl; }
    @Override public String getName() { return appName; }
    @Override public String getPackageName() { return packageName; }
    @Override public String getAppIcon() { return appIcon; }
    @Override public String getMimeType() { return mimeType; }
    @Override public int getModelType() { return modelType; }
    @Override public int getVersionCode() { return versionCode; }
    @Override public String getVersionName() { return versionName; }
    @Override public String getFilePath() { return filePath; }
    /**
     * The model and its Builder both set the file path and write the same field, so the last call
     * wins.
     */
    @Override public void setFilePath(String filePath) { this.filePath = filePath; }
    @Override public DeepLink getDeepLink() { return deepLink; }
    /**
     * These answers are fixed: no quick-app link, no Wi-Fi requirement, pausing allowed and no
     * patch apply, whatever the builder was given.
     */
    @Override public DeepLink getQuickAppModel() { return null; }
    @Override public JSONObject getDownloadSettings() { return downloadSettings; }
    @Override public boolean isNeedWifi() { return false; }
    @Override public boolean isShowToast() { return showToast; }
    @Override public boolean enablePause() { return true; }
    @Override public boolean shouldDownloadWithPatchApply() { return false; }
    @Override public Map<String, String> getHeaders() { return headers; }
    @Override public String getNotificationJumpUrl() { return notificationJumpUrl; }
    @Override public int getExecutorGroup() { return executorGroup; }
    @Override public List<String> getBackupUrls() { return backupUrls; }
    @Override public String getFileName() { return fileName; }
    @Override public String getMd5() { return md5; }
    @Override public String getSdkMonitorScene() { return sdkMonitorScene; }
    @Override public long getExpectFileLength() { return expectFileLength; }
    @Override public boolean isAutoInstall() { return autoInstall; }
    @Override public boolean distinctDir() { return distinctDir; }
    @Override public String getStartToast() { return startToast; }

    public String getTaskKey() { return taskKey; }
    @Override public boolean isShowNotification() { return showNotification; }
    @Override public boolean isAutoInstallWithoutNotification() { return autoInstallWithoutNotification; }
    @Override public boolean isNeedIndependentProcess() { return needIndependentProcess; }
    @Override public IDownloadFileUriProvider getFileUriProvider() { return fileUriProvider; }

    /**
     * Setters for use after build: they change the id, url, extra value, package, task key and
     * funnel type on a model already handed out, and every holder of it sees the change.
     */
    public void setId(long id) { this.adId = id; }
    public void setDownloadUrl(String url) { this.downloadUrl = url; }
    public void setExtraValue(long value) { this.extraValue = value; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setTaskKey(String taskKey) { this.taskKey = taskKey; }
    public void setFunnelType(int funnelType) { this.funnelType = funnelType; }

    public static class Builder {
        /**
         * The single instance this builder fills; build returns it without copying, so each model
         * needs a new Builder.
         */
        private final AdDownloadModel model = new AdDownloadModel();

        public Builder setAdId(long id) { model.adId = id; return this; }
        public Builder setExtraValue(long value) { model.extraValue = value; return this; }
        public Builder setIsAd(boolean ad) { model.ad = ad; return this; }
        public Builder setLogExtra(String logExtra) { model.logExtra = logExtra; return this; }
        /**
         * The extra JSON object is stored by reference, so later changes to it show through
         * getExtra.
         */
        public Builder setExtra(JSONObject extra) { model.extra = extra; return this; }
        public Builder setDownloadUrl(String url) { model.downloadUrl = url; return this; }
        public Builder setAppName(String name) { model.appName = name; return this; }
        public Builder setPackageName(String packageName) { model.packageName = packageName; return this; }
        public Builder setAppIcon(String icon) { model.appIcon = icon; return this; }
        public Builder setMimeType(String mimeType) { model.mimeType = mimeType; return this; }
        public Builder setModelType(int type) { model.modelType = type; return this; }
        public Builder setVersionCode(int code) { model.versionCode = code; return this; }
        public Builder setVersionName(String name) { model.versionName = name; return this; }
        public Builder setFilePath(String path) { model.filePath = path; return this; }
        public Builder setTaskKey(String key) { model.taskKey = key; return this; }
        public Builder setDeepLink(DeepLink deepLink) { model.deepLink = deepLink; return this; }
        /**
         * Stored by reference like extra; getDownloadSettings returns this same object.
         */
        public Builder setDownloadSettings(JSONObject settings) { model.downloadSettings = settings; return this; }
        public Builder setIsShowToast(boolean show) { model.showToast = show; return this; }
        public Builder setIsShowNotification(boolean show) { model.showNotification = show; return this; }
        public Builder setAutoInstallWithoutNotification(boolean auto) { model.autoInstallWithoutNotification = auto; return this; }
        public Builder setDistinctDir(boolean distinct) { model.distinctDir = distinct; return this; }
        /**
         * Read through isNeedIndependentProcess; false unless set.
         */
        public Builder setNeedIndependentProcess(boolean need) { model.needIndependentProcess = need; return this; }
        /**
         * The provider is kept as given and returned by getFileUriProvider; null unless set.
         */
        public Builder setFileUriProvider(IDownloadFileUriProvider provider) { model.fileUriProvider = provider; return this; }

        /**
         * Returns the builder's own instance, so calling build twice gives the same object:
         * b.build() == b.build() holds.
         */
        public AdDownloadModel build() {
            return model;
        }
    }
}
