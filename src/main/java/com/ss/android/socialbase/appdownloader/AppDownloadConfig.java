/*
 * Collects every option for one download task in a mutable object. Each setter stores its argument
 * and, apart from setRetryCount, returns the same instance so calls can be chained. Each getter
 * hands back the stored value or reference unchanged. The constructor seeds the defaults that
 * differ from Java's zero values, so a config that is only constructed already carries those
 * settings. No setter validates or copies its input, and the listener list is the one member
 * guarded by a lock; every other field is read and written without synchronization.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.NotificationCallback;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.ChunkCntCalculator;
import com.ss.android.socialbase.downloader.downloader.RetryPolicy;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.notification.NotificationTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppDownloadConfig {
    private String savePath;
    private String mimeType;
    private String downloadUrl;
    private List<HttpHeader> downloadInfos;
    /**
     * Starts true, so a notification is shown unless setShowNotification(false) is called, while
     * notifyOnComplete below starts false.
     */
    private boolean showNotification = true;
    private boolean notifyOnComplete = false;
    /**
     * Starts true and is separate from resumeEnabled, which starts false; setSupportResume and
     * setResumeEnabled each change only their own field.
     */
    private boolean supportResume = true;
    private boolean allowBackground = false;
    private IDownloadListener downloadListener;
    private IDownloadListener eventListener;
    private String notificationTitle;
    private String referer;
    /**
     * Separate from onlyWifi: setWifiOnly and setOnlyWifi write different fields and neither
     * updates the other, so code reading one will not see a value written to the other.
     */
    private boolean wifiOnly;
    private NotificationTask notificationStyle;
    private ChunkCntCalculator downloadSettings;
    private ChunkCntCalculator downloadDao;
    /**
     * Independent of autoInstall; each flag has its own setter and both start false.
     */
    private boolean installAfterDownload;
    private boolean silentMode;
    /**
     * Independent of retryTimes; setRetryCount and setRetryTimes write different fields, both
     * starting at 0.
     */
    private int retryCount;
    private String appName;
    private String fileHash;
    private long totalBytes;
    private int priority;
    private boolean resumeEnabled;
    private int notificationId;
    private String fileName;
    private boolean mobileAllowed;
    private boolean cancelable;
    private boolean onlyWifi;
    private boolean autoOpen;
    private boolean allowRedirect;
    private int bufferSize;
    /**
     * Stays 0 after construction even though multiThread starts true; setThreadCount is the setter
     * that changes it.
     */
    private int threadCount;
    private boolean multiThread;
    private EnqueueType enqueueType;
    private boolean autoInstall;
    private IDownloadFileUriProvider uriProvider;
    private String notificationText;
    private String extraInfo;
    private String taskName;
    private int retryTimes;
    private JSONObject extraJson;
    private List<String> backupUrls;
    private RetryPolicy downloadEngine;
    private DiskSpaceHandler downloadCallback;
    private DownloadDepend interceptor;
    private NotificationCallback installHandler;
    private MonitorDepend progressHandler;
    private boolean skipExistCheck;
    private boolean checkDiskSpace;
    private String userAgent;
    /**
     * Created once in the constructor; addListener locks on this list object, so swapping in
     * another list would split the locking between old and new objects.
     */
    private List<DownloadCompleteHandler> listeners;
    private long startTime;
    private ITaskStatusInfo cacheProvider;
    private boolean pausable;
    private boolean rangeSupported;
    private Context context;
    private Activity activity;
    private int[] errorCodes;

    /**
     * Keeps the application context rather than the one passed in, so holding this config does not
     * keep a short-lived context such as an Activity reachable; a null context throws
     * NullPointerException here. The name is stored as taskName.
     */
    public AppDownloadConfig(Context context, String name) {
        this.context = context.getApplicationContext();
        // Default referer value, produced at run time by decrypt_string.decrypt from the int
        // array; setReferer replaces it.
        this.referer = decrypt_string.decrypt(new int[]{38509, 12, 29, 29, 1, 4, 14, 12, 25, 4, 2, 3, 66, 27, 3, 9, 67,
                12, 3, 9, 31, 2, 4, 9, 67, 29, 12, 14, 6, 12, 10, 8, 64, 12, 31, 14, 5, 4, 27, 8});
        // Defaults for fields whose zero value is not wanted: priority 5, cancelable on, enqueue
        // type ENQUEUE_NONE, buffer size 150, multi-thread on, disk space check on and range
        // support on.
        this.priority = 5;
        this.cancelable = true;
        this.enqueueType = EnqueueType.ENQUEUE_NONE;
        this.bufferSize = 150;
        this.multiThread = true;
        // Must exist before addListener runs, since that method synchronizes on this list and a
        // null lock object would throw NullPointerException.
        this.listeners = new ArrayList<>();
        this.checkDiskSpace = true;
        this.rangeSupported = true;
        this.taskName = name;
    }

    public Activity getActivity() {
        return activity;
    }
    public Context getContext() {
        return context;
    }
    public String getTaskName() {
        return taskName;
    }
    public String getSavePath() {
        return savePath;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    /**
     * Returns the list passed to setDownloadInfos itself, so later changes the caller makes to
     * that list are seen here; null until set.
     */
    public List<HttpHeader> getDownloadInfos() {
        return downloadInfos;
    }
    public boolean getShowNotification() {
        return showNotification;
    }
    public boolean getNotifyOnComplete() {
        return notifyOnComplete;
    }
    public boolean getSupportResume() {
        return supportResume;
    }
    public boolean getAllowBackground() {
        return allowBackground;
    }
    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }
    public IDownloadListener getEventListener() {
        return eventListener;
    }
    public String getNotificationTitle() {
        return notificationTitle;
    }
    public String getReferer() {
        return referer;
    }
    public boolean getWifiOnly() {
        return wifiOnly;
    }
    public NotificationTask getNotificationStyle() {
        return notificationStyle;
    }
    public ChunkCntCalculator getDownloadDao() {
        return downloadDao;
    }
    public ChunkCntCalculator getDownloadSettings() {
        return downloadSettings;
    }
    public boolean getInstallAfterDownload() {
        return installAfterDownload;
    }
    public boolean getSilentMode() {
        return silentMode;
    }
    public int getRetryCount() {
        return retryCount;
    }
    /**
     * Unlike the other setters this returns void, so it cannot sit inside a chain of setter calls.
     */
    public void setRetryCount(int count) {
        retryCount = count;
    }
    public String getAppName() {
        return appName;
    }
    public String getFileHash() {
        return fileHash;
    }
    public long getTotalBytes() {
        return totalBytes;
    }
    public int getPriority() {
        return priority;
    }
    public int getNotificationId() {
        return notificationId;
    }
    public boolean getResumeEnabled() {
        return resumeEnabled;
    }
    public String getFileName() {
        return fileName;
    }
    public boolean getCancelable() {
        return cancelable;
    }
    public boolean getOnlyWifi() {
        return onlyWifi;
    }
    public RetryPolicy getDownloadEngine() {
        return downloadEngine;
    }
    public int getBufferSize() {
        return bufferSize;
    }
    public int getThreadCount() {
        return threadCount;
    }
    public boolean getAutoOpen() {
        return autoOpen;
    }
    public boolean getAllowRedirect() {
        return allowRedirect;
    }
    public boolean getMultiThread() {
        return multiThread;
    }
    public boolean getMobileAllowed() {
        return mobileAllowed;
    }
    public EnqueueType getEnqueueType() {
        return enqueueType;
    }
    public boolean getAutoInstall() {
        return autoInstall;
    }
    public String getMimeType() {
        return mimeType;
    }
    public MonitorDepend getProgressHandler() {
        return progressHandler;
    }
    public DownloadDepend getInterceptor() {
        return interceptor;
    }
    public NotificationCallback getInstallHandler() {
        return installHandler;
    }
    public IDownloadFileUriProvider getUriProvider() {
        return uriProvider;
    }
    public ITaskStatusInfo getCacheProvider() {
        return cacheProvider;
    }
    /**
     * Returns the internal list itself, the same object addListener locks on; a caller that adds
     * to or iterates it outside that lock gets neither the duplicate check nor the mutual
     * exclusion that addListener provides.
     */
    public List<DownloadCompleteHandler> getListeners() {
        return listeners;
    }
    public String getUserAgent() {
        return userAgent;
    }
    public boolean getPausable() {
        return pausable;
    }
    public int getRetryTimes() {
        return retryTimes;
    }
    public long getStartTime() {
        return startTime;
    }
    public boolean getRangeSupported() {
        return rangeSupported;
    }
    public String getNotificationText() {
        return notificationText;
    }
    /**
     * Returns the array reference itself, so writing to its elements changes this config's state.
     */
    public int[] getErrorCodes() {
        return errorCodes;
    }
    public boolean getSkipExistCheck() {
        return skipExistCheck;
    }
    public boolean getCheckDiskSpace() {
        return checkDiskSpace;
    }
    public String getExtraInfo() {
        return extraInfo;
    }
    public List<String> getBackupUrls() {
        return backupUrls;
    }
    public DiskSpaceHandler getDownloadCallback() {
        return downloadCallback;
    }
    public JSONObject getExtraJson() {
        return extraJson;
    }

    public AppDownloadConfig setSavePath(String path) {
        savePath = path;
        return this;
    }
    public AppDownloadConfig setMimeType(String type) {
        mimeType = type;
        return this;
    }
    /**
     * Stores the URL as given; no format or null check is made here.
     */
    public AppDownloadConfig setDownloadUrl(String url) {
        downloadUrl = url;
        return this;
    }
    public AppDownloadConfig setSupportResume(boolean b) {
        this.supportResume = b;
        return this;
    }

    public AppDownloadConfig setPausable(boolean b) {
        this.pausable = b;
        return this;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public AppDownloadConfig setDownloadInfos(List<HttpHeader> list) {
        downloadInfos = list;
        return this;
    }
    public AppDownloadConfig setShowNotification(boolean b) {
        showNotification = b;
        return this;
    }
    public AppDownloadConfig setUserAgent(String ua) {
        userAgent = ua;
        return this;
    }
    public AppDownloadConfig setNotifyOnComplete(boolean b) {
        notifyOnComplete = b;
        return this;
    }
    public AppDownloadConfig setAllowBackground(boolean b) {
        allowBackground = b;
        return this;
    }
    public AppDownloadConfig setDownloadListener(IDownloadListener l) {
        downloadListener = l;
        return this;
    }
    public AppDownloadConfig setNotificationTitle(String s) {
        notificationTitle = s;
        return this;
    }
    /**
     * Replaces the default set by the constructor; passing null clears it.
     */
    public AppDownloadConfig setReferer(String r) {
        referer = r;
        return this;
    }
    public AppDownloadConfig setWifiOnly(boolean b) {
        wifiOnly = b;
        return this;
    }
    public AppDownloadConfig setInstallAfterDownload(boolean b) {
        installAfterDownload = b;
        return this;
    }
    public AppDownloadConfig setSilentMode(boolean b) {
        silentMode = b;
        return this;
    }
    public AppDownloadConfig setAppName(String s) {
        appName = s;
        return this;
    }
    public AppDownloadConfig setFileHash(String h) {
        fileHash = h;
        return this;
    }
    public AppDownloadConfig setTotalBytes(long t) {
        totalBytes = t;
        return this;
    }
    /**
     * Any int is accepted; the constructor default is 5.
     */
    public AppDownloadConfig setPriority(int p) {
        priority = p;
        return this;
    }
    public AppDownloadConfig setNotificationId(int id) {
        notificationId = id;
        return this;
    }
    public AppDownloadConfig setResumeEnabled(boolean b) {
        resumeEnabled = b;
        return this;
    }
    public AppDownloadConfig setFileName(String n) {
        fileName = n;
        return this;
    }
    public AppDownloadConfig setMobileAllowed(boolean b) {
        mobileAllowed = b;
        return this;
    }
    public AppDownloadConfig setCancelable(boolean b) {
        cancelable = b;
        return this;
    }
    public AppDownloadConfig setOnlyWifi(boolean b) {
        onlyWifi = b;
        return this;
    }
    public AppDownloadConfig setAutoOpen(boolean b) {
        autoOpen = b;
        return this;
    }
    public AppDownloadConfig setAllowRedirect(boolean b) {
        allowRedirect = b;
        return this;
    }
    /**
     * Stores the value without a range check; the constructor default is 150, and zero or negative
     * values are kept as given.
     */
    public AppDownloadConfig setBufferSize(int s) {
        bufferSize = s;
        return this;
    }
    public AppDownloadConfig setThreadCount(int c) {
        threadCount = c;
        return this;
    }
    public AppDownloadConfig setMultiThread(boolean b) {
        multiThread = b;
        return this;
    }
    /**
     * Overrides the constructor default ENQUEUE_NONE; null is stored as is.
     */
    public AppDownloadConfig setEnqueueType(EnqueueType t) {
        enqueueType = t;
        return this;
    }
    public AppDownloadConfig setAutoInstall(boolean b) {
        autoInstall = b;
        return this;
    }
    public AppDownloadConfig setUriProvider(IDownloadFileUriProvider p) {
        uriProvider = p;
        return this;
    }
    public AppDownloadConfig setNotificationText(String s) {
        notificationText = s;
        return this;
    }
    public AppDownloadConfig setExtraInfo(String s) {
        extraInfo = s;
        return this;
    }
    public AppDownloadConfig setRetryTimes(int t) {
        retryTimes = t;
        return this;
    }
    /**
     * Stores the caller's list by reference, as setDownloadInfos does.
     */
    public AppDownloadConfig setBackupUrls(List<String> l) {
        backupUrls = l;
        return this;
    }
    public AppDownloadConfig setDownloadCallback(DiskSpaceHandler cb) {
        downloadCallback = cb;
        return this;
    }
    /**
     * Keeps the JSONObject by reference, so later puts by the caller show up through getExtraJson.
     */
    public AppDownloadConfig setExtraJson(JSONObject j) {
        extraJson = j;
        return this;
    }
    // Null and already registered listeners are ignored.
    public AppDownloadConfig addListener(DownloadCompleteHandler h) {
        // Holding the lock makes the contains check and the add one step, so two threads adding
        // the same handler at once still store it only once. contains compares with equals and
        // scans the whole list. Example: adding h twice leaves one entry.
        synchronized (listeners) {
            if (h != null && !listeners.contains(h)) {
                listeners.add(h);
            }
            return this;
        }
    }
    public AppDownloadConfig setSkipExistCheck(boolean b) {
        skipExistCheck = b;
        return this;
    }
    /**
     * Passing false turns off the disk space check that the constructor enables by default.
     */
    public AppDownloadConfig setCheckDiskSpace(boolean b) {
        checkDiskSpace = b;
        return this;
    }
}
