package com.ss.android.downloadad.api.info;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.util.JsonMerger;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Part of the AdInfo answers come from stored fields. The rest are fixed values (false, null or
 * -1) that do not depend on the instance, so callers of those getters must handle the null and -1
 * results themselves.
 */
public class AdDownloadInfo implements AdInfo {
    private long adId, extraValue;
    private String logExtra, packageName;
    private JSONObject extra;
    private int listenerMode;
    private long openTime;
    private boolean ad;
    private String clickButtonTag, refer, downloadUrl;
    private String deepLinkOpenUrl, deepLinkWebUrl;
    private boolean enableV3Event;
    private String taskKey;
    private String appName, appIcon;

    /**
     * Starts at -1 and toJson never writes it, so an info restored by fromJson reports -1 until
     * setEventTime is called.
     */
    private long eventTime = -1;

    private int modelType;
    private String mimeType;

    /**
     * A new info starts at 1. fromJson, however, reads the status with optInt's default of 0, so a
     * saved object that lacks the status comes back as 0, not 1.
     */
    private int status = 1;
    /**
     * The constructors set this to the current wall-clock time. setCreateTime refuses values of 0
     * or less, so once a positive time is held it can only be replaced by another positive one.
     */
    private long createTime;
    /**
     * A value of 0 means no separate start time. getDownloadStartTime and toJson then fall back to
     * createTime.
     */
    private long downloadStartTime;
    private int versionCode;
    private String versionName;

    private int linkMode, downloadMode;
    private int sourceId;
    private boolean fromCache;
    private boolean patchApply;

    private long startTime;
    private int retryCount;
    private int downloadType;
    private int retryTimes;
    private int pauseCount;
    private long lastUpdateTime;
    private long lastPauseTime;
    private String fileName;
    private long downloadedBytes;
    private boolean cardShowDownload;

    /**
     * Defaults to false only for infos built by fromJson. The constructors overwrite it with the
     * controller's isEnableBackDialog value.
     */
    private boolean backDialogEnabled = false;

    private String sourceUrl;
    private boolean dialogShown;
    private boolean deeplinkEnabled;
    private boolean autoDownload;
    /**
     * Both the declared default and fromJson's fallback are 1, so a saved object without this
     * value restores to the same style a fresh info would have.
     */
    private int notificationStyle = 1;

    /**
     * Defaults to true, and fromJson also falls back to true, so the dialog stays on unless a
     * saved object or controller explicitly turned it off.
     */
    private boolean showComplianceDialog = true;

    private boolean autoDownloadOnCardShow;

    /**
     * transient only excludes this flag from Java serialization. toJson does not write it either,
     * so every restored info starts with ignored false.
     */
    private transient boolean ignored;

    /**
     * These five lifecycle flags live only in memory. toJson writes none of them, so an info
     * rebuilt by fromJson has all five false until callers set them again.
     */
    private boolean finished, installSuccess, installed, installing, paused;


    /**
     * Saved as the int 1 or 0 rather than a boolean. On restore, only an exact 1, or a missing
     * value, gives true.
     */
    private boolean newActivity = true;

    /**
     * Like newActivity, these three switches default to true, are saved as 1/0 ints, and restore
     * as true when the value is missing.
     */
    private boolean enableAlert = true;
    protected boolean enableAH = true;
    protected boolean enableAM = true;

    /**
     * The three AtomicBoolean fields are final, so their references never change. toJson snapshots
     * each value with get(), and fromJson writes into the new instance's own objects with set().
     * This lets threads holding the info flip a flag atomically without replacing the object.
     */
    public final AtomicBoolean downloadFlag = new AtomicBoolean(false);
    public final AtomicBoolean pauseFlag = new AtomicBoolean(false);
    public final AtomicBoolean cancelFlag = new AtomicBoolean(false);
    private boolean showing;

    /** Kept for the events built later from this info; toJson does not write them. */
    private String statusTag;
    private int errorCode;
    private String errorMessage;

