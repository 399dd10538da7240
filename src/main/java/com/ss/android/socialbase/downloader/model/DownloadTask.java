/*
 * Collects one download request in a DownloadInfo.Builder through chained setters, holds host
 * hooks and four listener maps, and passes itself to Downloader when download() is called. The
 * DownloadInfo record is built on the first getDownloadInfo() call, and its id is taken from
 * DownloadFacade.getDownloadId at that moment. Later builder setters do not change that cached
 * record. Each listener map is keyed by int and locked on the map itself.
 * autoCalAndGetHashCodeForSameTask derives a key that marks duplicate requests, and
 * copyListenerFromPendingTask and addListenerToDownloadingSameTask move listeners between tasks
 * that share a download.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.Context;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.ChunkCntCalculator;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.RetryPolicy;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One download request: the record it fills (DownloadInfo), the listeners that hear it and the
 * host hooks. Built with the chained setters (Downloader.with(context).url(...)...) and started
 * with download().
 */
public class DownloadTask {
    /**
     * May be null. download() and addListenerToDownloadingSameTask then fall back to
     * DownloadFacade.getAppContext().
     */
    private final Context context;
    /**
     * Stays null until getDownloadInfo() builds it, unless a record was given to the constructor.
     */
    private DownloadInfo downloadInfo;
    private DownloadInfo.Builder infoBuilder;

    /**
     * Which of the four maps a mode uses is decided only in getDownloadListeners. Any mode other
     * than MAIN, NOTIFICATION or SECONDARY lands in subListeners.
     */
    private final SparseArray<IDownloadListener> mainListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> subListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> notificationListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> secondaryListeners = new SparseArray<>();

    private DownloadDepend depend;
    private MonitorDepend monitorDepend;
    private IDownloadFileUriProvider fileUriProvider;
    private DiskSpaceHandler diskSpaceHandler;
    private ChunkCntCalculator chunkStrategy;
    private ChunkCntCalculator chunkAdjustCalculator;
    private RetryPolicy retryDelayTimeCalculator;
    private boolean needReuseChunkRunnable;
    private ITaskStatusInfo notificationClickCallback;
    private DownloadNotificationListener notificationEventListener;
    private List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    /**
     * Stays 0 until autoCalAndGetHashCodeForSameTask runs, and is overwritten on each call.
     */
    private int hashCodeForSameTask;
    private boolean autoSetHashCodeForSameTask = true;
    /**
     * When true, the same-task key also includes this object's identity hash, so two tasks with
     * equal url, path and name normally get different keys.
     */
    private boolean distinctDirectory;

    public DownloadTask() {
        this.context = null;
        this.infoBuilder = new DownloadInfo.Builder();
    }

    /**
     * Registering a non-null context with DownloadFacade lets later context-less tasks reach it
     * through getAppContext().
     */
    public DownloadTask(Context context) {
        this.context = context;
        this.infoBuilder = new DownloadInfo.Builder();
        if (context != null) {
            DownloadFacade.setAppContext(context);
        }
    }

    /** A task around an existing record (resume or retry of a known download). */
    public DownloadTask(DownloadInfo info) {
        // No builder is created, so getDownloadInfo() returns this record as given and keeps its
        // existing id instead of assigning a new one.
        this.context = null;
        this.downloadInfo = info;
    }

    // ------------------------------------------------------------------ chained setters

