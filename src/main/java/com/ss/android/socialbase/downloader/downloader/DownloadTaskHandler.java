/*
 * Tracks one download task's status changes, saving them to the task store and sending them to
 * listeners. Lifecycle calls (start, resume, byte reads, pause, cancel, failure, completion)
 * update the shared DownloadInfo, write to the store, and then pass through setStatusAndNotify.
 * That method updates timing, reports to DownloadMonitor and notifies sub listeners. It then posts
 * a Message to the main Handler or hands the status to the process dispatcher. Progress posts are
 * throttled by byte and time thresholds that stay zero until updateDownloadHeaders sets them. The
 * completion paths run the task's completion handlers before the final -3 status is sent.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.depend.TaskResultCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ByteInvalidException;
import com.ss.android.socialbase.downloader.exception.InterruptException;
import com.ss.android.socialbase.downloader.impls.IDownloadProcessDispatcher;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.messages.DownloadStatusNotifier;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadTaskHandler {

    private static final String TAG = "ln";

    /**
     * Task store used for every persistence call, taken from DownloadFacade.getTaskStore when the
     * handler is built.
     */
    private final DownloadStore database;
    /**
     * Set once in the constructor from a per-id boolean setting. It chooses between the two
     * branches of completeFromCache and completeWithMessage, and is false when the task has no
     * DownloadInfo.
     */
    private final boolean useCache;

    /**
     * 首次进度是否已发送
     */
    private boolean firstProgressSent = false;
    /**
     * Set when headers arrive. The next notifyProgress call that is still short of totalBytes
     * clears it and moves the info to status 4 once.
     */
    private boolean progressStarted = false;
    /**
     * Bytes that must build up in pendingBytes before a progress post. It is zero until
     * updateDownloadHeaders runs, so before then every check after the first passes the byte test.
     */
    private long minByteIntervalForPost;
    /**
     * Minimum milliseconds between progress posts; also zero until updateDownloadHeaders runs.
     */
    private int minProgressIntervalMs;
    /**
     * uptimeMillis of the last accepted progress post; volatile, so a write is seen by reads on
     * other threads.
     */
    private volatile long lastProgressTime = 0;
    /**
     * Bytes read since the last accepted progress post. It is reset by an accepted post and by
     * onFailed and onStorageFailure.
     */
    private final AtomicLong pendingBytes = new AtomicLong();

    /**
     * Target for status Messages when main or notification listeners exist. If it is null, every
     * status goes to the dispatcher instead.
     */
    private final Handler mainHandler;

    private DownloadTask task;
    private DownloadInfo downloadInfo;
    /**
     * The listener maps and depends are cached from the task and refreshed by loadFromTask on each
     * setStatusAndNotify, so listeners added to the task later are still reached.
     */
    private SparseArray<IDownloadListener> mainListeners;
    private SparseArray<IDownloadListener> notificationListeners;
    private SparseArray<IDownloadListener> listeners;
    private DownloadDepend depend;
    private MonitorDepend monitorDepend;

    /**
     * database is whatever DownloadFacade.getTaskStore returns at construction time. useCache is
     * read from settings keyed by the info's id.
     */
    public DownloadTaskHandler(DownloadTask task, Handler mainHandler) {
        this.task = task;
        loadFromTask();
        this.mainHandler = mainHandler;
        database = DownloadFacade.getTaskStore();
        DownloadInfo downloadInfo = task.getDownloadInfo();
        if (downloadInfo != null) {
            useCache = DownloadSettings.getSettings(downloadInfo.getId()).getBoolean(decrypt_string.decrypt(new int[]{26341, 131, 140, 157, 186, 150, 145, 132, 151, 145, 186, 146, 140, 145, 141, 186, 131, 140, 137, 128, 186, 128, 157, 140, 150, 145, 186, 144, 149, 129, 132, 145, 128, 186, 128, 151, 151, 138, 151}));
        } else {
            useCache = false;
        }
    }

    /**
     * Copies DownloadInfo, the three listener maps and both depends from the task. With a null
     * task, the fields keep their previous values.
     */
    private void loadFromTask() {
        if (task != null) {
            downloadInfo = task.getDownloadInfo();

            mainListeners = task.getDownloadListeners(DownloadMode.MAIN);
            notificationListeners = task.getDownloadListeners(DownloadMode.NOTIFICATION);
            listeners = task.getDownloadListeners(DownloadMode.SUB);
            depend = task.getDepend();
            monitorDepend = task.getMonitorDepend();
        }
    }

    /**
     * A skippable info gets no status at all. Otherwise status 1 is set on the info right away,
     * and the store write and notification run later on the CPU executor.
     */
    public void start() {
        if (downloadInfo.canSkipStatusHandler()) {
            return;
        }
        downloadInfo.setStatus(1);
        postStart();
    }

    private void postStart() {
        // With no CPU executor, markPending and the status-1 notification never happen, although
        // the info already holds status 1.
        final Executor executor = DownloadFacade.getCpuExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    database.markPending(downloadInfo.getId());
                    setStatus(1, null);
                }
            });
        }
    }

    /**
     * A skippable info only calls changeSkipStatus and returns without touching the store or
     * notifying.
     */
    public void resume() {
        if (downloadInfo.canSkipStatusHandler()) {
            downloadInfo.changeSkipStatus();
            return;
        }
        database.markStarted(downloadInfo.getId());
        // For a first download, 6 is sent before 2. setStatusAndNotify stores 6 as 2 on the info
        // but passes 6 to listeners and messages, so they receive both codes.
        if (downloadInfo.isFirstDownload()) {
            setStatus(6, null);
        }
        setStatus(2, null);
    }

    /**
     * The name is filled only when repairName is non-empty and the info has none. A store error is
     * printed and ignored, so status 3, the thresholds and progressStarted are still set.
     */
    public void updateDownloadHeaders(long totalBytes, String eTag, String repairName) {
        downloadInfo.setTotalBytes(totalBytes);
        downloadInfo.seteTag(eTag);
        if (!TextUtils.isEmpty(repairName) && TextUtils.isEmpty(downloadInfo.getName())) {
            downloadInfo.setName(repairName);
        }
        try {
            database.updateHeaderInfo(downloadInfo.getId(), totalBytes, eTag, repairName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStatus(3, null);
        // The byte threshold is derived from totalBytes; both values feed shouldPostProgress.
        minByteIntervalForPost = downloadInfo.getMinByteIntervalForPostToMainThread(totalBytes);
        minProgressIntervalMs = downloadInfo.getMinProgressTimeMsInterval();
        progressStarted = true;
        NetworkRetryManager.getInstance().onNetworkChanged();
    }

    /**
     * The argument is added as an increment to both pendingBytes and curBytes. It returns whether
     * progress was posted. Example: minByteIntervalForPost 65536, 40000 pending, a read of 30000
     * makes 70000 pending, which passes, resets pending to 0 and returns true. It returns false
     * instead if curBytes now equals totalBytes.
     */
    public boolean onBytesRead(long totalBytesRead) {
        pendingBytes.addAndGet(totalBytesRead);
        downloadInfo.increaseCurBytes(totalBytesRead);
        long curTime = SystemClock.uptimeMillis();
        final boolean needSendProgressInfo = shouldPostProgress(curTime);
        return notifyProgress(curTime, needSendProgressInfo);
    }

    /**
     * Status -4 reaches sub listeners only, because setStatusAndNotify returns before the Handler
     * and dispatcher routing for it.
     */
    public void onRetryDelay() {
        setStatus(-4, null);
    }

    /**
     * The info status is set first, then persisted with the current byte count. An SQLiteException
     * is printed and the -2 notification still goes out.
     */
    public void onPaused() {
        downloadInfo.setStatus(-2);
        try {
            database.markPaused(downloadInfo.getId(), downloadInfo.getCurBytes());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        setStatus(-2, null);
    }

    /**
     * Same order as onPaused with -7. A store error does not stop the notification.
     */
    public void onCanceled() {
        downloadInfo.setStatus(-7);
        try {
            database.markCanceled(downloadInfo.getId());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        setStatus(-7, null);
    }

    /**
     * Clears pending progress bytes so throttling restarts from zero. It then marks a retry in the
     * store and sends 7 when isRetryDelay is true, else 5.
     */
    public void onFailed(BaseException exception, boolean isRetryDelay) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(0);
        handleFailure(exception, isRetryDelay);
    }

    /**
     * Like onFailed, but sends 10 for a delayed retry, else 9.
     */
    public void onStorageFailure(final DownloadChunk chunk, BaseException exception, boolean isRetryDelay) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(0);
        database.markRetry(downloadInfo.getId());
        int status = isRetryDelay ? 10 : 9;
        setStatusAndNotify(status, exception, true);
    }

    /**
     * Final failure path used by the byte checks, verification and completion errors. Unlike
     * onFailed, it leaves pendingBytes unchanged.
     */
    public void onFailure(BaseException exception) {
        downloadInfo.setFirstDownload(false);
        handleException(exception);
    }

    /**
     * Persists the failure, may replace a network error, then sends -2 for an InterruptException
     * or -1 otherwise. Last, it schedules a network retry when a per-id int setting is positive.
     */
    private void handleException(BaseException exception) {
        // The stack trace logged is that of the current call site, not of the exception.
        Log.d(TAG, decrypt_string.decrypt(new int[]{51689, 129, 136, 135, 141, 133, 140, 172, 155, 155, 134, 155, 211, 211}) + exception + decrypt_string.decrypt(new int[]{57565, 253, 208, 215}) + Log.getStackTraceString(new Throwable()));
        // When the cause is a full database, the write with a byte count is skipped and only
        // markFailedWithoutBytes is tried.
        if (exception != null && exception.getCause() != null && exception.getCause() instanceof SQLiteFullException) {
            try {
                database.markFailedWithoutBytes(downloadInfo.getId());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }else {
            try {
                database.markFailed(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (SQLiteException e) {
                // If saving with bytes fails, it falls back to markFailedWithoutBytes; a second
                // failure is only printed.
                try {
                    database.markFailedWithoutBytes(downloadInfo.getId());
                } catch (SQLiteException retryError) {
                    retryError.printStackTrace();
                }
            }
        }
        // Listeners and failedException receive the possibly replaced exception, not the original.
        exception = wrapNetworkError(exception);
        downloadInfo.setFailedException(exception);
        int status = exception instanceof InterruptException ? -2 : -1;
        setStatus(status, exception);
        // Retry scheduling stays off when the setting is absent, since the default is 0.
        int retrySetting = DownloadSettings.getSettings(downloadInfo.getId()).getIntWithDefault(decrypt_string.decrypt(new int[]{38152, 122, 109, 124, 122, 113, 87, 123, 107, 96, 109, 108, 125, 100, 109}), 0);
        if (retrySetting > 0) {
            NetworkRetryManager.getInstance().scheduleRetry(downloadInfo);
        }
    }

    /**
     * When the check setting is 1, which is its default, a network error raised while the device
     * has no connection becomes a new BaseException with the original message. Its code is 1013
     * for a Wi-Fi-only info, else 1049. With no app context, a connection, or another setting
     * value, the exception is returned unchanged.
     */
    private BaseException wrapNetworkError(BaseException exception) {
        int networkCheckSetting = DownloadSettings.getSettings(downloadInfo.getId()).getIntWithDefault(decrypt_string.decrypt(new int[]{63935, 219, 208, 200, 209, 211, 208, 222, 219, 224, 217, 222, 214, 211, 218, 219, 224, 220, 215, 218, 220, 212, 224, 209, 218, 203}), 1);
        if (networkCheckSetting == 1) {
            boolean networkError = IoUtils.isNetworkError(exception);
            if (networkError) {
                Context context = DownloadFacade.getAppContext();
                if (context != null) {
                    boolean connected = IoUtils.isNetworkConnected(context);
                    if (!connected) {
                        int networkBaseExceptionId = downloadInfo.isOnlyWifi() ? 1013 : 1049;
                        return new BaseException(networkBaseExceptionId, exception.getErrorMessage());
                    }
                }
            }
        }
        return exception;
    }

    /**
     * Checks byte counts before verification. With verification not ignored, cur=total=500 goes
     * on, cur=400/total=500 fails with 1027, and cur=total=0 fails with 1026. With verification
     * ignored, any positive curBytes goes on, and zero or less fails with 1026.
     */
    public void startDownload() {
        downloadInfo.setFirstDownload(false);
        if (downloadInfo.isIgnoreDataVerify() || downloadInfo.getCurBytes() == downloadInfo.getTotalBytes()) {
            if (downloadInfo.getCurBytes() > 0) {
                boolean notVerified = !downloadInfo.isIgnoreDataVerify() && downloadInfo.getTotalBytes() <= 0;
                if (notVerified) {
                    Logger.debug(TAG, downloadInfo.getErrorBytesLog());
                    ByteInvalidException exception = new ByteInvalidException(1044, decrypt_string.decrypt(new int[]{57149, 105, 82, 73, 92, 81, 127, 68, 73, 88, 78, 29, 84, 78, 29, 13, 17, 29, 95, 68, 73, 88, 78, 29, 94, 85, 92, 83, 90, 88, 89, 29, 74, 84, 73, 85, 29, 77, 79, 82, 94, 88, 78, 78, 29, 7, 29})+ downloadInfo.getByteInvalidRetryStatus());
                    onFailure(exception);
                    return;
                } else {
                    Logger.debug(TAG, decrypt_string.decrypt(new int[]{58437}) + downloadInfo.getName() + decrypt_string.decrypt(new int[]{12670, 94, 17, 16, 61, 17, 19, 14, 18, 27, 10, 27, 26, 94, 13, 10, 31, 12, 10, 94, 13, 31, 8, 27, 94, 24, 23, 18, 27, 94, 31, 13, 94, 10, 31, 12, 25, 27, 10, 94, 16, 31, 19, 27}));
                }
            } else {
                // Reached when curBytes is zero or less while counts match or verification is
                // ignored.
                Logger.debug(TAG, downloadInfo.getErrorBytesLog());
                ByteInvalidException exception = new ByteInvalidException(1026, decrypt_string.decrypt(new int[]{5473, 2, 20, 19, 35, 24, 21, 4, 18, 65, 8, 18, 65, 81, 77, 65, 3, 24, 21, 4, 18, 65, 2, 9, 0, 15, 6, 4, 5, 65, 22, 8, 21, 9, 65, 17, 19, 14, 2, 4, 18, 18, 65, 91, 65})+ downloadInfo.getByteInvalidRetryStatus());
                onFailure(exception);
                return;
            }
        } else {
            // Counts differ and verification is not ignored.
            Logger.debug(TAG, downloadInfo.getErrorBytesLog());
            ByteInvalidException exception = new ByteInvalidException(1027, decrypt_string.decrypt(new int[]{41252, 71, 81, 86, 86, 65, 74, 80, 4, 70, 93, 80, 65, 87, 4, 77, 87, 4, 74, 75, 80, 4, 65, 85, 81, 69, 72, 87, 4, 80, 75, 4, 80, 75, 80, 69, 72, 4, 70, 93, 80, 65, 87, 8, 4, 70, 93, 80, 65, 87, 4, 71, 76, 69, 74, 67, 65, 64, 4, 83, 77, 80, 76, 4, 84, 86, 75, 71, 65, 87, 87, 4, 30, 4}) + downloadInfo.getByteInvalidRetryStatus());
            onFailure(exception);
            return;
        }
        // The task's current MonitorDepend is preferred over the cached one whenever a task
        // exists.
        MonitorDepend monitorDepend = this.monitorDepend;
        if (this.task != null) {
            monitorDepend = this.task.getMonitorDepend();
        }
        // Verification reports through the callback: success continues to finishDownload, and
        // failure ends the download through onFailure.
        IoUtils.verifyDownload(downloadInfo, monitorDepend, new TaskResultCallback() {
            @Override
            public void onSuccess() {
                finishDownload();
            }

            @Override
            public void onFailed(BaseException exception) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{7637, 166, 180, 163, 176, 147, 188, 185, 176, 148, 166, 129, 180, 167, 178, 176, 161, 155, 180, 184, 176, 245, 186, 187, 147, 180, 188, 185, 176, 177, 245, 239, 245}) + (null == exception ? decrypt_string.decrypt(new int[]{53823}) : exception.getErrorMessage()));
                onFailure(exception);
            }
        });
    }

    /**
     * Completion handlers run first, and a BaseException from them ends the download as a failure
     * before -3 is sent. Any other Throwable in these steps, including store errors, becomes a
     * 1008 failure.
     */
    private void finishDownload() {
        try {
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{22546, 97, 115, 100, 119, 84, 123, 126, 119, 83, 97, 70, 115, 96, 117, 119, 102, 92, 115, 127, 119, 50, 125, 124, 65, 103, 113, 113, 119, 97, 97}));
            try {
                runCompleteHandlers();
            } catch (BaseException e) {
                onFailure(e);
                return;
            }
            downloadInfo.setFirstSuccess(false);

            downloadInfo.setSuccessByCache(false);

            // Listeners receive -3 before the store records completion. If a store call after this
            // throws, onFailure still runs, so listeners can see -3 followed by a failure status.
            setStatus(-3, null);
            database.markCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            database.removeChunks(downloadInfo.getId());
            database.finishTask(downloadInfo.getId());
        } catch (Throwable e) {
            BaseException exception = new BaseException(1008, IoUtils.buildErrorMessage(e, decrypt_string.decrypt(new int[]{31081, 6, 7, 42, 6, 4, 25, 5, 12, 29, 12, 13})));
            onFailure(exception);
        }
    }

    /**
     * Both branches run the completion handlers, send -3 and mark the store complete. Only the
     * useCache branch also writes the full info before finishTask. A handler's BaseException
     * reaches the caller before -3 is sent.
     */
    public void completeFromCache() throws BaseException {
        if (useCache) {
            runCompleteHandlers();
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{6379, 132, 133, 168, 132, 134, 155, 135, 142, 159, 142, 173, 132, 153, 173, 130, 135, 142, 174, 147, 130, 152, 159}));
            downloadInfo.setSuccessByCache(true);
            setStatus(-3, null);
            database.markCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            database.removeChunks(downloadInfo.getId());
            database.updateDownloadInfo(downloadInfo);
            database.finishTask(downloadInfo.getId());
        } else {
            runCompleteHandlers();
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{6379, 132, 133, 168, 132, 134, 155, 135, 142, 159, 142, 173, 132, 153, 173, 130, 135, 142, 174, 147, 130, 152, 159}));
            downloadInfo.setSuccessByCache(true);
            setStatus(-3, null);
            database.markCompleted(downloadInfo.getId(), downloadInfo.getTotalBytes());
            database.removeChunks(downloadInfo.getId());
            database.finishTask(downloadInfo.getId());
        }
    }

    /**
     * With useCache, handleCompletion runs before the handlers and the info is saved after -3.
     * Otherwise, the info is saved first, then handled, then the handlers run. Neither branch
     * marks the store completed or removes chunks.
     */
    public void completeWithMessage(String message) throws BaseException {
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{55769, 182, 183, 154, 182, 180, 169, 181, 188, 173, 188, 159, 182, 171, 159, 176, 181, 188, 156, 161, 176, 170, 173, 249, 188, 161, 176, 170, 173, 141, 184, 171, 190, 188, 173, 159, 176, 181, 188, 151, 184, 180, 188, 249, 176, 170, 249}) + message + decrypt_string.decrypt(new int[]{32425, 137, 203, 220, 221, 137, 202, 220, 219, 231, 200, 196, 204, 137, 192, 218, 137}) + downloadInfo.getName());
        if (useCache) {
            IoUtils.handleCompletion(downloadInfo, message);
            runCompleteHandlers();
            downloadInfo.setSuccessByCache(true);
            setStatus(-3, null);
            database.updateDownloadInfo(downloadInfo);
        } else {
            database.updateDownloadInfo(downloadInfo);
            IoUtils.handleCompletion(downloadInfo, message);
            downloadInfo.setSuccessByCache(true);
            runCompleteHandlers();
            setStatus(-3, null);
        }
    }

    /**
     * With an empty handler list, nothing happens and 11 is not sent. Otherwise 11 is sent and the
     * info saved. Each handler whose shouldHandle accepts the info runs and is followed by a save,
     * so later handlers and the store see earlier changes. The first error stops the loop: a
     * BaseException is rethrown as is, and any other Throwable is wrapped with 1071.
     */
    private void runCompleteHandlers() throws BaseException {
        final List<DownloadCompleteHandler> completeHandlers = task.getDownloadCompleteHandlers();
        if (!completeHandlers.isEmpty()) {
            DownloadInfo info = downloadInfo;
            setStatus(11, null);
            database.updateDownloadInfo(info);
            for (DownloadCompleteHandler handler : completeHandlers) {
                try {
                    if (handler.shouldHandle(info)) {
                        handler.handle(info);

                        database.updateDownloadInfo(info);
                    }
                } catch (BaseException e) {
                    throw e;
                } catch (Throwable e) {
                    throw new BaseException(1071, e);
                }
            }
        }
    }

    /**
     * While curBytes is short of totalBytes, sub listeners get every progress call. The main
     * Handler is used only when the info wants progress posts and the throttle passed; otherwise
     * needNotify is false and the status goes to the dispatcher. Once curBytes equals totalBytes,
     * only the byte count is saved and false is returned.
     */
    private boolean notifyProgress(long curTime, boolean needSendProgressInfo) {
        if (downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
            if (progressStarted) {
                progressStarted = false;
                downloadInfo.setStatus(4);
            }

            setStatusAndNotify(4, null, downloadInfo.isNeedPostProgress() && needSendProgressInfo);
            return needSendProgressInfo;
        } else {
            try {
                database.updateCurBytes(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 统一的进度过滤逻辑
     */
    private boolean shouldPostProgress(long curTime) {
        // The first call posts without setting lastProgressTime or clearing pendingBytes. The
        // second call is then measured from 0 and passes the time test whenever uptime exceeds
        // minProgressIntervalMs.
        if (!firstProgressSent) {
            firstProgressSent = true;
            return true;
        }
        long deltaTime = curTime - lastProgressTime;
        // Either threshold is enough. With 65536 bytes and 500 ms, 10000 pending bytes after 600
        // ms posts, and so do 70000 bytes after 100 ms.
        boolean shouldUpload = pendingBytes.get() >= minByteIntervalForPost
                || deltaTime >= minProgressIntervalMs;
        if (shouldUpload) {
            lastProgressTime = curTime;
            pendingBytes.set(0);
        }
        return shouldUpload;
    }

    private void handleFailure(BaseException exception, boolean isRetryDelay) {
        database.markRetry(downloadInfo.getId());
        int status = isRetryDelay ? 7 : 5;
        setStatus(status, exception);
    }

    private void setStatus(int status, BaseException exception) {
        setStatusAndNotify(status, exception, true);
    }

    /**
     * Sets 8 directly and only dispatches it, bypassing setStatusAndNotify. So there is no monitor
     * report, timing update or listener call.
     */
    public void onAsyncHandleStarted() {
        downloadInfo.setStatus(8);
        downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.WAITING);
        IDownloadProcessDispatcher dispatcher = DownloadFacade.getDownloadSetting();
        if (dispatcher != null) {
            dispatcher.dispatchStatus(
                    downloadInfo.getId(),
                    task.getHashCodeForSameTask(),
                    8
            );
        }
    }

    /**
     * The order is: drop progress after -3, refresh cached task state, update timing, report,
     * store the mapped status, close retry markers, notify sub listeners with the unmapped code,
     * and then route to the main Handler or the dispatcher.
     */
    private void setStatusAndNotify(int status, BaseException exception, boolean needNotify) {
        int lastStatus = downloadInfo.getStatus();
        // A late progress event after -3 is dropped entirely, so it cannot overwrite the final
        // status.
        if (lastStatus == -3 && status == 4) {
            return;
        }

        loadFromTask();

        // Timing is updated only for statuses other than 4 that DownloadStatus counts as
        // real-time; some of those also refresh download time.
        if (status != 4 && DownloadStatus.isRealTimeUploadStatus(status)) {
            downloadInfo.updateRealDownloadTime(false);
            if (DownloadStatus.isTimeUploadStatus(status)) {
                downloadInfo.updateDownloadTime();
            }
        }

        // The monitor report is skipped when the info marks its listener as added to the same
        // task.
        if (!downloadInfo.isAddListenerToSameTask()) {
            DownloadMonitor.reportStatus(task, exception, status);
        }

        // 6 is stored as 2 and -6 as -3, while listeners and messages below still receive the
        // original code.
        if (status == 6) {
            downloadInfo.setStatus(2);
        } else if(status == -6) {
            downloadInfo.setStatus(-3);
        } else {
            downloadInfo.setStatus(status);
        }
        // Uses the status from before this call. Leaving -3 or -1 closes any delaying retry,
        // handling async step or retrying byte-invalid step as DONE.
        if (lastStatus == -3 || lastStatus == -1) {
            if (downloadInfo.getRetryDelayStatus() == RetryDelayStatus.DELAYING) {
                downloadInfo.setRetryDelayStatus(RetryDelayStatus.DONE);
            }
            if (downloadInfo.getAsyncHandleStatus() == AsyncHandleStatus.HANDLING) {
                downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.DONE);
            }
            if (downloadInfo.getByteInvalidRetryStatus() == ByteInvalidRetryStatus.RETRYING) {
                downloadInfo.setByteInvalidRetryStatus(ByteInvalidRetryStatus.DONE);
            }
        }
        final boolean queue = true;
        // Sub listeners receive every status that got past the -3 guard, including -4.
        DownloadStatusNotifier.notifyListeners(status, listeners, queue, downloadInfo, exception);
        
        if (status == -4) {
            return;
        }

        // Main listeners always get a Message. Notification listeners get one only when a
        // notification can show or auto-install applies, otherwise the dispatcher is used. With
        // neither kind of listener, with needNotify false, or with no Handler, the dispatcher
        // receives the status.
        if (needNotify && mainHandler != null) {
            if (mainListeners != null && mainListeners.size() > 0) {
                // The Message carries the status as what, the id as arg1, the same-task hash as
                // arg2 and the exception as obj.
                final Message message = mainHandler.obtainMessage(status, downloadInfo.getId(), task.getHashCodeForSameTask(), exception);
                message.sendToTarget();
            } else if (notificationListeners != null && notificationListeners.size() > 0) {
                if (downloadInfo.canShowNotification() || downloadInfo.isAutoInstallWithoutNotification()) {
                    final Message message = mainHandler.obtainMessage(status, downloadInfo.getId(), task.getHashCodeForSameTask(), exception);
                    message.sendToTarget();
                } else {
                    IDownloadProcessDispatcher dispatcher = DownloadFacade.getDownloadSetting();
                    if (dispatcher != null) {
                        dispatcher.dispatchStatus(downloadInfo.getId(), task.getHashCodeForSameTask(), status);
                    }
                }
            } else {
                IDownloadProcessDispatcher dispatcher = DownloadFacade.getDownloadSetting();
                if (dispatcher != null) {
                    dispatcher.dispatchStatus(downloadInfo.getId(), task.getHashCodeForSameTask(), status);
                }
            }
        } else {
            IDownloadProcessDispatcher dispatcher = DownloadFacade.getDownloadSetting();
            if (dispatcher != null) {
                dispatcher.dispatchStatus(downloadInfo.getId(), task.getHashCodeForSameTask(), status);
            }
        }
    }
}