    /**
     * Only fromJson uses this constructor. It then fills fields through the setters, and any field
     * it does not touch keeps the default declared above.
     */
    private AdDownloadInfo() {
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public void setPauseCount(int count) {
        pauseCount = count;
    }

    /**
     * Synchronized on this instance so two concurrent increments are both counted: a count of 3
     * incremented by two threads ends at 5, not 4.
     */
    public synchronized void incrementPauseCount() {
        pauseCount++;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * Guarded by the same instance lock as incrementPauseCount, so one counter's increment can
     * block the other's briefly.
     */
    public synchronized void incrementRetryTimes() {
        this.retryTimes++;
    }

    /**
     * Resolves an unset start time to the creation time. With downloadStartTime 0 and createTime
     * 1700, the result is 1700. With downloadStartTime 1800, the result is 1800.
     */
    public long getDownloadStartTime() {
        return downloadStartTime == 0 ? createTime : downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }

    public void setLastPauseTime(long lastPauseTime) {
        this.lastPauseTime = lastPauseTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Values of 0 or less are ignored. In fromJson this means a missing or zero saved creation
     * time leaves createTime at its field default of 0, while on a live instance setCreateTime(0)
     * keeps the existing time.
     */
    public void setCreateTime(long createTime) {
        if (createTime > 0) {
            this.createTime = createTime;
        }
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    @Override
    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setSourceId(int sourceId)
    {
        this.sourceId = sourceId;
    }

    @Override
    public int getSourceId()
    {
        return sourceId;
    }

    public void setEnableV3Event(boolean enableV3Event) {
        this.enableV3Event = enableV3Event;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    public void setListenerMode(int listenerMode) {
        this.listenerMode = listenerMode;
    }

    public int getListenerMode() {
        return listenerMode;
    }

    public void setNotificationStyle(int notificationStyle) {
        this.notificationStyle = notificationStyle;
    }

    public String getDeepLinkWebUrl() {
        return deepLinkWebUrl;
    }

    public void setDeepLinkWebUrl(String deepLinkWebUrl) {
        this.deepLinkWebUrl = deepLinkWebUrl;
    }

    @Override
    public int getNotificationStyle() {
        return notificationStyle;
    }

    public void setBackDialogEnabled(boolean backDialogEnabled) {
        this.backDialogEnabled = backDialogEnabled;
    }

    public boolean isBackDialogEnabled() {
        return backDialogEnabled;
    }

    public void setClickButtonTag(String clickButtonTag) {
        this.clickButtonTag = clickButtonTag;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }


    public void setDeepLinkOpenUrl(String deepLinkOpenUrl) {
        this.deepLinkOpenUrl = deepLinkOpenUrl;
    }

    @Override
    public String getDeepLinkOpenUrl() {
        return deepLinkOpenUrl;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public long getEventTime() {
        return eventTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    public boolean isDeeplinkEnabled() {
        return deeplinkEnabled;
    }

    public void setDeeplinkEnabled(boolean deeplinkEnabled) {
        this.deeplinkEnabled = deeplinkEnabled;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public boolean isCardShowDownload() {
        return cardShowDownload;
    }

    public void setCardShowDownload(boolean cardShowDownload) {
        this.cardShowDownload = cardShowDownload;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isPatchApply() {
        return patchApply;
    }

    public void setPatchApply(boolean patchApply) {
        this.patchApply = patchApply;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isInstallSuccess() {
        return installSuccess;
    }

    public void setInstallSuccess(boolean installSuccess) {
        this.installSuccess = installSuccess;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isInstalling() {
        return installing;
    }

    public void setInstalling(boolean installing) {
        this.installing = installing;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setShowComplianceDialog(boolean showComplianceDialog) {
        this.showComplianceDialog = showComplianceDialog;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    @Override
    public boolean isNewActivity() {
        return newActivity;
    }

    public void setNewActivity(boolean newActivity) {
        this.newActivity = newActivity;
    }

    public void setEnableAlert(boolean enable) {
        enableAlert = enable;
    }

    /** Whether the ad lets its download prompts show (the alert flag). */
    @Override
    public boolean isDialogEnabled() {
        return enableAlert;
    }

    // Which of the ad's switches these three answer is given by hidden settings keys the tree does
    // not hold; they stay unset (false), and the paths that ask for them stop there.

    @Override
    public boolean useGlobalSettings() {
        return false;
    }

    @Override
    public boolean isDelegateEnabled() {
        return false;
    }

    @Override
    public boolean isInstallAllowed() {
        return false;
    }

    public void setStatusTag(String statusTag) {
        this.statusTag = statusTag;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setEnableAH(boolean enableAH) {
        this.enableAH = enableAH;
    }

    public void setEnableAM(boolean enableAM) {
        this.enableAM = enableAM;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    /**
     * Serializes this info to JSON; on error the fields written so far are kept.
     */
    public JSONObject toJson() {
        // Starts empty and is filled field by field, so the keys present reveal how far the loop
        // of puts got if an exception stops it.
        JSONObject jsonObject = new JSONObject();
        try {
            // Under JSONObject.put, a null String or JSONObject value removes the key instead of
            // storing it, so a null field is saved as an absent key. Primitive fields are boxed
            // and always written.
            jsonObject.put(decrypt_string.decrypt(new int[]{22850, 47, 11, 38}), adId);
            jsonObject.put(decrypt_string.decrypt(new int[]{62657, 172, 132, 185, 181, 151, 160, 173, 180, 164}), extraValue);
            jsonObject.put(decrypt_string.decrypt(new int[]{28785, 28, 61, 30, 22, 52, 9, 5, 3, 16}), logExtra);
            jsonObject.put(decrypt_string.decrypt(new int[]{54576, 93, 116, 95, 71, 94, 92, 95, 81, 84, 99, 68, 81, 68, 69, 67}), status);
            jsonObject.put(decrypt_string.decrypt(new int[]{32033, 76, 113, 64, 66, 74, 64, 70, 68, 111, 64, 76, 68}), packageName);
            jsonObject.put(decrypt_string.decrypt(new int[]{17434, 119, 83, 105, 91, 126}), ad);
            jsonObject.put(decrypt_string.decrypt(new int[]{29593, 244, 205, 240, 244, 252, 202, 237, 248, 244, 233}), createTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{36050, 191, 151, 170, 166, 160, 179, 161}), extra);
            jsonObject.put(decrypt_string.decrypt(new int[]{10644, 249, 194, 241, 230, 231, 253, 251, 250, 215, 251, 240, 241}), versionCode);
            jsonObject.put(decrypt_string.decrypt(new int[]{47451, 54, 13, 62, 41, 40, 50, 52, 53, 21, 58, 54, 62}), versionName);
            jsonObject.put(decrypt_string.decrypt(new int[]{10090, 7, 46, 5, 29, 4, 6, 5, 11, 14, 35, 14}), sourceId);
            jsonObject.put(decrypt_string.decrypt(new int[]{9561, 52, 16, 42, 15, 106, 28, 47, 60, 55, 45}), enableV3Event);
            jsonObject.put(decrypt_string.decrypt(new int[]{9215, 146, 172, 156, 154, 145, 154}), listenerMode);
            jsonObject.put(decrypt_string.decrypt(new int[]{49823, 242, 218, 233, 250, 241, 235, 203, 254, 248}), clickButtonTag);
            jsonObject.put(decrypt_string.decrypt(new int[]{58235, 22, 62, 13, 30, 21, 15, 41, 30, 29, 30, 9}), refer);
            jsonObject.put(decrypt_string.decrypt(new int[]{46926, 35, 10, 33, 57, 32, 34, 33, 47, 42, 27, 60, 34}), downloadUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{53093, 8, 32, 11, 4, 7, 9, 0, 39, 4, 6, 14, 33, 12, 4, 9, 10, 2}), backDialogEnabled);
            // These three puts take a snapshot of each flag at this moment. A flag changed by
            // another thread after its get() is not reflected in the returned object.
            jsonObject.put(decrypt_string.decrypt(new int[]{29164, 132, 141, 159, 191, 137, 130, 136, 165, 130, 159, 152, 141, 128, 128, 170, 133, 130, 133, 159, 132}), downloadFlag.get());
            jsonObject.put(decrypt_string.decrypt(new int[]{8922, 178, 187, 169, 137, 191, 180, 190, 158, 181, 173, 180, 182, 181, 187, 190, 156, 187, 179, 182, 191, 190, 156, 179, 180, 187, 182, 182, 163}), pauseFlag.get());
            jsonObject.put(decrypt_string.decrypt(new int[]{51530, 34, 43, 57, 14, 37, 24, 47, 40, 37, 37, 62, 7, 43, 56, 33, 47, 62, 3, 36, 57, 62, 43, 38, 38, 12, 35, 36, 35, 57, 34, 9, 34, 47, 41, 33}), cancelFlag.get());

            jsonObject.put(decrypt_string.decrypt(new int[]{6696, 69, 100, 73, 91, 92, 110, 73, 65, 68, 77, 76, 109, 90, 90, 107, 71, 76, 77}), downloadType);
            jsonObject.put(decrypt_string.decrypt(new int[]{56409, 52, 21, 56, 42, 45, 31, 56, 48, 53, 60, 61, 28, 43, 43, 20, 42, 62}), fileName);
            jsonObject.put(decrypt_string.decrypt(new int[]{64397, 224, 194, 253, 232, 227, 216, 255, 225}), deepLinkOpenUrl);

            jsonObject.put(decrypt_string.decrypt(new int[]{20896, 205, 236, 201, 206, 203, 237, 207, 196, 197}), linkMode);
            jsonObject.put(decrypt_string.decrypt(new int[]{6746, 55, 30, 53, 45, 52, 54, 53, 59, 62, 23, 53, 62, 63}), downloadMode);

            jsonObject.put(decrypt_string.decrypt(new int[]{62034, 63, 31, 61, 54, 55, 62, 6, 43, 34, 55}), modelType);

            jsonObject.put(decrypt_string.decrypt(new int[]{48551, 202, 230, 215, 215, 233, 198, 202, 194}), appName);
            jsonObject.put(decrypt_string.decrypt(new int[]{46375, 74, 102, 87, 87, 110, 68, 72, 73}), appIcon);

            jsonObject.put(decrypt_string.decrypt(new int[]{36675, 46, 7, 44, 52, 45, 47, 44, 34, 39, 5, 34, 42, 47, 38, 39, 23, 42, 46, 38, 48}), pauseCount);
            // Writes the resolved start time rather than the raw field, using the same fallback as
            // getDownloadStartTime. With downloadStartTime 0 and createTime 1700, 1700 is saved,
            // so the restored info has a nonzero start time of its own.
            jsonObject.put(decrypt_string.decrypt(new int[]{6645, 152, 167, 144, 150, 144, 155, 129, 177, 154, 130, 155, 153, 154, 148, 145, 167, 144, 134, 128, 152, 144, 161, 156, 152, 144}), downloadStartTime == 0 ? createTime : downloadStartTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{42627, 238, 192, 239, 234, 224, 232, 211, 226, 246, 240, 230, 215, 234, 238, 230, 240}), retryTimes);

            jsonObject.put(decrypt_string.decrypt(new int[]{44085, 88, 127, 64, 88, 69, 124, 91, 70, 65, 84, 89, 89, 97, 92, 88, 80}), lastUpdateTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{12056, 117, 91, 121, 118, 123, 125, 116, 81, 118, 107, 108, 121, 116, 116, 76, 113, 117, 125}), lastPauseTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{19145, 164, 133, 168, 186, 189, 143, 168, 160, 165, 172, 173, 155, 172, 186, 188, 164, 172, 138, 166, 188, 167, 189}), retryCount);
            jsonObject.put(decrypt_string.decrypt(new int[]{26336, 141, 169, 147, 181, 144, 132, 129, 148, 133, 164, 143, 151, 142, 140, 143, 129, 132}), cardShowDownload);
            jsonObject.put(decrypt_string.decrypt(new int[]{26806, 219, 249, 196, 223, 209, 223, 216, 251, 223, 219, 211, 226, 207, 198, 211}), mimeType);
            jsonObject.put(decrypt_string.decrypt(new int[]{4410, 87, 115, 73, 106, 91, 78, 89, 82, 123, 74, 74, 86, 67, 114, 91, 84, 94, 86, 95, 94}), patchApply);
            jsonObject.put(decrypt_string.decrypt(new int[]{20535, 83, 88, 64, 89, 91, 88, 86, 83, 113, 94, 89, 94, 68, 95, 101, 82, 86, 68, 88, 89}), sourceUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{54775, 148, 155, 158, 148, 156, 179, 152, 128, 153, 155, 152, 150, 147, 163, 158, 154, 146}), startTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{6670, 109, 98, 103, 109, 101, 74, 97, 121, 96, 98, 97, 111, 106, 93, 103, 116, 107}), downloadedBytes);
            jsonObject.put(decrypt_string.decrypt(new int[]{49482, 35, 36, 57, 62, 43, 38, 38, 11, 44, 62, 47, 56, 9, 38, 47, 43, 36, 25, 58, 43, 41, 47}), deeplinkEnabled);
            jsonObject.put(decrypt_string.decrypt(new int[]{58887, 97, 114, 105, 105, 98, 107, 83, 126, 119, 98}), notificationStyle);
            jsonObject.put(decrypt_string.decrypt(new int[]{33981, 202, 216, 223, 232, 207, 209}), deepLinkWebUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{43394, 231, 236, 227, 224, 238, 231, 209, 234, 237, 245, 193, 237, 239, 242, 238, 235, 227, 236, 225, 231, 198, 235, 227, 238, 237, 229}), showComplianceDialog);
            jsonObject.put(decrypt_string.decrypt(new int[]{24736, 201, 211, 225, 213, 212, 207, 228, 207, 215, 206, 204, 207, 193, 196, 239, 206, 227, 193, 210, 196, 243, 200, 207, 215}), autoDownloadOnCardShow);
            // The four boolean switches here are saved as 1 for true and 0 for false, matching the
            // optInt(..., 1) == 1 reads in fromJson.
            jsonObject.put(decrypt_string.decrypt(new int[]{15293, 216, 211, 220, 223, 209, 216, 226, 211, 216, 202, 226, 220, 222, 201, 212, 203, 212, 201, 196}), newActivity ? 1 : 0);

            jsonObject.put(decrypt_string.decrypt(new int[]{64854, 51, 56, 55, 52, 58, 51, 9, 38, 55, 35, 37, 51}), enableAlert ? 1 : 0);
            jsonObject.put(decrypt_string.decrypt(new int[]{49082, 223, 212, 219, 216, 214, 223, 229, 219, 210}), enableAH ? 1 : 0);
            jsonObject.put(decrypt_string.decrypt(new int[]{4627, 118, 125, 114, 113, 127, 118, 76, 114, 126}), enableAM ? 1 : 0);

            // putOpt skips only a null key or value. Boxed primitives are never null, so this
            // behaves like put for fromCache and openTime.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{51775, 86, 81, 75, 90, 81, 75, 96, 85, 74, 82, 79, 96, 93, 77, 80, 72, 76, 90, 77, 96, 76, 74, 92, 92, 90, 76, 76}), fromCache);
            jsonObject.put(decrypt_string.decrypt(new int[]{52919, 195, 214, 196, 220, 232, 220, 210, 206}), taskKey);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{63323, 54, 58, 41, 48, 62, 47, 4, 50, 53, 40, 47, 58, 55, 55, 4, 61, 50, 53, 50, 40, 51, 4, 56, 51, 62, 56, 48, 4, 40, 47, 58, 41, 47, 4, 47, 50, 54, 62, 40, 47, 58, 54, 43}), openTime);

        } catch (Exception e) {
            // Any exception from the puts lands here. It is reported to the configured error
            // listener together with a message built by decrypt_string, and the partly filled
            // object is still returned, never null.
            DownloadConfigHolder.getErrorListener().onError(e, decrypt_string.decrypt(new int[]{41728, 78, 97, 116, 105, 118, 101, 68, 111, 119, 110, 108, 111, 97, 100, 77, 111, 100, 101, 108, 32, 116, 111, 74, 115, 111, 110}));
        }
        return jsonObject;
    }

    /**
     * Restores an info from JSON; returns null for null input.
     */
    public static AdDownloadInfo fromJson(JSONObject json)
    {
        // Null input is the only case that returns null. Any other input, even an empty object,
        // yields an info.
        if (json == null) {
            return null;
        }
        // A fresh info whose fields start from the declared defaults, for example status 1,
        // eventTime -1 and all five lifecycle flags false.
        AdDownloadInfo info = new AdDownloadInfo();
        try {
            info.setAdId(JsonMerger.optLong(json, decrypt_string.decrypt(new int[]{65484, 161, 133, 168})));
            info.setExtraValue(JsonMerger.optLong(json, decrypt_string.decrypt(new int[]{42760, 101, 77, 112, 124, 94, 105, 100, 125, 109})));
            // optString returns an empty string when the key is absent, so a String field that was
            // null when saved, and therefore not written, comes back as "" rather than null.
            info.setLogExtra(json.optString(decrypt_string.decrypt(new int[]{50053, 232, 201, 234, 226, 192, 253, 241, 247, 228})));
            info.setStatus(json.optInt(decrypt_string.decrypt(new int[]{32379, 22, 63, 20, 12, 21, 23, 20, 26, 31, 40, 15, 26, 15, 14, 8})));
            info.setPackageName(json.optString(decrypt_string.decrypt(new int[]{11412, 249, 196, 245, 247, 255, 245, 243, 241, 218, 245, 249, 241})));
            // A saved object without this flag is treated as an ad, because the fallback here is
            // true, while the plain field default is false.
            info.setAd(json.optBoolean(decrypt_string.decrypt(new int[]{11257, 148, 176, 138, 184, 157}), true));
            // Passes through the positive-only guard in setCreateTime, so a missing value leaves
            // createTime at 0.
            info.setCreateTime(JsonMerger.optLong(json, decrypt_string.decrypt(new int[]{57081, 148, 173, 144, 148, 156, 170, 141, 152, 148, 137})));
            info.setVersionCode(json.optInt(decrypt_string.decrypt(new int[]{43479, 186, 129, 178, 165, 164, 190, 184, 185, 148, 184, 179, 178})));
            info.setVersionName(json.optString(decrypt_string.decrypt(new int[]{21996, 129, 186, 137, 158, 159, 133, 131, 130, 162, 141, 129, 137})));
            info.setSourceId(json.optInt(decrypt_string.decrypt(new int[]{62926, 163, 138, 161, 185, 160, 162, 161, 175, 170, 135, 170})));
            info.setEnableV3Event(json.optBoolean(decrypt_string.decrypt(new int[]{12840, 69, 97, 91, 126, 27, 109, 94, 77, 70, 92})));
            info.setListenerMode(json.optInt(decrypt_string.decrypt(new int[]{63407, 194, 252, 204, 202, 193, 202})));
            info.setClickButtonTag(json.optString(decrypt_string.decrypt(new int[]{45616, 93, 117, 70, 85, 94, 68, 100, 81, 87})));
            info.setRefer(json.optString(decrypt_string.decrypt(new int[]{64509, 144, 184, 139, 152, 147, 137, 175, 152, 155, 152, 143})));
            info.setDownloadUrl(json.optString(decrypt_string.decrypt(new int[]{8822, 27, 50, 25, 1, 24, 26, 25, 23, 18, 35, 4, 26})));
            info.setBackDialogEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{46482, 255, 215, 252, 243, 240, 254, 247, 208, 243, 241, 249, 214, 251, 243, 254, 253, 245})));
            // The restored values go into this instance's own final AtomicBoolean objects.
            // Booleans that are absent restore as false.
            info.downloadFlag.set(json.optBoolean(decrypt_string.decrypt(new int[]{14106, 114, 123, 105, 73, 127, 116, 126, 83, 116, 105, 110, 123, 118, 118, 92, 115, 116, 115, 105, 114})));
            info.pauseFlag.set(json.optBoolean(decrypt_string.decrypt(new int[]{21753, 145, 152, 138, 170, 156, 151, 157, 189, 150, 142, 151, 149, 150, 152, 157, 191, 152, 144, 149, 156, 157, 191, 144, 151, 152, 149, 149, 128})));
            info.cancelFlag.set(json.optBoolean(decrypt_string.decrypt(new int[]{43539, 123, 114, 96, 87, 124, 65, 118, 113, 124, 124, 103, 94, 114, 97, 120, 118, 103, 90, 125, 96, 103, 114, 127, 127, 85, 122, 125, 122, 96, 123, 80, 123, 118, 112, 120})));

            info.setDownloadType(json.optInt(decrypt_string.decrypt(new int[]{40586, 231, 198, 235, 249, 254, 204, 235, 227, 230, 239, 238, 207, 248, 248, 201, 229, 238, 239})));
            info.setFileName(json.optString(decrypt_string.decrypt(new int[]{31672, 213, 244, 217, 203, 204, 254, 217, 209, 212, 221, 220, 253, 202, 202, 245, 203, 223})));
            info.setDeepLinkOpenUrl(json.optString(decrypt_string.decrypt(new int[]{16746, 7, 37, 26, 15, 4, 63, 24, 6})));

            info.setLinkMode(json.optInt(decrypt_string.decrypt(new int[]{60685, 96, 65, 100, 99, 102, 64, 98, 105, 104})));
            info.setDownloadMode(json.optInt(decrypt_string.decrypt(new int[]{5484, 1, 40, 3, 27, 2, 0, 3, 13, 8, 33, 3, 8, 9})));
            info.setModelType(json.optInt(decrypt_string.decrypt(new int[]{36042, 167, 135, 165, 174, 175, 166, 158, 179, 186, 175})));

            info.setAppName(json.optString(decrypt_string.decrypt(new int[]{54205, 208, 252, 205, 205, 243, 220, 208, 216})));
            info.setAppIcon(json.optString(decrypt_string.decrypt(new int[]{35716, 233, 197, 244, 244, 205, 231, 235, 234})));

            // The explicit 0 fallback matches both optInt's own default and the field default.
            info.setPauseCount(json.optInt(decrypt_string.decrypt(new int[]{34686, 19, 58, 17, 9, 16, 18, 17, 31, 26, 56, 31, 23, 18, 27, 26, 42, 23, 19, 27, 13}), 0));
            // Unlike setCreateTime, this setter has no guard, so a 0 read here is stored.
            // getDownloadStartTime then falls back to the restored createTime.
            info.setDownloadStartTime(JsonMerger.optLong(json, decrypt_string.decrypt(new int[]{45025, 140, 179, 132, 130, 132, 143, 149, 165, 142, 150, 143, 141, 142, 128, 133, 179, 132, 146, 148, 140, 132, 181, 136, 140, 132})));
            info.setRetryTimes(json.optInt(decrypt_string.decrypt(new int[]{56699, 22, 56, 23, 18, 24, 16, 43, 26, 14, 8, 30, 47, 18, 22, 30, 8})));

            info.setLastUpdateTime(JsonMerger.optLong(json, decrypt_string.decrypt(new int[]{58018, 207, 232, 215, 207, 210, 235, 204, 209, 214, 195, 206, 206, 246, 203, 207, 199})));
            info.setLastPauseTime(JsonMerger.optLong(json, decrypt_string.decrypt(new int[]{3968, 237, 195, 225, 238, 227, 229, 236, 201, 238, 243, 244, 225, 236, 236, 212, 233, 237, 229})));
            info.setRetryCount(json.optInt(decrypt_string.decrypt(new int[]{18686, 147, 178, 159, 141, 138, 184, 159, 151, 146, 155, 154, 172, 155, 141, 139, 147, 155, 189, 145, 139, 144, 138})));
            info.setSourceUrl(json.optString(decrypt_string.decrypt(new int[]{37521, 245, 254, 230, 255, 253, 254, 240, 245, 215, 248, 255, 248, 226, 249, 195, 244, 240, 226, 254, 255})));
            info.setDownloadedBytes(json.optLong(decrypt_string.decrypt(new int[]{26318, 173, 162, 167, 173, 165, 138, 161, 185, 160, 162, 161, 175, 170, 157, 167, 180, 171})));
            info.setStartTime(json.optLong(decrypt_string.decrypt(new int[]{42513, 114, 125, 120, 114, 122, 85, 126, 102, 127, 125, 126, 112, 117, 69, 120, 124, 116})));
            info.setCardShowDownload(json.optBoolean(decrypt_string.decrypt(new int[]{30722, 111, 75, 113, 87, 114, 102, 99, 118, 103, 70, 109, 117, 108, 110, 109, 99, 102})));
            info.setMimeType(json.optString(decrypt_string.decrypt(new int[]{49751, 58, 24, 37, 62, 48, 62, 57, 26, 62, 58, 50, 3, 46, 39, 50})));
            info.setPatchApply(json.optBoolean(decrypt_string.decrypt(new int[]{9130, 199, 227, 217, 250, 203, 222, 201, 194, 235, 218, 218, 198, 211, 226, 203, 196, 206, 198, 207, 206})));
            info.setDeeplinkEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{32819, 90, 93, 64, 71, 82, 95, 95, 114, 85, 71, 86, 65, 112, 95, 86, 82, 93, 96, 67, 82, 80, 86})));
            // Falls back to 1, the same as the field default, instead of optInt's usual 0.
            info.setNotificationStyle(json.optInt(decrypt_string.decrypt(new int[]{52419, 165, 182, 173, 173, 166, 175, 151, 186, 179, 166}), 1));
            info.setDeepLinkWebUrl(json.optString(decrypt_string.decrypt(new int[]{18636, 187, 169, 174, 153, 190, 160})));
            // A missing value keeps the compliance dialog on, matching the field default.
            info.setShowComplianceDialog(json.optBoolean(decrypt_string.decrypt(new int[]{27103, 186, 177, 190, 189, 179, 186, 140, 183, 176, 168, 156, 176, 178, 175, 179, 182, 190, 177, 188, 186, 155, 182, 190, 179, 176, 184}), true));
            info.setAutoDownloadOnCardShow(json.optBoolean(decrypt_string.decrypt(new int[]{57717, 28, 6, 52, 0, 1, 26, 49, 26, 2, 27, 25, 26, 20, 17, 58, 27, 54, 20, 7, 17, 38, 29, 26, 2})));
            // Only an exact 1 gives true: a missing value becomes 1 and so true, a stored 0 gives
            // false, and any other stored number such as 2 also gives false.
            info.setNewActivity(json.optInt(decrypt_string.decrypt(new int[]{59679, 122, 113, 126, 125, 115, 122, 64, 113, 122, 104, 64, 126, 124, 107, 118, 105, 118, 107, 102}), 1) == 1);
            info.setEnableAlert(json.optInt(decrypt_string.decrypt(new int[]{49466, 95, 84, 91, 88, 86, 95, 101, 74, 91, 79, 73, 95}), 1) == 1);
            info.setEnableAH(json.optInt(decrypt_string.decrypt(new int[]{36544, 165, 174, 161, 162, 172, 165, 159, 161, 168}), 1) == 1);
            info.setEnableAM(json.optInt(decrypt_string.decrypt(new int[]{29256, 45, 38, 41, 42, 36, 45, 23, 41, 37}), 1) == 1);
            // optJSONObject yields null when the key is absent or holds something other than an
            // object, so extra may be null after restore.
            info.setExtra(json.optJSONObject(decrypt_string.decrypt(new int[]{14353, 124, 84, 105, 101, 99, 112, 98})));

            info.setFromCache(json.optBoolean(decrypt_string.decrypt(new int[]{11295, 118, 113, 107, 122, 113, 107, 64, 117, 106, 114, 111, 64, 125, 109, 112, 104, 108, 122, 109, 64, 108, 106, 124, 124, 122, 108, 108})));
            info.setTaskKey(json.optString(decrypt_string.decrypt(new int[]{34513, 165, 176, 162, 186, 142, 186, 180, 168})));
            info.setOpenTime(json.optLong(decrypt_string.decrypt(new int[]{56980, 249, 245, 230, 255, 241, 224, 203, 253, 250, 231, 224, 245, 248, 248, 203, 242, 253, 250, 253, 231, 252, 203, 247, 252, 241, 247, 255, 203, 231, 224, 245, 230, 224, 203, 224, 253, 249, 241, 231, 224, 245, 249, 228})));


        } catch (Exception e) {
            DownloadConfigHolder.getErrorListener().onError(e, decrypt_string.decrypt(new int[]{37698, 12, 35, 54, 43, 52, 39, 6, 45, 53, 44, 46, 45, 35, 38, 15, 45, 38, 39, 46, 98, 36, 48, 45, 47, 8, 49, 45, 44}));
        }
        return info;
    }

    /**
     * Each call builds a new model from the current fields, so a model returned earlier does not
     * see later changes to this info. The same holds for the event config and controller getters
     * below.
     */
    @Override
    public DownloadModel getDownloadModel() {
        return toDownloadModel();
    }

    @Override
    public DownloadEventConfig getDownloadEventConfig() {
        return toEventConfig();
    }

    @Override
    public DownloadController getDownloadController() {
        return toDownloadController();
    }

    /**
     * Always attaches a DeepLink, even when both URLs are null, for example when the source model
     * had no deep link.
     */
    public AdDownloadModel toDownloadModel() {
        return new AdDownloadModel.Builder()
                .setAdId(adId)
                .setExtraValue(extraValue)
                .setLogExtra(logExtra)
                .setPackageName(packageName)
                .setExtra(extra)
                .setIsAd(ad)
                .setVersionCode(versionCode)
                .setVersionName(versionName)
                .setDownloadUrl(downloadUrl)
                .setModelType(modelType)
                .setMimeType(mimeType)
                .setAppName(appName)
                .setAppIcon(appIcon)
                .setTaskKey(taskKey)
                .setDeepLink(new DeepLink(deepLinkOpenUrl, deepLinkWebUrl, null))
                .build();
    }

    /**
     * Carries only the click button tag, the refer value and the V3 event switch. Other event
     * settings from the original config are not stored in this info.
     */
    public AdDownloadEventConfig toEventConfig() {
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(clickButtonTag)
                .setRefer(refer)
                .setIsEnableV3Event(enableV3Event)
                .build();
    }

    /**
     * Rebuilds the controller from the back-dialog switch, the link and download modes, the
     * compliance dialog switch and the AH and AM switches. autoDownloadOnCardShow and newActivity
     * stay on this info.
     */
    public AdDownloadController toDownloadController() {
        return new AdDownloadController.Builder()
                .setIsEnableBackDialog(backDialogEnabled)
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setEnableShowComplianceDialog(showComplianceDialog)
                .setEnableAH(enableAH)
                .setEnableAM(enableAM)
                .build();
    }

    /**
     * Like the other fixed overrides below, this returns the same constant whatever the fields
     * hold, so callers must be ready for null.
     */
    @Override
    public JSONObject getExtraJson() {
        return null;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public Object getExtraObject() {
        return null;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return null;
    }

    /**
     * Always -1, regardless of the model that built this info.
     */
    @Override
    public int getExecutorGroup() {
        return -1;
    }

    @Override
    public List<String> getClickTrackUrls() {
        return null;
    }

    /**
     * Delegates with a source id of 0.
     */
    public AdDownloadInfo(DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController downloadController) {
        this(downloadModel, eventConfig, downloadController, 0);
    }

    /**
     * All three arguments are dereferenced directly, so each must be non-null or a
     * NullPointerException is thrown.
     */
    public AdDownloadInfo(DownloadModel downloadModel, DownloadEventConfig eventConfig,
                          DownloadController downloadController, int sourceId) {
        adId = downloadModel.getId();
        extraValue = downloadModel.getExtraValue();
        logExtra = downloadModel.getLogExtra();
        packageName = downloadModel.getPackageName();
        extra = downloadModel.getExtra();
        ad = downloadModel.isAd();
        versionCode = downloadModel.getVersionCode();
        versionName = downloadModel.getVersionName();
        downloadUrl = downloadModel.getDownloadUrl();
        if (downloadModel.getDeepLink() != null) {
            deepLinkOpenUrl = downloadModel.getDeepLink().getOpenUrl();
            deepLinkWebUrl = downloadModel.getDeepLink().getWebUrl();
        }
        modelType = downloadModel.getModelType();

        appName = downloadModel.getName();
        appIcon = downloadModel.getAppIcon();
        mimeType = downloadModel.getMimeType();

        clickButtonTag = eventConfig.getClickButtonTag();
        refer = eventConfig.getRefer();
        enableV3Event = eventConfig.isEnableV3Event();

        backDialogEnabled = downloadController.isEnableBackDialog();
        linkMode = downloadController.getLinkMode();
        downloadMode = downloadController.getDownloadMode();

        showComplianceDialog =downloadController.enableShowComplianceDialog();
        autoDownloadOnCardShow = downloadController.isAutoDownloadOnCardShow();
        newActivity = downloadController.enableNewActivity();
        enableAH = downloadController.enableAH();
        enableAM = downloadController.enableAM();

        this.sourceId = sourceId;
        // createTime and downloadStartTime get the same current time, so getDownloadStartTime
        // returns the creation moment until setDownloadStartTime changes it.
        createTime = System.currentTimeMillis();
        downloadStartTime = createTime;
        patchApply = downloadModel.shouldDownloadWithPatchApply();
        // Only an AdDownloadModel carries a task key. For any other model, taskKey stays null and
        // toJson leaves its key out.
        if(downloadModel instanceof AdDownloadModel) {
            taskKey = ((AdDownloadModel) downloadModel).getTaskKey();
        }
    }
}
