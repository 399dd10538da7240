/*
 * Holds everything known about one download task: its source and backup urls, where the finished
 * and temporary files go, byte and time counters, retry and notification options, and two small
 * JSON key-value stores. A caller fills a Builder, and build() copies its values in, deriving the
 * title, notification visibility, the first-download flag and status 0. During a download, callers
 * open and close timing spans with updateRealStartDownloadTime, updateRealDownloadTime and
 * updateDownloadTime, and the totals feed getDownloadSpeed and getNetworkQuality. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order; the start marks, the
 * database JSON, the temp cache, package info, the head-connection exception, maxBytes and
 * skipStatusHandler are not in the parcel. The two JSON stores lock on themselves and the temp
 * cache is a concurrent map; the plain fields have no synchronization.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.network.NetworkQuality;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The record of one download task: where it comes from and goes to, how far it got, and the
 * options and counters that the downloader keeps for it. It travels between processes as a
 * Parcelable.
 */
public class DownloadInfo implements Parcelable {
    /** Suffix of the temporary file that holds the bytes until the download succeeds. */
    private static final String TEMP_SUFFIX = ".tp";

    private int id;
    private String name;
    private String title;
    private String url;
    private String savePath;
    /**
     * Directory for the temporary file; when empty, getTempPath hands out savePath instead. The
     * Builder has no setter for it, so build() leaves it null and a value arrives only through the
     * parcel or a copy of one.
     */
    private String tempPath;
    private String extra;
    private String mimeType;
    private String packageName;
    private String filePackageName;
    private String md5;
    private String iconUrl;
    private String eTag;
    private String taskKey;
    private String taskId;
    private String monitorScene;
    /**
     * When null, getConnectionUrl falls back to url, so a record with only url set still has a
     * connection target.
     */
    private String connectionUrl;
    /**
     * build() sets it to 0; statusInPause compares it with -2, and isDownloaded,
     * canReStartAsyncTask and canStartRetryDelayTask compare it with -3.
     */
    private int status;
    private int statusAtDbInit;
    /**
     * Running count of bytes written; increaseCurBytes adds to it without a lock, so callers on
     * several threads have to serialize their calls or updates can be lost.
     */
    private long curBytes;
    /**
     * isDownloaded treats zero or less as an unknown length and then only asks that the file
     * exist; getMinByteIntervalForPostToMainThread takes a total as a parameter instead of reading
     * this field.
     */
    private long totalBytes;
    private long expectFileLength;
    private int chunkCount;
    private int retryCount;
    private int backUpUrlRetryCount;
    private int curBackUpUrlIndex;
    private int curRetryTime;
    private int curRetryTimeInTotal;
    private int failedResumeCount;
    private int uninstallResumeCount;
    private int pausedResumeCount;
    private int retryScheduleCount;
    private int appVersionCode;
    /**
     * build() derives it from showNotification: 1 when the notification is on, 0 when it is off.
     */
    private int notificationVisibility;
    private int httpStatusCode;
    private int linkMode;
    private int executorGroup;
    /**
     * getMinByteIntervalForPostToMainThread replaces zero or negative values with 100; the Builder
     * starts it at 100 as well.
     */
    private int maxProgressCount;
    private int minProgressTimeMsInterval;
    private int antiHijackErrorCode;
    private int ttMd5CheckStatus;
    private int preconnectLevel;
    private long lastFailedResumeTime;
    private long lastUninstallResumeTime;
    private long firstSpeedTime;
    /**
     * Sum of the positive times passed to increaseAllConnectTime; erase leaves it untouched, so it
     * keeps counting across a restart from zero.
     */
    private long allConnectTime;
    /**
     * Uptime milliseconds added by updateDownloadTime, measured from downloadStartMark; erase sets
     * it back to 0.
     */
    private long downloadTime;
    /**
     * Uptime milliseconds added by updateRealDownloadTime; getDownloadSpeed divides curBytes by
     * it, and erase sets it back to 0.
     */
    private long realDownloadTime;
    private long downloadPrepareTime;
    private long lastDownloadTime;
    private long throttleNetSpeed;
    /**
     * Written either with a caller's value or with SystemClock.uptimeMillis by the no-argument
     * setter, so it should only be compared with values taken from that same clock.
     */
    private long lastNotifyProgressTime;
    /**
     * Wall-clock stamp from System.currentTimeMillis, unlike the uptime marks used for the summed
     * durations.
     */
    private long realStartDownloadTime;
    /**
     * When true, isDownloadWithWifiValid depends on the wifi check instead of returning true
     * outright.
     */
    private boolean onlyWifi;
    private boolean showNotification;
    private boolean showNotificationForNetworkResumed;
    private boolean autoResumed;
    private boolean autoInstall;
    private boolean autoInstallWithoutNotification;
    private boolean force;
    /**
     * build() sets it to true; a record made with the no-argument constructor starts with false.
     */
    private boolean firstDownload;
    private boolean firstSuccess;
    private boolean successByCache;
    private boolean savePathRedirected;
    private boolean downloadFromReserveWifi;
    /**
     * Set and cleared by startPauseReserveOnWifi and stopPauseReserveOnWifi; both
     * isPauseReserveOnWifi and hasPauseReservedOnWifi read this one field.
     */
    private boolean pauseReserveOnWifi;
    private boolean rwConcurrent;
    private boolean forceIgnoreRecommendSize;
    private boolean needHttpsToHttpRetry;
    private boolean httpsToHttpRetryUsed;
    private boolean needRetryDelay;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needIndependentProcess;
    private boolean needChunkDowngradeRetry;
    private boolean chunkDowngradeRetryUsed;
    private boolean needSDKMonitor;
    private boolean needPostProgress;
    private boolean backUpUrlUsed;
    private boolean headConnectionAvailable;
    private boolean ignoreDataVerify;
    private boolean addListenerToSameTask;
    private boolean expiredRedownload;
    private boolean openLimitSpeed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }


    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePackageName() {
        return filePackageName;
    }

    public void setFilePackageName(String filePackageName) {
        this.filePackageName = filePackageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMonitorScene() {
        return monitorScene;
    }

    /** The url the chunks connect to: the download's own url unless another was taken. */
    public String getConnectionUrl() {
        return connectionUrl != null ? connectionUrl : url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusAtDbInit() {
        return statusAtDbInit;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    public int getCurBackUpUrlIndex() {
        return curBackUpUrlIndex;
    }


    public int getCurRetryTimeInTotal() {
        return curRetryTimeInTotal;
    }

    public int getFailedResumeCount() {
        return failedResumeCount;
    }

    public void setFailedResumeCount(int failedResumeCount) {
        this.failedResumeCount = failedResumeCount;
    }

    public int getUninstallResumeCount() {
        return uninstallResumeCount;
    }

    public void setUninstallResumeCount(int uninstallResumeCount) {
        this.uninstallResumeCount = uninstallResumeCount;
    }

    public int getPausedResumeCount() {
        return pausedResumeCount;
    }

    public void setPausedResumeCount(int pausedResumeCount) {
        this.pausedResumeCount = pausedResumeCount;
    }

    public int getRetryScheduleCount() {
        return retryScheduleCount;
    }

    public void setRetryScheduleCount(int retryScheduleCount) {
        this.retryScheduleCount = retryScheduleCount;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public int getNotificationVisibility() {
        return notificationVisibility;
    }

    public void setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    public void setAntiHijackErrorCode(int antiHijackErrorCode) {
        this.antiHijackErrorCode = antiHijackErrorCode;
    }

    public int getTTMd5CheckStatus() {
        return ttMd5CheckStatus;
    }

    public int getPreconnectLevel() {
        return preconnectLevel;
    }

    public long getLastFailedResumeTime() {
        return lastFailedResumeTime;
    }

    public void setLastFailedResumeTime(long lastFailedResumeTime) {
        this.lastFailedResumeTime = lastFailedResumeTime;
    }

    public long getLastUninstallResumeTime() {
        return lastUninstallResumeTime;
    }

    public void setLastUninstallResumeTime(long lastUninstallResumeTime) {
        this.lastUninstallResumeTime = lastUninstallResumeTime;
    }

    public long getFirstSpeedTime() {
        return firstSpeedTime;
    }

    public void setFirstSpeedTime(long firstSpeedTime) {
        this.firstSpeedTime = firstSpeedTime;
    }

    public long getAllConnectTime() {
        return allConnectTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getRealDownloadTime() {
        return realDownloadTime;
    }

    public long getDownloadPrepareTime() {
        return downloadPrepareTime;
    }

    public long getLastDownloadTime() {
        return lastDownloadTime;
    }

    public void setThrottleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
    }

    public void setLastNotifyProgressTime(long lastNotifyProgressTime) {
        this.lastNotifyProgressTime = lastNotifyProgressTime;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isShowNotificationForNetworkResumed() {
        return showNotificationForNetworkResumed;
    }

    public void setShowNotificationForNetworkResumed(boolean showNotificationForNetworkResumed) {
        this.showNotificationForNetworkResumed = showNotificationForNetworkResumed;
    }

    public boolean isAutoResumed() {
        return autoResumed;
    }

    public void setAutoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public boolean isAutoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    public void setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
        this.autoInstallWithoutNotification = autoInstallWithoutNotification;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isFirstDownload() {
        return firstDownload;
    }

    public void setFirstDownload(boolean firstDownload) {
        this.firstDownload = firstDownload;
    }

    public void setFirstSuccess(boolean firstSuccess) {
        this.firstSuccess = firstSuccess;
    }

    public void setSuccessByCache(boolean successByCache) {
        this.successByCache = successByCache;
    }

    public boolean isSavePathRedirected() {
        return savePathRedirected;
    }

    public void setSavePathRedirected(boolean savePathRedirected) {
        this.savePathRedirected = savePathRedirected;
    }

    public boolean isDownloadFromReserveWifi() {
        return downloadFromReserveWifi;
    }

    public void setDownloadFromReserveWifi(boolean downloadFromReserveWifi) {
        this.downloadFromReserveWifi = downloadFromReserveWifi;
    }

    public boolean isPauseReserveOnWifi() {
        return pauseReserveOnWifi;
    }

    public boolean isRwConcurrent() {
        return rwConcurrent;
    }

    public void setIsRwConcurrent(boolean rwConcurrent) {
        this.rwConcurrent = rwConcurrent;
    }

    public void setForceIgnoreRecommendSize(boolean forceIgnoreRecommendSize) {
        this.forceIgnoreRecommendSize = forceIgnoreRecommendSize;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return httpsToHttpRetryUsed;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public void setNeedIndependentProcess(boolean needIndependentProcess) {
        this.needIndependentProcess = needIndependentProcess;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return needChunkDowngradeRetry;
    }

    public boolean isChunkDowngradeRetryUsed() {
        return chunkDowngradeRetryUsed;
    }

    public boolean isNeedSDKMonitor() {
        return needSDKMonitor;
    }

    public boolean isNeedPostProgress() {
        return needPostProgress;
    }

    public boolean isBackUpUrlUsed() {
        return backUpUrlUsed;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public boolean isIgnoreDataVerify() {
        return ignoreDataVerify;
    }

    public boolean isAddListenerToSameTask() {
        return addListenerToSameTask;
    }

    public boolean isExpiredRedownload() {
        return expiredRedownload;
    }

    public boolean getOpenLimitSpeed() {
        return openLimitSpeed;
    }

    /**
     * Taken by reference from the Builder or the setter, so later changes to the caller's list
     * show up here; a null list stays null after a round trip through the parcel.
     */
    private List<HttpHeader> extraHeaders;
    /**
     * getTotalRetryCount multiplies its size by backUpUrlRetryCount; a null list counts as no
     * backup urls.
     */
    private List<String> backUpUrls;
    private List<String> forbiddenBackupUrls;
    /**
     * Stored by reference, like the header and url lists, so the caller and the record share one
     * array.
     */
    private int[] extraMonitorStatus;
    private String retryDelayTimeArray;
    /**
     * JSON text of the Builder's setting object, or null when none was given.
     */
    private String downloadSettingString;
    private String errorBytesLog;
    /**
     * Carried through the parcel with BaseException's class loader; erase sets it to null.
     */
    private BaseException failedException;
    /**
     * Not written to the parcel, so a copy rebuilt in another process always has null here.
     */
    private BaseException headConnectionException;
    /**
     * Not written to the parcel; a copy from another process has null until setPackageInfo is
     * called again.
     */
    private PackageInfo packageInfo;
    /**
     * These four enums start non-null because writeToParcel calls ordinal() on each; their setters
     * accept any value, so callers must not pass null or the next parcel write throws
     * NullPointerException.
     */
    private AsyncHandleStatus asyncHandleStatus = AsyncHandleStatus.ASYNC_HANDLE_NONE;
    private ByteInvalidRetryStatus byteInvalidRetryStatus = ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_NONE;
    private RetryDelayStatus retryDelayStatus = RetryDelayStatus.DELAY_RETRY_NONE;
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    /**
     * Flipped by changeSkipStatus; it is not parcelled, so a copy starts at false.
     */
    private boolean skipStatusHandler;
    /**
     * Not parcelled, so a copy rebuilt from a parcel reads 0 here.
     */
    private int maxBytes;
    /**
     * Final so it can serve as its own lock in safePutToDBJsonData; it is not written to the
     * parcel.
     */
    private final JSONObject dbJsonData = new JSONObject();
    /**
     * Final so it can serve as its own lock; writeToParcel sends it as JSON text after every other
     * field, and the Parcel constructor merges that text back in.
     */
    private final JSONObject spData = new JSONObject();
    /**
     * ConcurrentHashMap rejects null keys and null values with NullPointerException; the map is
     * not parcelled, so each process has its own contents.
     */
    private final ConcurrentHashMap<String, Object> tempCacheData = new ConcurrentHashMap<>();
    private final AtomicLong curBytesAtomic = new AtomicLong();
    /**
     * Uptime of the start of the current read span; 0 means no span is open, so
     * updateRealDownloadTime then adds nothing.
     */
    private long realDownloadStartMark;
    /**
     * Uptime of the first read start since the last updateDownloadTime, or 0 when there is none;
     * neither mark is parcelled.
     */
    private long downloadStartMark;

    /**
     * Every field keeps its Java default (status 0, firstDownload false, null strings) except the
     * initialized enums, JSON objects and map; callers fill in the rest with the setters.
     */
    public DownloadInfo() {
    }

    /**
     * Copies the Builder field by field; a Builder with name "a.apk" and an empty title gives a
     * record whose title is "a.apk".
     */
    private DownloadInfo(Builder builder) {
        this.url = builder.url;
        this.name = builder.name;
        this.title = TextUtils.isEmpty(builder.title) ? builder.name : builder.title;
        this.savePath = builder.savePath;
        this.tempPath = builder.tempPath;
        this.extra = builder.extra;
        this.mimeType = builder.mimeType;
        this.packageName = builder.packageName;
        this.md5 = builder.md5;
        this.iconUrl = builder.iconUrl;
        this.taskKey = builder.taskKey;
        this.monitorScene = builder.monitorScene;
        // The lists and the monitor array are assigned by reference, so several records built from
        // one Builder share them.
        this.extraHeaders = builder.extraHeaders;
        this.backUpUrls = builder.backUpUrls;
        this.onlyWifi = builder.onlyWifi;
        this.showNotification = builder.showNotification;
        this.showNotificationForNetworkResumed = builder.showNotificationForAutoResumed;
        this.autoResumed = builder.autoResumed;
        this.autoInstall = builder.autoInstall;
        this.force = builder.force;
        this.retryCount = builder.retryCount;
        this.backUpUrlRetryCount = builder.backUpUrlRetryCount;
        this.minProgressTimeMsInterval = builder.minProgressTimeMsInterval;
        this.maxProgressCount = builder.maxProgressCount;
        this.expectFileLength = builder.expectFileLength;
        this.needHttpsToHttpRetry = builder.needHttpsToHttpRetry;
        this.needRetryDelay = builder.needRetryDelay;
        this.retryDelayTimeArray = builder.retryDelayTimeArray;
        this.needDefaultHttpServiceBackUp = builder.needDefaultHttpServiceBackUp;
        this.needReuseFirstConnection = builder.needReuseFirstConnection;
        this.needIndependentProcess = builder.needIndependentProcess;
        this.needChunkDowngradeRetry = builder.needChunkDowngradeRetry;
        this.headConnectionAvailable = builder.headConnectionAvailable;
        this.needSDKMonitor = builder.needSDKMonitor;
        this.extraMonitorStatus = builder.extraMonitorStatus;
        this.executorGroup = builder.executorGroup;
        this.throttleNetSpeed = builder.throttleNetSpeed;
        // A Builder without an enqueue type gets ENQUEUE_NONE, which keeps writeToParcel's
        // ordinal() call away from null.
        this.enqueueType = builder.enqueueType == null ? EnqueueType.ENQUEUE_NONE : builder.enqueueType;
        this.needPostProgress = builder.needPostProgress;
        this.ignoreDataVerify = builder.ignoreDataVerify;
        this.expiredRedownload = builder.expiredRedownload;
        this.addListenerToSameTask = builder.addListenerToSameTask;
        this.openLimitSpeed = builder.openLimitSpeed;
        // Only the JSON text is kept, so later changes to the caller's JSONObject do not reach
        // this record.
        this.downloadSettingString = builder.downloadSetting == null ? null : builder.downloadSetting.toString();
        this.notificationVisibility = builder.showNotification ? 1 : 0;
        // Each record built from a Builder starts as a first download with status 0, whatever the
        // Builder held.
        this.firstDownload = true;
        this.status = 0;
    }

    /** The fields a caller sets before a task is built; the rest comes from the download. */
    public static class Builder {
        private String url;
        private String name;
        private String title;
        private String savePath;
        /**
         * No Builder method sets tempPath, so each built record has a null temp path and
         * getTempPath falls back to savePath.
         */
        private String tempPath;
        private String extra;
        private String mimeType;
        private String packageName;
        private String md5;
        private String iconUrl;
        private String taskKey;
        private String monitorScene;
        private List<HttpHeader> extraHeaders;
        private List<String> backUpUrls;
        private boolean onlyWifi;
        private boolean showNotification;
        private boolean showNotificationForAutoResumed;
        private boolean autoResumed;
        /**
         * Starting values: autoInstall true, five retries, a 1000 ms minimum progress interval and
         * at most 100 progress posts, unless the caller overrides them.
         */
        private boolean autoInstall = true;
        private boolean force;
        private int retryCount = 5;
        private int backUpUrlRetryCount;
        private int minProgressTimeMsInterval = 1000;
        private int maxProgressCount = 100;
        private long expectFileLength;
        private boolean needHttpsToHttpRetry;
        private boolean needRetryDelay;
        private String retryDelayTimeArray;
        private boolean needDefaultHttpServiceBackUp;
        private boolean needReuseFirstConnection;
        private boolean needIndependentProcess;
        /**
         * Chunk downgrade retry and the head connection start enabled; the caller has to switch
         * them off explicitly.
         */
        private boolean needChunkDowngradeRetry = true;
        private boolean headConnectionAvailable = true;
        private boolean needSDKMonitor;
        private int[] extraMonitorStatus;
        private int executorGroup;
        private long throttleNetSpeed;
        private EnqueueType enqueueType;
        /**
         * needPostProgress, ignoreDataVerify, expiredRedownload, addListenerToSameTask and
         * openLimitSpeed have no setter here, so build() always passes these starting values: true
         * for the first, false for the rest.
         */
        private boolean needPostProgress = true;
        private boolean ignoreDataVerify;
        private boolean expiredRedownload;
        private boolean addListenerToSameTask;
        private boolean openLimitSpeed;
        private JSONObject downloadSetting;

        public Builder() {
        }

        /**
         * Same as the no-argument Builder followed by url(url).
         */
        public Builder(String url) {
            this.url = url;
        }

        /**
         * Each setter returns this so calls can be chained; calling one twice keeps the last
         * value.
         */
        public Builder url(String url) { this.url = url; return this; }
        public Builder name(String name) { this.name = name; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder savePath(String savePath) { this.savePath = savePath; return this; }
        public Builder extra(String extra) { this.extra = extra; return this; }
        public Builder mimeType(String mimeType) { this.mimeType = mimeType; return this; }
        public Builder packageName(String packageName) { this.packageName = packageName; return this; }
        public Builder md5(String md5) { this.md5 = md5; return this; }
        public Builder iconUrl(String iconUrl) { this.iconUrl = iconUrl; return this; }
        public Builder taskKey(String taskKey) { this.taskKey = taskKey; return this; }
        public Builder monitorScene(String monitorScene) { this.monitorScene = monitorScene; return this; }
        /**
         * The list is kept by reference until build(), which passes the same reference on to the
         * record.
         */
        public Builder extraHeaders(List<HttpHeader> extraHeaders) { this.extraHeaders = extraHeaders; return this; }
        public Builder backUpUrls(List<String> backUpUrls) { this.backUpUrls = backUpUrls; return this; }
        public Builder onlyWifi(boolean onlyWifi) { this.onlyWifi = onlyWifi; return this; }
        public Builder showNotification(boolean showNotification) { this.showNotification = showNotification; return this; }
        public Builder showNotificationForAutoResumed(boolean value) { this.showNotificationForAutoResumed = value; return this; }
        public Builder autoResumed(boolean autoResumed) { this.autoResumed = autoResumed; return this; }
        public Builder autoInstall(boolean autoInstall) { this.autoInstall = autoInstall; return this; }
        public Builder force(boolean force) { this.force = force; return this; }
        public Builder retryCount(int retryCount) { this.retryCount = retryCount; return this; }
        public Builder backUpUrlRetryCount(int count) { this.backUpUrlRetryCount = count; return this; }
        public Builder minProgressTimeMsInterval(int interval) { this.minProgressTimeMsInterval = interval; return this; }
        public Builder maxProgressCount(int count) { this.maxProgressCount = count; return this; }
        public Builder expectFileLength(long length) { this.expectFileLength = length; return this; }
        public Builder needHttpsToHttpRetry(boolean value) { this.needHttpsToHttpRetry = value; return this; }
        public Builder needRetryDelay(boolean value) { this.needRetryDelay = value; return this; }
        public Builder retryDelayTimeArray(String value) { this.retryDelayTimeArray = value; return this; }
        public Builder needDefaultHttpServiceBackUp(boolean value) { this.needDefaultHttpServiceBackUp = value; return this; }
        public Builder needReuseFirstConnection(boolean value) { this.needReuseFirstConnection = value; return this; }
        public Builder needIndependentProcess(boolean value) { this.needIndependentProcess = value; return this; }
        public Builder needChunkDowngradeRetry(boolean value) { this.needChunkDowngradeRetry = value; return this; }
        public Builder headConnectionAvailable(boolean value) { this.headConnectionAvailable = value; return this; }
        public Builder needSDKMonitor(boolean value) { this.needSDKMonitor = value; return this; }
        public Builder extraMonitorStatus(int[] value) { this.extraMonitorStatus = value; return this; }
        public Builder executorGroup(int value) { this.executorGroup = value; return this; }
        public Builder throttleNetSpeed(long value) { this.throttleNetSpeed = value; return this; }
        public Builder enqueueType(EnqueueType value) { this.enqueueType = value; return this; }
        public Builder downloadSetting(JSONObject value) { this.downloadSetting = value; return this; }

        /**
         * Each call makes a new record, so one Builder can produce several; those records share
         * the Builder's lists and monitor array.
         */
        public DownloadInfo build() {
            return new DownloadInfo(this);
        }
    }

    // ---- derived values ----

    public int getRealStatus() {
        // Returns the raw status field, the same value getStatus returns.
        return status;
    }

    public String getTempName() {
        // Null when name is empty; otherwise the name plus ".tp", so "a.apk" gives "a.apk.tp".
        return TextUtils.isEmpty(name) ? null : name + TEMP_SUFFIX;
    }

    /** The temporary directory; the save directory when none was given. */
    public String getTempPath() {
        return TextUtils.isEmpty(tempPath) ? savePath : tempPath;
    }

    public String getTargetFilePath() {
        // Null when either part is empty; savePath "/sdcard/Download" with name "a.apk" gives
        // "/sdcard/Download/a.apk", and a relative savePath is resolved against the process's
        // working directory by getAbsolutePath.
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(savePath, name).getAbsolutePath();
    }


    /** A record without url, directory or name cannot be downloaded. */
    public boolean isEntityInvalid() {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name);
    }

    public boolean isDownloadOverStatus() {
        // The decision is left to DownloadStatus.isDownloadOver on the current status value.
        return DownloadStatus.isDownloadOver(status);
    }

    public boolean statusInPause() {
        // Compares with the literal -2 only; no other status counts as paused here.
        return status == -2;
    }

    /** The whole file is there: success, and every byte of a known length was written. */
    public boolean isDownloaded() {
        // Needs status -3, an existing target file and, when totalBytes is positive, curBytes at
        // least totalBytes: with total 100, cur 100 gives true and cur 99 gives false, while total
        // 0 needs only the file.
        if (status != -3) {
            return false;
        }
        String target = getTargetFilePath();
        return target != null && new File(target).exists() && (totalBytes <= 0 || curBytes >= totalBytes);
    }




    public void increaseCurBytes(long bytes) {
        // No lock and no bound: a negative argument lowers the count, and concurrent callers can
        // lose updates.
        this.curBytes += bytes;
    }

    public void increaseAllConnectTime(long time) {
        // Zero or negative times are ignored, so a failed measurement cannot shrink the total.
        if (time > 0) {
            this.allConnectTime += time;
        }
    }

    public boolean canShowNotification() {
        return showNotification;
    }

    /** Progress may be shown only while the notification is on and the task runs. */
    public boolean canNotifyProgress() {
        return showNotification && DownloadStatus.isDownloading(status);
    }

    public void setLastNotifyProgressTime() {
        // Stamps uptime in milliseconds since boot, which excludes deep sleep and does not jump
        // with wall-clock changes.
        this.lastNotifyProgressTime = SystemClock.uptimeMillis();
    }

    /** Bytes between two progress posts to the main thread: 1/maxProgressCount of the file. */
    public long getMinByteIntervalForPostToMainThread(long totalBytes) {
        // A zero or negative progress count is treated as 100 so the division below never divides
        // by zero or a negative number.
        int count = maxProgressCount;
        if (count <= 0) {
            count = 100;
        }
        // The divisor is count + 1: a total of 1,010,000 bytes with count 100 gives 1,010,000 /
        // 101 = 10,000 bytes between posts.
        long interval = totalBytes / (count + 1);
        // When the quotient is zero or less (a 50-byte file with count 100 gives 0, a negative
        // total gives a negative value), a fixed 1,048,576 bytes is used.
        return interval <= 0 ? 1048576L : interval;
    }

    public boolean canSkipStatusHandler() {
        return skipStatusHandler;
    }

    public void changeSkipStatus() {
        // Inverts the flag, so two calls restore the starting value.
        this.skipStatusHandler = !skipStatusHandler;
    }

    /** A finished download whose after-completion handling was cut off may be started again. */
    public boolean canReStartAsyncTask() {
        return status == -3 && asyncHandleStatus == AsyncHandleStatus.WAITING;
    }

    /** A delayed retry may start only while the task waits for it. */
    public boolean canStartRetryDelayTask() {
        return status != -3 && retryDelayStatus == RetryDelayStatus.DELAYING;
    }

    public int getCurRetryTime() {
        return curRetryTime;
    }

    public int getTotalRetryCount() {
        // Backup attempts add one full allowance per backup url: retryCount 5 with two backup urls
        // at 3 each gives 5 + 2 × 3 = 11; a null list gives retryCount alone.
        return retryCount + (backUpUrls == null ? 0 : backUpUrls.size() * backUpUrlRetryCount);
    }

    /** 0: no md5 to check; 1: file matches; 2: no file; 3: mismatch. */
    public int checkMd5Status() {
        // An empty or null expected md5 yields 0 before the file system is touched.
        if (TextUtils.isEmpty(md5)) {
            return 0;
        }
        String target = getTargetFilePath();
        // A missing target path or a file that does not exist yields 2 without hashing.
        if (target == null || !new File(target).exists()) {
            return 2;
        }
        // md5Hex returns null when reading fails, which never equals a non-empty md5, so a read
        // error yields 3; the comparison is case-sensitive against lowercase hex, so an uppercase
        // expected md5 also yields 3.
        return TextUtils.equals(md5, md5Hex(target)) ? 1 : 3;
    }

    /**
     * Streams the file in 8 KiB blocks into an MD5 digest and returns 32 lowercase hex characters,
     * two per digest byte; any exception, such as a missing file or a failed read, yields null.
     */
    private static String md5Hex(String path) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            try (java.io.InputStream in = new java.io.FileInputStream(path)) {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of file, which ends the loop; the buffer is never empty,
                // so 0 does not occur here.
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff keeps negative bytes from printing as long sign-extended
                // values, so each byte gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Forgets the progress of the download so that it starts from zero. */
    public void erase() {
        // Clears progress, eTag, retry and backup-url usage and both durations; status, urls,
        // paths, allConnectTime, the resume counters and the timing marks are kept, so callers set
        // status themselves.
        this.curBytes = 0;
        this.totalBytes = 0;
        this.chunkCount = 0;
        this.eTag = null;
        this.curRetryTime = 0;
        this.curBackUpUrlIndex = 0;
        this.backUpUrlUsed = false;
        this.httpsToHttpRetryUsed = false;
        this.chunkDowngradeRetryUsed = false;
        this.failedException = null;
        this.downloadTime = 0;
        this.realDownloadTime = 0;
    }

    public boolean isDownloadWithWifiValid() {
        // Without the wifi-only option the answer is always true; otherwise it is whatever
        // IoUtils.isWifi reports for the application context.
        return !onlyWifi || com.ss.android.socialbase.downloader.messages.IoUtils.isWifi(
                com.ss.android.socialbase.downloader.downloader.DownloadFacade.getAppContext());
    }

    /**
     * Reads the same field as isPauseReserveOnWifi.
     */
    public boolean hasPauseReservedOnWifi() {
        return pauseReserveOnWifi;
    }

    public boolean isPauseReserveWithWifiValid() {
        // True when no wifi reservation is set; otherwise it depends on the same wifi check as
        // isDownloadWithWifiValid.
        return !pauseReserveOnWifi || com.ss.android.socialbase.downloader.messages.IoUtils.isWifi(
                com.ss.android.socialbase.downloader.downloader.DownloadFacade.getAppContext());
    }

    public void startPauseReserveOnWifi() {
        this.pauseReserveOnWifi = true;
    }

    public void stopPauseReserveOnWifi() {
        this.pauseReserveOnWifi = false;
    }

    /**
     * Reads the same field as isFirstDownload.
     */
    public boolean getIsFirstDownload() {
        return firstDownload;
    }

    /** Upper bound of bytes one connection may read (0: no bound). */
    public int getMaxBytes() {
        return maxBytes;
    }

    public double getDownloadSpeed() {
        // Bytes per second: curBytes 5,000,000 over realDownloadTime 2,000 ms gives 5,000,000 ×
        // 1000 / 2000 = 2,500,000; zero or negative time gives -1 instead of dividing by zero.
        long time = realDownloadTime;
        if (time <= 0) {
            return -1;
        }
        return curBytes * 1000.0 / time;
    }

    /** Marks the start of reading; the first mark since the last stop also starts the whole download time. */
    public void updateRealStartDownloadTime() {
        // Opens a read span on the uptime clock; calling it again before updateRealDownloadTime
        // moves the start forward, and the earlier part of the span is not counted.
        this.realDownloadStartMark = SystemClock.uptimeMillis();
        // The whole-download mark is set only when none is open, so several read spans share one
        // overall start until updateDownloadTime closes it.
        if (downloadStartMark == 0) {
            downloadStartMark = realDownloadStartMark;
        }
        this.realStartDownloadTime = System.currentTimeMillis();
    }

    /** Adds the time since the last mark; with restart a new mark starts. */
    public void updateRealDownloadTime(boolean restart) {
        // With a mark at 1,000 and now at 4,000, 3,000 ms are added; restart then opens a new span
        // at 4,000, while false sets the mark to 0 so a second call adds nothing twice.
        long now = SystemClock.uptimeMillis();
        if (realDownloadStartMark > 0) {
            realDownloadTime += now - realDownloadStartMark;
        }
        realDownloadStartMark = restart ? now : 0;
    }

    public void updateDownloadTime() {
        // Closes the whole-download span opened by updateRealStartDownloadTime and clears the mark
        // so the next read start opens a fresh one; with no open span only lastDownloadTime
        // changes.
        long now = SystemClock.uptimeMillis();
        if (downloadStartMark > 0) {
            downloadTime += now - downloadStartMark;
        }
        downloadStartMark = 0;
        lastDownloadTime = System.currentTimeMillis();
    }


    public String getErrorBytesLog() {
        // Built fresh from the current fields on each call, so it always shows the latest progress
        // numbers.
        return "name=" + name + ", curBytes=" + curBytes + ", totalBytes=" + totalBytes
                + ", chunkCount=" + chunkCount + ", status=" + status;
    }

    public String getNetworkQuality() {
        // Passes -1 from getDownloadSpeed to NetworkQuality.fromSpeed when no read time has been
        // recorded yet.
        return NetworkQuality.fromSpeed(getDownloadSpeed()).name();
    }

    // ---- extra lists and states ----

    public List<HttpHeader> getExtraHeaders() { return extraHeaders; }
    /**
     * Stores the caller's list by reference, as the Builder does.
     */
    public void setExtraHeaders(List<HttpHeader> extraHeaders) { this.extraHeaders = extraHeaders; }
    public List<String> getBackUpUrls() { return backUpUrls; }
    public List<String> getForbiddenBackupUrls() { return forbiddenBackupUrls; }
    public int[] getExtraMonitorStatus() { return extraMonitorStatus; }
    public String getRetryDelayTimeArray() { return retryDelayTimeArray; }
    public String getDownloadSettingString() { return downloadSettingString; }
    public BaseException getFailedException() { return failedException; }
    public void setFailedException(BaseException e) { this.failedException = e; }
    public BaseException getHeadConnectionException() { return headConnectionException; }
    public PackageInfo getPackageInfo() { return packageInfo; }
    public void setPackageInfo(PackageInfo packageInfo) { this.packageInfo = packageInfo; }
    public AsyncHandleStatus getAsyncHandleStatus() { return asyncHandleStatus; }
    public void setAsyncHandleStatus(AsyncHandleStatus s) { this.asyncHandleStatus = s; }
    public ByteInvalidRetryStatus getByteInvalidRetryStatus() { return byteInvalidRetryStatus; }
    public void setByteInvalidRetryStatus(ByteInvalidRetryStatus s) { this.byteInvalidRetryStatus = s; }
    public RetryDelayStatus getRetryDelayStatus() { return retryDelayStatus; }
    public void setRetryDelayStatus(RetryDelayStatus s) { this.retryDelayStatus = s; }
    public EnqueueType getEnqueueType() { return enqueueType; }
    public void setEnqueueType(EnqueueType t) { this.enqueueType = t; }
    /**
     * Hands out the live map, so writes by the caller change this record directly.
     */
    public ConcurrentHashMap<String, Object> getTempCacheData() { return tempCacheData; }

    /** Values kept with the record in the database (as one JSON text). */
    public void safePutToDBJsonData(String key, Object value) {
        // JSONObject is not thread-safe, so puts are serialized on the object itself;
        // JSONObject.put throws for a null key or a non-finite number, and such errors are printed
        // and dropped.
        synchronized (dbJsonData) {
            try {
                dbJsonData.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Small counters kept with the record (reminder counts and the like); they travel in its parcel, so the store keeps them. */
    public int getSpIntVal(String key) {
        // optInt gives 0 for a missing key and converts numeric strings, so a value stored as "3"
        // by setSpValue reads as 3 and "abc" reads as 0.
        synchronized (spData) {
            return spData.optInt(key);
        }
    }

    /**
     * Values are stored as strings; in org.json a null value removes the key instead of storing
     * null.
     */
    public void setSpValue(String key, String value) {
        synchronized (spData) {
            try {
                spData.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Would copy the resume counters into the counters kept with the record; the keys they are
     * kept under are hidden names nothing in the tree gives, so the counters stay in their fields.
     */
    public void updateSpData() {
    }

    // ---- Parcelable ----

    protected DownloadInfo(Parcel in) {
        // Reads must follow writeToParcel exactly in order and type; a field added to one side and
        // not the other shifts every later read.
        id = in.readInt();
        name = in.readString();
        title = in.readString();
        url = in.readString();
        savePath = in.readString();
        tempPath = in.readString();
        extra = in.readString();
        mimeType = in.readString();
        packageName = in.readString();
        filePackageName = in.readString();
        md5 = in.readString();
        iconUrl = in.readString();
        eTag = in.readString();
        taskKey = in.readString();
        taskId = in.readString();
        monitorScene = in.readString();
        connectionUrl = in.readString();
        status = in.readInt();
        statusAtDbInit = in.readInt();
        curBytes = in.readLong();
        totalBytes = in.readLong();
        expectFileLength = in.readLong();
        chunkCount = in.readInt();
        retryCount = in.readInt();
        backUpUrlRetryCount = in.readInt();
        curBackUpUrlIndex = in.readInt();
        curRetryTime = in.readInt();
        curRetryTimeInTotal = in.readInt();
        failedResumeCount = in.readInt();
        uninstallResumeCount = in.readInt();
        pausedResumeCount = in.readInt();
        retryScheduleCount = in.readInt();
        appVersionCode = in.readInt();
        notificationVisibility = in.readInt();
        httpStatusCode = in.readInt();
        linkMode = in.readInt();
        executorGroup = in.readInt();
        maxProgressCount = in.readInt();
        minProgressTimeMsInterval = in.readInt();
        antiHijackErrorCode = in.readInt();
        ttMd5CheckStatus = in.readInt();
        preconnectLevel = in.readInt();
        lastFailedResumeTime = in.readLong();
        lastUninstallResumeTime = in.readLong();
        firstSpeedTime = in.readLong();
        allConnectTime = in.readLong();
        downloadTime = in.readLong();
        realDownloadTime = in.readLong();
        downloadPrepareTime = in.readLong();
        lastDownloadTime = in.readLong();
        throttleNetSpeed = in.readLong();
        lastNotifyProgressTime = in.readLong();
        realStartDownloadTime = in.readLong();
        // Booleans travel as one byte each, written as 1 or 0 and read back as true for anything
        // other than 0.
        onlyWifi = in.readByte() != 0;
        showNotification = in.readByte() != 0;
        showNotificationForNetworkResumed = in.readByte() != 0;
        autoResumed = in.readByte() != 0;
        autoInstall = in.readByte() != 0;
        autoInstallWithoutNotification = in.readByte() != 0;
        force = in.readByte() != 0;
        firstDownload = in.readByte() != 0;
        firstSuccess = in.readByte() != 0;
        successByCache = in.readByte() != 0;
        savePathRedirected = in.readByte() != 0;
        downloadFromReserveWifi = in.readByte() != 0;
        pauseReserveOnWifi = in.readByte() != 0;
        rwConcurrent = in.readByte() != 0;
        forceIgnoreRecommendSize = in.readByte() != 0;
        needHttpsToHttpRetry = in.readByte() != 0;
        httpsToHttpRetryUsed = in.readByte() != 0;
        needRetryDelay = in.readByte() != 0;
        needDefaultHttpServiceBackUp = in.readByte() != 0;
        needReuseFirstConnection = in.readByte() != 0;
        needIndependentProcess = in.readByte() != 0;
        needChunkDowngradeRetry = in.readByte() != 0;
        chunkDowngradeRetryUsed = in.readByte() != 0;
        needSDKMonitor = in.readByte() != 0;
        needPostProgress = in.readByte() != 0;
        backUpUrlUsed = in.readByte() != 0;
        headConnectionAvailable = in.readByte() != 0;
        ignoreDataVerify = in.readByte() != 0;
        addListenerToSameTask = in.readByte() != 0;
        expiredRedownload = in.readByte() != 0;
        openLimitSpeed = in.readByte() != 0;
        // Parcel writes a null list or array as a length of -1 and reads it back as null, so null
        // stays null across the trip.
        extraHeaders = in.createTypedArrayList(HttpHeader.CREATOR);
        backUpUrls = in.createStringArrayList();
        forbiddenBackupUrls = in.createStringArrayList();
        extraMonitorStatus = in.createIntArray();
        retryDelayTimeArray = in.readString();
        downloadSettingString = in.readString();
        // BaseException's class loader is passed so the parcelled exception class can be found on
        // the reading side.
        failedException = in.readParcelable(BaseException.class.getClassLoader());
        // Enums travel as ordinals: reordering an enum's constants changes what each stored number
        // means, and an ordinal beyond the constants throws ArrayIndexOutOfBoundsException.
        asyncHandleStatus = AsyncHandleStatus.values()[in.readInt()];
        byteInvalidRetryStatus = ByteInvalidRetryStatus.values()[in.readInt()];
        retryDelayStatus = RetryDelayStatus.values()[in.readInt()];
        enqueueType = EnqueueType.values()[in.readInt()];
        // The JSON text is read last, so a missing or malformed value only leaves spData empty and
        // cannot shift any other field; the exception is swallowed.
        try {
            JSONObject sp = new JSONObject(in.readString());
            for (Iterator<String> keys = sp.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Entries are merged into the final spData object because the field cannot be
                // reassigned.
                spData.put(key, sp.get(key));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the format the Parcel constructor reads; both sides have to
        // change together.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(savePath);
        dest.writeString(tempPath);
        dest.writeString(extra);
        dest.writeString(mimeType);
        dest.writeString(packageName);
        dest.writeString(filePackageName);
        dest.writeString(md5);
        dest.writeString(iconUrl);
        dest.writeString(eTag);
        dest.writeString(taskKey);
        dest.writeString(taskId);
        dest.writeString(monitorScene);
        dest.writeString(connectionUrl);
        dest.writeInt(status);
        dest.writeInt(statusAtDbInit);
        dest.writeLong(curBytes);
        dest.writeLong(totalBytes);
        dest.writeLong(expectFileLength);
        dest.writeInt(chunkCount);
        dest.writeInt(retryCount);
        dest.writeInt(backUpUrlRetryCount);
        dest.writeInt(curBackUpUrlIndex);
        dest.writeInt(curRetryTime);
        dest.writeInt(curRetryTimeInTotal);
        dest.writeInt(failedResumeCount);
        dest.writeInt(uninstallResumeCount);
        dest.writeInt(pausedResumeCount);
        dest.writeInt(retryScheduleCount);
        dest.writeInt(appVersionCode);
        dest.writeInt(notificationVisibility);
        dest.writeInt(httpStatusCode);
        dest.writeInt(linkMode);
        dest.writeInt(executorGroup);
        dest.writeInt(maxProgressCount);
        dest.writeInt(minProgressTimeMsInterval);
        dest.writeInt(antiHijackErrorCode);
        dest.writeInt(ttMd5CheckStatus);
        dest.writeInt(preconnectLevel);
        dest.writeLong(lastFailedResumeTime);
        dest.writeLong(lastUninstallResumeTime);
        dest.writeLong(firstSpeedTime);
        dest.writeLong(allConnectTime);
        dest.writeLong(downloadTime);
        dest.writeLong(realDownloadTime);
        dest.writeLong(downloadPrepareTime);
        dest.writeLong(lastDownloadTime);
        dest.writeLong(throttleNetSpeed);
        dest.writeLong(lastNotifyProgressTime);
        dest.writeLong(realStartDownloadTime);
        // Each boolean is written as a byte of 1 or 0, matching the != 0 test on reading.
        dest.writeByte((byte) (onlyWifi ? 1 : 0));
        dest.writeByte((byte) (showNotification ? 1 : 0));
        dest.writeByte((byte) (showNotificationForNetworkResumed ? 1 : 0));
        dest.writeByte((byte) (autoResumed ? 1 : 0));
        dest.writeByte((byte) (autoInstall ? 1 : 0));
        dest.writeByte((byte) (autoInstallWithoutNotification ? 1 : 0));
        dest.writeByte((byte) (force ? 1 : 0));
        dest.writeByte((byte) (firstDownload ? 1 : 0));
        dest.writeByte((byte) (firstSuccess ? 1 : 0));
        dest.writeByte((byte) (successByCache ? 1 : 0));
        dest.writeByte((byte) (savePathRedirected ? 1 : 0));
        dest.writeByte((byte) (downloadFromReserveWifi ? 1 : 0));
        dest.writeByte((byte) (pauseReserveOnWifi ? 1 : 0));
        dest.writeByte((byte) (rwConcurrent ? 1 : 0));
        dest.writeByte((byte) (forceIgnoreRecommendSize ? 1 : 0));
        dest.writeByte((byte) (needHttpsToHttpRetry ? 1 : 0));
        dest.writeByte((byte) (httpsToHttpRetryUsed ? 1 : 0));
        dest.writeByte((byte) (needRetryDelay ? 1 : 0));
        dest.writeByte((byte) (needDefaultHttpServiceBackUp ? 1 : 0));
        dest.writeByte((byte) (needReuseFirstConnection ? 1 : 0));
        dest.writeByte((byte) (needIndependentProcess ? 1 : 0));
        dest.writeByte((byte) (needChunkDowngradeRetry ? 1 : 0));
        dest.writeByte((byte) (chunkDowngradeRetryUsed ? 1 : 0));
        dest.writeByte((byte) (needSDKMonitor ? 1 : 0));
        dest.writeByte((byte) (needPostProgress ? 1 : 0));
        dest.writeByte((byte) (backUpUrlUsed ? 1 : 0));
        dest.writeByte((byte) (headConnectionAvailable ? 1 : 0));
        dest.writeByte((byte) (ignoreDataVerify ? 1 : 0));
        dest.writeByte((byte) (addListenerToSameTask ? 1 : 0));
        dest.writeByte((byte) (expiredRedownload ? 1 : 0));
        dest.writeByte((byte) (openLimitSpeed ? 1 : 0));
        dest.writeTypedList(extraHeaders);
        dest.writeStringList(backUpUrls);
        dest.writeStringList(forbiddenBackupUrls);
        dest.writeIntArray(extraMonitorStatus);
        dest.writeString(retryDelayTimeArray);
        dest.writeString(downloadSettingString);
        dest.writeParcelable(failedException, flags);
        // ordinal() on a null enum throws NullPointerException, so these four fields must be
        // non-null when a parcel is written.
        dest.writeInt(asyncHandleStatus.ordinal());
        dest.writeInt(byteInvalidRetryStatus.ordinal());
        dest.writeInt(retryDelayStatus.ordinal());
        dest.writeInt(enqueueType.ordinal());
        // spData is converted to text under its own lock so a concurrent setSpValue cannot change
        // it halfway through.
        synchronized (spData) {
            dest.writeString(spData.toString());
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild records and arrays of records from a
     * parcel; createFromParcel goes through the Parcel constructor.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