    public DownloadTask url(String url) { infoBuilder.url(url); return this; }
    public DownloadTask backUpUrls(List<String> urls) { infoBuilder.backUpUrls(urls); return this; }
    public DownloadTask name(String name) { infoBuilder.name(name); return this; }
    public DownloadTask title(String title) { infoBuilder.title(title); return this; }
    public DownloadTask savePath(String savePath) { infoBuilder.savePath(savePath); return this; }
    public DownloadTask onlyWifi(boolean onlyWifi) { infoBuilder.onlyWifi(onlyWifi); return this; }
    public DownloadTask extraHeaders(List<HttpHeader> headers) { infoBuilder.extraHeaders(headers); return this; }
    public DownloadTask retryCount(int count) { infoBuilder.retryCount(count); return this; }
    public DownloadTask backUpUrlRetryCount(int count) { infoBuilder.backUpUrlRetryCount(count); return this; }
    public DownloadTask showNotification(boolean show) { infoBuilder.showNotification(show); return this; }
    public DownloadTask extra(String extra) { infoBuilder.extra(extra); return this; }
    public DownloadTask mimeType(String mimeType) { infoBuilder.mimeType(mimeType); return this; }
    public DownloadTask minProgressTimeMsInterval(int interval) { infoBuilder.minProgressTimeMsInterval(interval); return this; }
    public DownloadTask maxProgressCount(int count) { infoBuilder.maxProgressCount(count); return this; }
    public DownloadTask force(boolean force) { infoBuilder.force(force); return this; }
    public DownloadTask autoResumed(boolean autoResumed) { infoBuilder.autoResumed(autoResumed); return this; }
    public DownloadTask showNotificationForAutoResumed(boolean show) { infoBuilder.showNotificationForAutoResumed(show); return this; }
    public DownloadTask needHttpsToHttpRetry(boolean value) { infoBuilder.needHttpsToHttpRetry(value); return this; }
    public DownloadTask packageName(String packageName) { infoBuilder.packageName(packageName); return this; }
    public DownloadTask md5(String md5) { infoBuilder.md5(md5); return this; }
    public DownloadTask expectFileLength(long length) { infoBuilder.expectFileLength(length); return this; }
    public DownloadTask needRetryDelay(boolean value) { infoBuilder.needRetryDelay(value); return this; }
    public DownloadTask retryDelayTimeArray(String value) { infoBuilder.retryDelayTimeArray(value); return this; }
    public DownloadTask needDefaultHttpServiceBackUp(boolean value) { infoBuilder.needDefaultHttpServiceBackUp(value); return this; }
    public DownloadTask needReuseFirstConnection(boolean value) { infoBuilder.needReuseFirstConnection(value); return this; }
    public DownloadTask needIndependentProcess(boolean value) { infoBuilder.needIndependentProcess(value); return this; }
    public DownloadTask enqueueType(EnqueueType type) { infoBuilder.enqueueType(type); return this; }
    public DownloadTask headConnectionAvailable(boolean value) { infoBuilder.headConnectionAvailable(value); return this; }
    public DownloadTask needChunkDowngradeRetry(boolean value) { infoBuilder.needChunkDowngradeRetry(value); return this; }
    public DownloadTask downloadSetting(JSONObject setting) { infoBuilder.downloadSetting(setting); return this; }
    public DownloadTask iconUrl(String iconUrl) { infoBuilder.iconUrl(iconUrl); return this; }
    public DownloadTask needSDKMonitor(boolean value) { infoBuilder.needSDKMonitor(value); return this; }
    public DownloadTask monitorScene(String scene) { infoBuilder.monitorScene(scene); return this; }
    public DownloadTask extraMonitorStatus(int[] status) { infoBuilder.extraMonitorStatus(status); return this; }
    public DownloadTask executorGroup(int group) { infoBuilder.executorGroup(group); return this; }
    public DownloadTask throttleNetSpeed(long speed) { infoBuilder.throttleNetSpeed(speed); return this; }
    public DownloadTask taskKey(String key) { infoBuilder.taskKey(key); return this; }
    public DownloadTask setAutoInstall(boolean autoInstall) { infoBuilder.autoInstall(autoInstall); return this; }
    /**
     * Kept on the task rather than in the builder, because it only feeds the same-task key.
     */
    public DownloadTask distinctDirectory(boolean distinct) { this.distinctDirectory = distinct; return this; }

    /**
     * These hooks stay on the task and are not put into DownloadInfo. Downloader reads them back
     * through the getters below.
     */
    public DownloadTask depend(DownloadDepend depend) { this.depend = depend; return this; }
    public DownloadTask monitorDepend(MonitorDepend monitorDepend) { this.monitorDepend = monitorDepend; return this; }
    public DownloadTask fileUriProvider(IDownloadFileUriProvider provider) { this.fileUriProvider = provider; return this; }
    public DownloadTask chunkStategy(ChunkCntCalculator strategy) { this.chunkStrategy = strategy; return this; }
    public DownloadTask chunkAdjustCalculator(ChunkCntCalculator calculator) { this.chunkAdjustCalculator = calculator; return this; }
    public DownloadTask retryDelayTimeCalculator(RetryPolicy calculator) { this.retryDelayTimeCalculator = calculator; return this; }
    public DownloadTask needReuseChunkRunnable(boolean value) { this.needReuseChunkRunnable = value; return this; }
    public DownloadTask diskSpaceHandler(DiskSpaceHandler handler) { this.diskSpaceHandler = handler; return this; }
    public DownloadTask notificationClickCallback(ITaskStatusInfo callback) { this.notificationClickCallback = callback; return this; }
    public DownloadTask notificationEventListener(DownloadNotificationListener listener) { this.notificationEventListener = listener; return this; }

    public DownloadTask mainThreadListener(IDownloadListener listener) {
        return addListener(listener, DownloadMode.MAIN);
    }

    public DownloadTask notificationListener(IDownloadListener listener) {
        return addListener(listener, DownloadMode.NOTIFICATION);
    }

    /**
     * The key is listener.hashCode(). Adding the same listener twice replaces its entry instead of
     * duplicating it, and two different listeners with equal hash codes overwrite each other.
     */
    private DownloadTask addListener(IDownloadListener listener, DownloadMode mode) {
        if (listener != null) {
            SparseArray<IDownloadListener> list = getDownloadListeners(mode);
            synchronized (list) {
                list.put(listener.hashCode(), listener);
            }
        }
        return this;
    }

    // ------------------------------------------------------------------ start

    /** Builds the record (once) and hands the task to the downloader; returns the download id. */
    public int download() {
        // This call builds the record and fixes its id, so the id returned below is the one
        // startTask sees.
        DownloadInfo info = getDownloadInfo();
        if (info == null) {
            // Only a task created from a null DownloadInfo reaches this branch; it starts nothing
            // and returns 0.
            return 0;
        }
        // Falls back to the app context stored by the Context constructor when this task has none.
        Downloader.getInstance(context != null ? context : DownloadFacade.getAppContext()).startTask(this);
        return info.getId();
    }

    // ------------------------------------------------------------------ record and id

    public DownloadInfo getDownloadInfo() {
        // Builds only once. Later calls return the cached record, even if the builder was changed
        // afterwards.
        if (downloadInfo == null && infoBuilder != null) {
            DownloadInfo info = infoBuilder.build();
            // The id is derived from the built record's contents before the record is cached.
            info.setId(DownloadFacade.getDownloadId(info));
            downloadInfo = info;
        }
        return downloadInfo;
    }

    public int getDownloadId() {
        DownloadInfo info = getDownloadInfo();
        // 0 stands for "no record" here, as it does in download().
        return info == null ? 0 : info.getId();
    }

    public boolean canShowNotification() {
        DownloadInfo info = getDownloadInfo();
        return info != null && info.canShowNotification();
    }

    // ------------------------------------------------------------------ listeners

    public SparseArray<IDownloadListener> getDownloadListeners(DownloadMode mode) {
        if (mode == DownloadMode.MAIN) {
            return mainListeners;
        } else if (mode == DownloadMode.NOTIFICATION) {
            return notificationListeners;
        } else if (mode == DownloadMode.SECONDARY) {
            return secondaryListeners;
        }
        // Default for any other mode value.
        return subListeners;
    }

    public void addDownloadListener(int key, IDownloadListener listener, DownloadMode mode, boolean replace) {
        if (listener == null) {
            return;
        }
        SparseArray<IDownloadListener> list = getDownloadListeners(mode);
        synchronized (list) {
            // With replace false, a listener already present under any key is left alone. For
            // example, if listener L sits at key 5, adding L at key 7 with replace false changes
            // nothing, while replace true stores L at both 5 and 7. If L is absent, put overwrites
            // whatever was at the key.
            if (replace || list.indexOfValue(listener) < 0) {
                list.put(key, listener);
            }
        }
    }

    public void removeDownloadListener(int key, IDownloadListener listener, DownloadMode mode, boolean removeAll) {
        SparseArray<IDownloadListener> list = getDownloadListeners(mode);
        synchronized (list) {
            // removeAll empties the whole map for this mode and ignores key and listener.
            if (removeAll) {
                list.clear();
                return;
            }
            if (listener != null) {
                // Removal by value comes first and removes only the first matching entry. If there
                // are several keys for the same listener, the rest stay.
                int index = list.indexOfValue(listener);
                if (index >= 0) {
                    list.removeAt(index);
                    return;
                }
            }
            // Used when listener is null or was not found in the map. The key alone then decides
            // what is removed.
            list.remove(key);
        }
    }

    /** Takes the listeners that were added while this task was pending (kept in the old task). */
    public void copyListenerFromPendingTask(DownloadTask pending) {
        // A null pending task, or the task itself, is a no-op.
        if (pending == null || pending == this) {
            return;
        }
        for (DownloadMode mode : DownloadMode.values()) {
            SparseArray<IDownloadListener> from = pending.getDownloadListeners(mode);
            SparseArray<IDownloadListener> to = getDownloadListeners(mode);
            synchronized (from) {
                for (int i = 0; i < from.size(); i++) {
                    // Keys already present in this task win. If both tasks hold key 42, this
                    // task's listener is kept and the pending one is dropped.
                    if (to.indexOfKey(from.keyAt(i)) < 0) {
                        to.put(from.keyAt(i), from.valueAt(i));
                    }
                }
            }
        }
    }

    /** The same download is already running: hand this task's listeners to the running task. */
    public void addListenerToDownloadingSameTask() {
        // Downloader merges this task's listeners into the task that is already running the same
        // download.
        Downloader.getInstance(context != null ? context : DownloadFacade.getAppContext()).addListenersOf(this);
    }

    // ------------------------------------------------------------------ same-task hash

    public int getHashCodeForSameTask() {
        // Returns 0 until autoCalAndGetHashCodeForSameTask has been called.
        return hashCodeForSameTask;
    }

    public boolean isAutoSetHashCodeForSameTask() {
        return autoSetHashCodeForSameTask;
    }

    /** A hash of what makes two requests the same download: url, directory and name. */
    public int autoCalAndGetHashCodeForSameTask() {
        DownloadInfo info = getDownloadInfo();
        if (info == null) {
            return 0;
        }
        // For url "u", savePath "/d" and name "f", the key is "u|/d|f". Null fields appear as the
        // text "null", and distinctDirectory appends "|" plus the identity hash.
        String key = info.getUrl() + "|" + info.getSavePath() + "|" + info.getName()
                + (distinctDirectory ? "|" + System.identityHashCode(this) : "");
        // String.hashCode can collide, so different requests may share a value. The result is
        // cached for getHashCodeForSameTask.
        hashCodeForSameTask = key.hashCode();
        return hashCodeForSameTask;
    }

    // ------------------------------------------------------------------ hooks

    public DownloadDepend getDepend() { return depend; }
    public MonitorDepend getMonitorDepend() { return monitorDepend; }
    public IDownloadFileUriProvider getFileUriProvider() { return fileUriProvider; }
    public DiskSpaceHandler getDiskSpaceHandler() { return diskSpaceHandler; }
    public ITaskStatusInfo getNotificationClickCallback() { return notificationClickCallback; }
    public DownloadNotificationListener getNotificationEventListener() { return notificationEventListener; }

    public void setNotificationEventListener(DownloadNotificationListener listener) {
        this.notificationEventListener = listener;
    }

    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public void setDownloadCompleteHandlers(List<DownloadCompleteHandler> handlers) {
        // Null becomes a fresh empty list, so getDownloadCompleteHandlers never returns null. A
        // non-null list is stored as passed, not copied.
        this.downloadCompleteHandlers = handlers == null ? new ArrayList<DownloadCompleteHandler>() : handlers;
    }
}
