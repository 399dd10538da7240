/*
 * Keeps download tasks in memory, sorted into maps keyed by download id, and starts, queues,
 * pauses, resumes, cancels and erases them. Public calls such as startDownload lead to startTask,
 * which takes a task out of every waiting map and registers it as active through the putTaskInMap
 * hook that subclasses supply. Status messages arrive on a main-looper handler; handleMessage
 * finds the task by id and same-task hash, reports to its listeners, and lets onStatusChanged move
 * it into the paused, retry-delay, failed or async-waiting map and start the next queued task.
 * Most public methods are synchronized on the instance, so that one lock guards the maps, while
 * file erasure for cancel and delete runs later on a CPU worker.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.DownloadStatusNotifier;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.messages.LruHashMap;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.schedule.DownloadTaskRunner;
import com.ss.android.socialbase.downloader.schedule.MessageHandler;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Subclasses supply the runner bookkeeping through the abstract hooks at the end; this class keeps
 * the state maps and the queue and routes handler messages.
 */
public abstract class DownloadTaskManager implements MessageHandler.MessageCallback, IDownloadProcessDispatcher {

    /**
     * Holds tasks registered by startTask, keyed by download id. A later registration for the same
     * id replaces the entry unless the older task is still downloading. Entries leave through
     * removeFromSameTaskMap.
     */
    private final SparseArray<DownloadTask> activeTasks = new SparseArray<>();
    /**
     * onStatusChanged fills this map for statuses -6 and -3, storing whatever activeTasks held for
     * the id at that time.
     */
    private final SparseArray<DownloadTask> failedTasks = new SparseArray<>();
    /**
     * onStatusChanged fills this map for statuses -7 and -1. resumeWaitingTask and
     * resumeByMimeType read it, and startTask empties the entry on restart.
     */
    private final SparseArray<DownloadTask> pausedTasks = new SparseArray<>();
    /**
     * onStatusChanged fills this map for status 7. startRetryDelayTask and resumeWaitingTask read
     * it.
     */
    private final SparseArray<DownloadTask> retryDelayTasks = new SparseArray<>();
    /**
     * onStatusChanged fills this map for status 8, and startAsyncTask reads it. The task also
     * stays in activeTasks, because that case does not call removeFromSameTaskMap.
     */
    private final SparseArray<DownloadTask> asyncWaitingTasks = new SparseArray<>();
    /**
     * A two-level map from download id to same-task hash to task. It lets a message with a nonzero
     * arg2 resolve to one particular task object when several tasks share a download id.
     */
    private final SparseArray<SparseArray<DownloadTask>> tasksBySameHash = new SparseArray<>();
    /**
     * Holds placeholder tasks that collect listeners added while no task for the id exists
     * (feature flag 32768). startTask copies their listeners into the real task, and both erase
     * paths drop them.
     */
    private final LruHashMap<Integer, DownloadTask> pendingListenerTasks = new LruHashMap<>();
    /**
     * Records the uptime in milliseconds at which startTask registered each id. The value is only
     * written in this class.
     */
    private final SparseArray<Long> startTimes = new SparseArray<>();
    /**
     * Holds the order of tasks started with an enqueue type other than ENQUEUE_NONE. The head is
     * treated as the current task; startNextQueuedTask pops it and starts the following one.
     */
    private final LinkedBlockingDeque<DownloadTask> taskQueue = new LinkedBlockingDeque<>();
    /**
     * Because it is bound to the main looper, handleMessage and every Runnable posted here,
     * including the listener callbacks in cancelTask and addListenerInternal, run on the main
     * thread.
     */
    protected final MessageHandler handler = new MessageHandler(
            Looper.getMainLooper(), this);
    /**
     * The persistent store of DownloadInfo records. Lookups read it first and fall back to
     * activeTasks.
     */
    private final DownloadStore downloadCache = DownloadFacade.getTaskStore();

    protected DownloadTaskManager() {
    }

    /**
     * Registers the task under its download id and same-task hash. A zero hash first triggers
     * auto-calculation when the task allows it. If the hash is still zero, nothing is stored, and
     * handler messages for the task must then carry arg2 0 so they resolve through activeTasks.
     */
    private void addToSameTaskMap(DownloadTask task) {
        int sameTaskHashCode = task.getHashCodeForSameTask();
        if (sameTaskHashCode == 0 && task.isAutoSetHashCodeForSameTask()) {
            sameTaskHashCode = task.autoCalAndGetHashCodeForSameTask();
        }
        if (sameTaskHashCode == 0) {
            return;
        }
        SparseArray<DownloadTask> list = tasksBySameHash.get(task.getDownloadId());
        if (list == null) {
            list = new SparseArray<>();
            tasksBySameHash.put(task.getDownloadId(), list);
        }
        String logMessage = com.common.decrypt_string.decrypt(new int[]{64687, 219, 221, 214, 236, 206, 204, 199, 202, 252, 206, 194, 202, 251, 206, 220, 196, 248, 198, 219, 199, 227, 198, 220, 219, 202, 193, 202, 221, 231, 206, 220, 199, 236, 192, 203, 202, 143, 198, 203, 149}) + task.getDownloadId() + com.common.decrypt_string.decrypt(new int[]{22082, 98, 46, 43, 49, 54, 39, 44, 39, 48, 98, 42, 35, 49, 1, 45, 38, 39, 120}) + sameTaskHashCode;
        Logger.debug(com.common.decrypt_string.decrypt(new int[]{986, 155, 184, 169, 158, 181, 173, 180, 182, 181, 187, 190, 159, 180, 189, 179, 180, 191}), logMessage);
        // Two tasks with the same id and the same hash overwrite each other, so only the latest
        // one receives messages for that hash.
        list.put(sameTaskHashCode, task);
    }

    /**
     * Validates the task, applies the network setting check, clears every waiting map for the id,
     * and then either attaches the task's listeners to the same id's running task or registers it
     * as a new active task. The createNewRunnerOnExists flag only decides whether scheduleRetry
     * runs first.
     */
    private void startTask(DownloadTask task, boolean createNewRunnerOnExists) {
        boolean isSameTaskRunning = false;
        if (task == null) {
            return;
        }
        DownloadInfo downloadInfo = task.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }
        // An invalid entity is reported to the monitor with code 1003, and no maps are changed.
        if (downloadInfo.isEntityInvalid()) {
            DownloadMonitor.reportToDepend(task.getMonitorDepend(), downloadInfo, new BaseException(1003,
                    com.common.decrypt_string.decrypt(new int[]{44851, 87, 92, 68, 93, 95, 92, 82, 87, 122, 93, 85, 92, 19, 90, 64, 19, 122, 93, 69, 82, 95, 90, 87, 31, 19, 70, 65, 95, 19, 90, 64, 19}) + downloadInfo.getUrl() + com.common.decrypt_string.decrypt(new int[]{37814, 150, 216, 215, 219, 211, 150, 223, 197, 150}) + downloadInfo.getName() + com.common.decrypt_string.decrypt(new int[]{47240, 168, 251, 233, 254, 237, 216, 233, 252, 224, 168, 225, 251, 168}) + downloadInfo.getSavePath()), downloadInfo.getStatus());
        } else {
            DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
            // When this setting equals 1, no network is available and the record is not a first
            // download, the task fails at once through a DownloadTaskHandler with code 1049. The
            // return then leaves every map untouched.
            if (settings.optInt(com.common.decrypt_string.decrypt(new int[]{51622, 200, 201, 249, 200, 195, 210, 249, 201, 214, 210}), 0) == 1 && !IoUtils.isNetworkAvailable(DownloadFacade.getAppContext()) && !downloadInfo.isFirstDownload()) {
                new DownloadTaskHandler(task, handler).onFailure(new BaseException(1049, com.common.decrypt_string.decrypt(new int[]{33619, 61, 54, 39, 36, 60, 33, 56, 12, 61, 60, 39, 12, 50, 37, 50, 58, 63, 50, 49, 63, 54})));
                return;
            }
            int downloadId = downloadInfo.getId();
            // When true, a record in status 7, or one with a pending retry delay, is reset to
            // status 5 before restarting. startRetryDelayTask passes false so the record keeps its
            // retry state.
            if (createNewRunnerOnExists) {
                scheduleRetry(downloadInfo);
            }
            // Removing the id from all four waiting maps keeps a restarted task from also sitting
            // in a paused, failed, retry or async slot, which the lookup helpers would otherwise
            // still find.
            if (pausedTasks.get(downloadId) != null) {
                pausedTasks.remove(downloadId);
            }
            if (failedTasks.get(downloadId) != null) {
                failedTasks.remove(downloadId);
            }
            if (retryDelayTasks.get(downloadId) != null) {
                retryDelayTasks.remove(downloadId);
            }
            if (asyncWaitingTasks.get(downloadId) != null) {
                asyncWaitingTasks.remove(downloadId);
            }
            // If a download callback is already present for this id and an async restart is not
            // allowed, the new task's listeners join the running download. The case is reported
            // with code 1003 and nothing new is registered.
            if (isDownloadCallbackPresent(downloadId) && !downloadInfo.canReStartAsyncTask()) {
                Logger.debug(com.common.decrypt_string.decrypt(new int[]{41639, 230, 197, 212, 227, 200, 208, 201, 203, 200, 198, 195, 226, 201, 192, 206, 201, 194}), com.common.decrypt_string.decrypt(new int[]{52507, 122, 117, 116, 111, 115, 126, 105, 59, 111, 122, 104, 112, 59, 108, 114, 111, 115, 59, 104, 122, 118, 126, 59, 114, 127, 59, 114, 104, 59, 127, 116, 108, 117, 119, 116, 122, 127, 114, 117, 124, 59, 108, 115, 126, 117, 59, 111, 105, 98, 95, 116, 108, 117, 119, 116, 122, 127}));
                task.addListenerToDownloadingSameTask();
                DownloadMonitor.reportToDepend(task.getMonitorDepend(), downloadInfo, new BaseException(1003, com.common.decrypt_string.decrypt(new int[]{20861, 25, 18, 10, 19, 17, 18, 28, 25, 52, 19, 27, 18, 93, 20, 14, 93, 20, 14, 57, 18, 10, 19, 17, 18, 28, 25, 20, 19, 26, 93, 28, 19, 25, 93, 28, 25, 25, 49, 20, 14, 9, 24, 19, 24, 15, 41, 18, 46, 28, 16, 24, 41, 28, 14, 22, 93, 20, 14, 93, 27, 28, 17, 14, 24})), downloadInfo.getStatus());
                return;
            }
            Logger.debug(com.common.decrypt_string.decrypt(new int[]{41639, 230, 197, 212, 227, 200, 208, 201, 203, 200, 198, 195, 226, 201, 192, 206, 201, 194}), com.common.decrypt_string.decrypt(new int[]{1983, 209, 208, 159, 219, 208, 200, 209, 211, 208, 222, 219, 214, 209, 216, 159, 203, 222, 204, 212, 159, 133}) + downloadId);
            // Marks the record so that a download allowed to restart asynchronously is handled as
            // a restart.
            if (downloadInfo.canReStartAsyncTask()) {
                downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.ASYNC_HANDLE_RESTART);
            }
            // Under flag 32768, listeners collected by addListenerInternal before any task existed
            // move into this task. Removing the placeholder ensures they are copied only once.
            if (FeatureFlags.isEnabled(32768)) {
                DownloadTask oldTask = pendingListenerTasks.remove(downloadId);
                if (oldTask != null) {
                    task.copyListenerFromPendingTask(oldTask);
                }
            }
            long time = SystemClock.uptimeMillis();
            DownloadTask oldTask = activeTasks.get(downloadId);
            int curStatus = 0;
            if (oldTask != null) {
                DownloadInfo oldInfo = oldTask.getDownloadInfo();
                if (oldInfo != null) {
                    curStatus = oldInfo.getStatus();
                    // Only an old active task whose own status counts as downloading blocks
                    // registration. An old task in any other status is replaced by this one.
                    if (DownloadStatus.isDownloading(curStatus)) {
                        isSameTaskRunning = true;
                    }
                }
            }
            Logger.debug(com.common.decrypt_string.decrypt(new int[]{41639, 230, 197, 212, 227, 200, 208, 201, 203, 200, 198, 195, 226, 201, 192, 206, 201, 194}), com.common.decrypt_string.decrypt(new int[]{20151, 212, 214, 217, 151, 214, 211, 211, 151, 219, 222, 196, 195, 210, 217, 210, 197, 151}) + isSameTaskRunning + com.common.decrypt_string.decrypt(new int[]{6012, 92, 80, 92, 19, 16, 24, 40, 29, 15, 23, 47, 8, 29, 8, 9, 15, 92, 21, 15, 92, 70}) + curStatus);
            // A running same-id task keeps its runner and receives this task's listeners.
            // Otherwise the task is added to the hash map and activeTasks, timestamped, and passed
            // to the subclass through putTaskInMap.
            if (isSameTaskRunning) {
                task.addListenerToDownloadingSameTask();
            } else {
                addToSameTaskMap(task);
                activeTasks.put(downloadId, task);
                startTimes.put(downloadId, time);
                putTaskInMap(downloadId, task);
            }
        }
    }

    /**
     * Clears the reserve-wifi marker and sends the task through the queue whenever its enqueue
     * type is set, or straight to startTask otherwise. Synchronization holds the instance lock for
     * the whole start path.
     */
    public synchronized void startDownload(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadInfo info = task.getDownloadInfo();
        if (info == null) {
            return;
        }
        info.setDownloadFromReserveWifi(false);
        if (info.getEnqueueType() != EnqueueType.ENQUEUE_NONE) {
            enqueueTask(task);
        } else {
            startTask(task, true);
        }
    }

    /**
     * Treats taskQueue as a line with the active item at its head. Tail mode appends; head mode
     * pauses the current head and puts the new task in front.
     */
    private void enqueueTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadInfo info = task.getDownloadInfo();
        if (info == null) {
            return;
        }
        try {
            // With an empty queue the task starts immediately and becomes the head.
            if (taskQueue.isEmpty()) {
                startTask(task, true);
                taskQueue.put(task);
                return;
            }
            // In tail mode, a task whose id already heads the queue with a callback present is
            // ignored. Otherwise any earlier queued copy is removed and the task is appended.
            // Example: queue [A, B] plus tail-enqueued B gives [A, B'], and B' waits for
            // startNextQueuedTask.
            if (info.getEnqueueType() == EnqueueType.ENQUEUE_TAIL) {
                if (taskQueue.getFirst().getDownloadId() == task.getDownloadId()
                        && isDownloadCallbackPresent(task.getDownloadId())) {
                    return;
                }
                Iterator<DownloadTask> iterator = taskQueue.iterator();
                while (iterator.hasNext()) {
                    DownloadTask next = iterator.next();
                    if (next != null && next.getDownloadId() == task.getDownloadId()) {
                        iterator.remove();
                        break;
                    }
                }
                taskQueue.put(task);
                new DownloadTaskHandler(task, handler).start();
            } else {
                // Head mode pauses the current head and starts the new task. Example: queue [A, B]
                // plus head-enqueued C pauses A, starts C and gives [C, A, B]. If C has A's id,
                // nothing is pushed, so the queue is not doubled.
                DownloadTask oldTask = taskQueue.getFirst();
                if (oldTask.getDownloadId() == task.getDownloadId() && isDownloadCallbackPresent(task.getDownloadId())) {
                    return;
                }
                pauseTask(oldTask.getDownloadId());
                startTask(task, true);
                if (oldTask.getDownloadId() != task.getDownloadId()) {
                    taskQueue.putFirst(task);
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Prefers the stored record and falls back to the active task's in-memory info. The result is
     * null when neither source knows the id.
     */
    public synchronized DownloadInfo getDownloadInfo(int downloadId) {
        DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
        if (info == null) {
            DownloadTask task = activeTasks.get(downloadId);
            if (task != null) {
                info = task.getDownloadInfo();
            }
        }
        return info;
    }

    /**
     * Returns null for an empty url. Stored records are used when there are any; otherwise active
     * tasks are scanned for the same url, which yields an empty list when none match.
     */
    public synchronized List<DownloadInfo> getDownloadInfosByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<DownloadInfo> list = downloadCache.getDownloadInfoList(url);
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            int size = activeTasks.size();
            for (int index = 0; index < size; index++) {
                DownloadTask task = activeTasks.valueAt(index);
                if (task != null && task.getDownloadInfo() != null && url.equals(task.getDownloadInfo().getUrl())) {
                    DownloadInfo info = task.getDownloadInfo();
                    list.add(info);
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Returns true only when a pause was actually issued. A stored record in status 11 is refused
     * up front. The subclass removal runs while holding both the instance lock and the activeTasks
     * monitor.
     */
    public synchronized boolean pauseTask(int downloadId) {
        Logger.debug(com.common.decrypt_string.decrypt(new int[]{43018, 75, 104, 121, 78, 101, 125, 100, 102, 101, 107, 110, 79, 100, 109, 99, 100, 111}), com.common.decrypt_string.decrypt(new int[]{6031, 255, 238, 250, 252, 234, 175, 230, 235, 178}) + downloadId);
        DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
        if (info != null && info.getStatus() == 11) {
            return false;
        }
        synchronized (activeTasks) {
            removeTaskFromMaps(downloadId);
        }
        // Without a stored record, the active task is paused through its DownloadTaskHandler, if
        // there is one.
        if (info == null) {
            DownloadTask task = activeTasks.get(downloadId);
            if (task != null) {
                new DownloadTaskHandler(task, handler).onPaused();
                return true;
            }
        } else {
            // With a stored record, any retry state is reset first. A record in status 1 is paused
            // through the handler; one in a downloading status is only switched to -2; any other
            // status returns false.
            scheduleRetry(info);
            if (info.getStatus() == 1) {
                DownloadTask task = activeTasks.get(downloadId);
                if (task != null) {
                    new DownloadTaskHandler(task, handler).onPaused();
                    return true;
                }
            } else if (DownloadStatus.isDownloading(info.getStatus())) {
                info.setStatus(-2);
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns true. The task is looked up in activeTasks, or in every map through findTask
     * when flag 65536 is on. Listener callbacks are posted, the stored status is marked -4, and
     * file cleanup is left to cancelDownload.
     */
    public synchronized boolean cancelTask(int downloadId, boolean isSendNotification) {
        DownloadTask task = activeTasks.get(downloadId);
        if (task == null && FeatureFlags.isEnabled(65536)) {
            task = findTask(downloadId);
        }

        if (task != null) {
            // This setting defaults to true. Only when it is false does the DownloadTaskHandler
            // also receive onCanceled directly.
            boolean isAlsoCancel = DownloadSettings.getSettings(downloadId).optBoolean(com.common.decrypt_string.decrypt(new int[]{53277, 123, 116, 101, 66, 114, 115, 66, 126, 124, 115, 126, 120, 113, 66, 126, 124, 113, 113, 66, 105, 106, 116, 126, 120}), true);
            if (!isAlsoCancel) {
                new DownloadTaskHandler(task, handler).onCanceled();
            }
            final DownloadInfo info = task.getDownloadInfo();
            // The listener arrays are captured now but iterated later on the main thread, each
            // under its own monitor so that concurrent add and remove calls cannot change them
            // mid-loop.
            final SparseArray mainListeners = task.getDownloadListeners(DownloadMode.MAIN);
            final SparseArray notifyListeners = task.getDownloadListeners(DownloadMode.NOTIFICATION);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mainListeners != null) {
                        synchronized (mainListeners) {
                            for (int i = 0; i < mainListeners.size(); i++) {
                                IDownloadListener listener = (IDownloadListener) mainListeners.get(mainListeners.keyAt(i));
                                if (listener != null) {
                                    listener.onCanceled(info);
                                }
                            }
                        }
                    }
                    // Notification-mode listeners hear about the cancel only when the record
                    // allows a notification.
                    if (info != null && info.canShowNotification() && notifyListeners != null) {
                        synchronized (notifyListeners) {
                            for (int i = 0; i < notifyListeners.size(); i++) {
                                IDownloadListener listener = (IDownloadListener) notifyListeners.get(notifyListeners.keyAt(i));
                                if (listener != null) {
                                    listener.onCanceled(info);
                                }
                            }
                        }
                    }
                }
            });
        }
        DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
        // With flag 65536, any stored record becomes -4. Without it, only a record in a
        // downloading status does, so finished or failed records keep their status.
        if (FeatureFlags.isEnabled(65536)) {
            if (info != null) {
                info.setStatus(-4);
            }
        } else if (info != null && DownloadStatus.isDownloading(info.getStatus())) {
            info.setStatus(-4);
        }
        cancelDownload(downloadId, isSendNotification);
        return true;
    }

    /**
     * Always returns true. An active task is restarted through startDownload, which honours its
     * enqueue type; other ids fall through to resumeWaitingTask.
     */
    public synchronized boolean resumeTask(int downloadId) {
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setDownloadFromReserveWifi(false);
            }

            startDownload(task);
        } else {
            resumeWaitingTask(downloadId);
        }
        return true;
    }

    /**
     * Looks only in the paused map and then the retry-delay map; failed and async-waiting tasks
     * are not resumed here. Returns whether a task was found and started.
     */
    public synchronized boolean resumeWaitingTask(int downloadId) {
        DownloadTask task = pausedTasks.get(downloadId);
        if (task == null) {
            task = retryDelayTasks.get(downloadId);
        }
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setDownloadFromReserveWifi(false);
            }
            startDownload(task);
            return true;
        }
        return false;
    }

    /**
     * Because && binds tighter than ||, the method returns early only for null, or for a status
     * other than 7 combined with no delay state. Example: status 7 with DELAY_RETRY_NONE proceeds,
     * and status 3 with a delay state set also proceeds. Both become status 5 with the delay
     * cleared.
     */
    private void scheduleRetry(DownloadInfo info) {
        try {
            if (info == null || info.getStatus() != 7 && info.getRetryDelayStatus() == RetryDelayStatus.DELAY_RETRY_NONE) {
                return;
            }
            info.setStatus(5);
            info.setRetryDelayStatus(RetryDelayStatus.DELAY_RETRY_NONE);
            Logger.debug(com.common.decrypt_string.decrypt(new int[]{34645, 20, 55, 38, 17, 58, 34, 59, 57, 58, 52, 49, 16, 59, 50, 60, 59, 48}), com.common.decrypt_string.decrypt(new int[]{10245, 102, 100, 107, 102, 96, 105, 68, 105, 100, 119, 104}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only active tasks receive the listener; any other id is silently ignored.
     */
    public synchronized void setNotificationEventListener(int downloadId, DownloadNotificationListener listener) {
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
            task.setNotificationEventListener(listener);
        }
    }

    /**
     * Searches active, failed, paused, retry-delay and then async-waiting, returning the first
     * task's callback or null. This order differs from findTask, which checks paused before
     * failed.
     */
    public synchronized ITaskStatusInfo getNotificationClickCallback(int downloadId) {
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationClickCallback();
        }
        task = failedTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationClickCallback();
        }
        task = pausedTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationClickCallback();
        }
        task = retryDelayTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationClickCallback();
        }
        task = asyncWaitingTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationClickCallback();
        }
        return null;
    }

    /**
     * Uses the same lookup order as getNotificationClickCallback: active, failed, paused,
     * retry-delay, then async-waiting.
     */
    public synchronized DownloadNotificationListener getNotificationEventListener(int downloadId) {
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationEventListener();
        }
        task = failedTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationEventListener();
        }
        task = pausedTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationEventListener();
        }
        task = retryDelayTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationEventListener();
        }
        task = asyncWaitingTasks.get(downloadId);
        if (task != null) {
            return task.getNotificationEventListener();
        }
        return null;
    }

    /**
     * Uses the same five-map lookup order as the two notification getters above.
     */
    public synchronized IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
            return task.getFileUriProvider();
        }
        task = failedTasks.get(downloadId);
        if (task != null) {
            return task.getFileUriProvider();
        }
        task = pausedTasks.get(downloadId);
        if (task != null) {
            return task.getFileUriProvider();
        }
        task = retryDelayTasks.get(downloadId);
        if (task != null) {
            return task.getFileUriProvider();
        }
        task = asyncWaitingTasks.get(downloadId);
        if (task != null) {
            return task.getFileUriProvider();
        }
        return null;
    }

    /**
     * Passes false to startTask so the record's retry state is not reset. With an in-memory task
     * the result is true even when canStartRetryDelayTask refuses. The stored-record fallback may
     * start a fresh task but still returns false.
     */
    public synchronized boolean startRetryDelayTask(int downloadId) {
        DownloadTask task = retryDelayTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                if (info.canStartRetryDelayTask()) {
                    startTask(task, false);
                }
                return true;
            }
        }
        DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
        if (info != null && info.canStartRetryDelayTask()) {
            startTask(new DownloadTask(info), false);
        }
        return false;
    }

    /**
     * Returns true whenever a waiting task with info exists, whether or not the restart was
     * allowed.
     */
    public synchronized boolean startAsyncTask(int downloadId) {
        DownloadTask task = asyncWaitingTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {

                if (info.canReStartAsyncTask()) {
                    startDownload(task);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Iterates a clone because startDownload, through startTask, removes entries from pausedTasks
     * during the loop. Without flag 1048576 the network check stays true, so wifi-only tasks are
     * resumed too.
     */
    public synchronized void resumeByMimeType(List<String> mimeTypeList) {
        try {
            DownloadTask task;
            DownloadInfo info;
            boolean isNetworkAvailable = true;
            if (FeatureFlags.isEnabled(1048576)) {
                isNetworkAvailable = IoUtils.isWifiAvailable(DownloadFacade.getAppContext());
            }
            SparseArray<DownloadTask> pausedSnapshot = pausedTasks.clone();
            for (int i = 0; i < pausedSnapshot.size(); i++) {
                int downloadId = pausedSnapshot.keyAt(i);
                task = pausedSnapshot.get(downloadId);
                if (task != null) {
                    info = task.getDownloadInfo();
                    if (info != null && info.getMimeType() != null && mimeTypeList.contains(info.getMimeType())) {
                        if (info.isOnlyWifi() && ! isNetworkAvailable) {
                            continue;
                        }
                        // Marks the record as auto-resumed with a network-resume notification
                        // before it is restarted.
                        info.setAutoResumed(true);
                        info.setShowNotificationForNetworkResumed(true);
                        startDownload(task);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing without wifi. Otherwise it restarts active tasks of the listed mime types that
     * were paused while waiting for wifi.
     */
    public synchronized void resumeReserveWifiByMimeType(List<String> mimeTypeList) {
        try {
            if (!IoUtils.isWifiAvailable(DownloadFacade.getAppContext())) {
                return;
            }
            for (int i = 0; i < activeTasks.size(); i++) {
                int downloadId = activeTasks.keyAt(i);
                DownloadTask task = activeTasks.get(downloadId);
                if (task != null) {
                    DownloadInfo info = task.getDownloadInfo();
                    if (info != null && info.getMimeType() != null && mimeTypeList.contains(info.getMimeType())) {
                        if (isPausedOnWifi(info)) {
                            info.setAutoResumed(true);
                            info.setShowNotificationForNetworkResumed(true);
                            startDownload(task);
                            // This flag is set after startDownload because startDownload resets it
                            // to false. Reversing the two calls would lose the marker.
                            info.setDownloadFromReserveWifi(true);
                            ReserveWifiStatusListener reserveWifiStatusListener = Downloader.getInstance(DownloadFacade.getAppContext()).getReserveWifiStatusListener();
                            if (reserveWifiStatusListener != null) {
                                // The reserve-wifi listener is told of the change with the values
                                // 5 and 2.
                                reserveWifiStatusListener.onStatusChanged(info, 5, 2);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for a record that is in a pause status and flagged to resume on wifi. Null or
     * non-paused records give false.
     */
    private boolean isPausedOnWifi(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        if (downloadInfo.statusInPause()) {
            return downloadInfo.isPauseReserveOnWifi();
        }
        return false;
    }

    /**
     * Not synchronized itself; each pauseTask call takes the instance lock separately. A null id
     * list is ignored.
     */
    public void pauseAll() {
        List<Integer> downloadIds = getAllTaskIds();
        if (downloadIds == null) {
            return;
        }
        for (Integer downloadId : downloadIds) {
            pauseTask(downloadId);
        }
    }

    /**
     * Resets retry state, then posts the notification removal to the main thread. Listener
     * reporting and file erasure run on a CPU worker.
     */
    public void cancelDownload(final int downloadId, final boolean isSendNotification) {
        DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
        if (info != null) {
            scheduleRetry(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotifier.getInstance().cancel(downloadId);
            }
        });
        DownloadFacade.executeCpuTask(new Runnable() {
            @Override
            public void run() {
                // SECONDARY listeners of an in-memory task are told directly only when the
                // subclass has no runner for the id.
                if (getTaskInMaps(downloadId) == null) {
                    DownloadTask task = findTask(downloadId);
                    if (task != null) {
                        DownloadInfo info = task.getDownloadInfo();
                        SparseArray<IDownloadListener> listeners = task.getDownloadListeners(DownloadMode.SECONDARY);
                        if (listeners != null) {
                            synchronized (listeners) {
                                for (int i = 0; i < listeners.size(); i++) {
                                    int key = listeners.keyAt(i);
                                    IDownloadListener listener = listeners.get(key);
                                    if (listener != null) {
                                        listener.onCanceled(info);
                                    }
                                }
                            }
                        }
                    }
                }
                eraseWithFile(downloadId, isSendNotification);
            }
        }, false);
    }

    /**
     * A true flag deletes all of the download's files; false deletes only the temp file. The
     * record is then erased and removed from the store, where SQLite errors are logged and
     * skipped.
     */
    private synchronized void eraseWithFile(int downloadId, boolean isSendNotification) {
        Logger.debug(com.common.decrypt_string.decrypt(new int[]{46046, 159, 188, 173, 154, 177, 169, 176, 178, 177, 191, 186, 155, 176, 185, 183, 176, 187}), com.common.decrypt_string.decrypt(new int[]{41270, 85, 90, 83, 87, 68, 114, 89, 65, 88, 90, 89, 87, 82, 114, 87, 66, 87, 127, 88, 101, 67, 84, 98, 94, 68, 83, 87, 82, 12, 12, 95, 82, 11}) + downloadId + com.common.decrypt_string.decrypt(new int[]{52665, 153, 221, 220, 213, 220, 205, 220, 237, 216, 203, 222, 220, 205, 255, 208, 213, 220, 132}) + isSendNotification);
        try {
            DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
            if (info != null) {
                if (isSendNotification) {
                    IoUtils.deleteAllDownloadFiles(info);
                } else {
                    IoUtils.deleteTempFile(info.getTempPath(), info.getTempName());
                }
                info.erase();
            }
            try {
                downloadCache.removeDownloadTaskData(downloadId);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            // Status -4 with hash 0 drops the id from activeTasks and the hash map and advances
            // the queue.
            onStatusChanged(downloadId, 0, -4);
            if (pausedTasks.get(downloadId) != null) {
                pausedTasks.remove(downloadId);
            }
            if (failedTasks.get(downloadId) != null) {
                failedTasks.remove(downloadId);
            }
            pendingListenerTasks.remove(downloadId);
            DownloadSettings.removeSettings(downloadId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same outline as cancelDownload, but without the listener reporting, and it calls
     * eraseRecord.
     */
    public void deleteDownload(final int downloadId, final boolean isSendNotification) {
        DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
        if (info != null) {
            scheduleRetry(info);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotifier.getInstance().cancel(downloadId);
            }
        });
        DownloadFacade.executeCpuTask(new Runnable() {
            @Override
            public void run() {
                getTaskInMaps(downloadId);
                eraseRecord(downloadId, isSendNotification);
            }
        }, false);
    }

    /**
     * Synchronized, like eraseWithFile. It runs on the CPU worker.
     */
    private synchronized void eraseRecord(int downloadId, boolean isSendNotification) {
        try {
            DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
            if (info != null) {
                IoUtils.deleteDownloadFiles(info, isSendNotification);
                info.erase();
            }
            try {
                downloadCache.removeAllDownloadChunk(downloadId);
                downloadCache.updateDownloadInfo(info);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            if (pausedTasks.get(downloadId) != null) {
                pausedTasks.remove(downloadId);
            }
            if (failedTasks.get(downloadId) != null) {
                failedTasks.remove(downloadId);
            }
            pendingListenerTasks.remove(downloadId);
            DownloadSettings.removeSettings(downloadId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only an active task with info is affected. It is restarted through startDownload after the
     * flag is set.
     */
    public synchronized void forceIgnoreRecommendSize(int downloadId) {
        DownloadTask task = activeTasks.get(downloadId);
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            if (info != null) {
                info.setForceIgnoreRecommendSize(true);
                startDownload(task);
            }
        }
    }

    /**
     * Id 0 is never active. Paused tasks count as active here, but failed, retry-delay and
     * async-waiting ones do not.
     */
    public synchronized boolean isTaskActive(int downloadId) {
        return downloadId != 0 && (activeTasks.get(downloadId) != null || pausedTasks.get(downloadId) != null);
    }

    /**
     * Falls back to the placeholder in pendingListenerTasks so that listeners added before the
     * task existed can also be removed.
     */
    public synchronized void removeListener(int downloadId, int hashCode, IDownloadListener downloadListener, DownloadMode mode, boolean isMainListener) {
        DownloadTask task = findTask(downloadId);
        if (task == null) {
            task = pendingListenerTasks.get(downloadId);
        }
        if (task != null) {
            task.removeDownloadListener(hashCode, downloadListener, mode, isMainListener);
        }
    }

    public synchronized void addListener(int downloadId, int hashCode, IDownloadListener downloadListener, DownloadMode mode, boolean isMainListener) {
        addListenerInternal(downloadId, hashCode, downloadListener, mode, isMainListener, true);
    }

    /**
     * Attaches the listener to any known task. When notifyStatus is set and no callback is
     * present, MAIN listeners, and NOTIFICATION listeners when the record allows notifications,
     * get a posted replay of the current status.
     */
    public synchronized void addListenerInternal(final int downloadId, final int hashCode, final IDownloadListener downloadListener, DownloadMode mode, boolean isMainListener, final boolean notifyStatus) {
        DownloadTask task = findTask(downloadId);
        if (task != null) {
            task.addDownloadListener(hashCode, downloadListener, mode, isMainListener);
            final DownloadInfo info = task.getDownloadInfo();

            if (notifyStatus && info != null && !isDownloadCallbackPresent(downloadId)) {
                boolean isTargetMode = mode == DownloadMode.MAIN || mode == DownloadMode.NOTIFICATION;
                if (isTargetMode && (!(mode == DownloadMode.NOTIFICATION) || info.canShowNotification())) {
                    // Report an already finished status to the newly added listener
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadListener != null) {
                                // The status is read when the runnable runs, not when it was
                                // posted. Status -3 calls onSuccessed, -1 calls onFailed with code
                                // 1000, and any other status calls nothing.
                                if (info.getStatus() == -3) {
                                    downloadListener.onSuccessed(info);
                                } else if (info.getStatus() == -1) {
                                    downloadListener.onFailed(info, new BaseException(1000,
                                                    com.common.decrypt_string.decrypt(new int[]{58321, 165, 163, 168, 241, 176, 181, 181, 241, 189, 184, 162, 165, 180, 191, 180, 163, 241, 183, 190, 163, 241, 183, 176, 184, 189, 180, 181, 241, 165, 176, 162, 186}))
                                    );
                                }
                            }
                        }
                    });
                }
            }
        } else if (FeatureFlags.isEnabled(32768)) {
            // With flag 32768 and no task, a stored record not in status -3 gets a placeholder
            // task, created once per id, that keeps listeners until startTask copies them.
            DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
            if (info != null && info.getStatus() != -3) {
                DownloadTask pendingTask = pendingListenerTasks.get(downloadId);
                if (pendingTask == null) {
                    pendingTask = new DownloadTask(info);
                    pendingListenerTasks.put(downloadId, pendingTask);
                }
                pendingTask.addDownloadListener(hashCode, downloadListener, mode, isMainListener);
            }
        }
    }

    /**
     * Returns the first match across active, paused, failed, retry-delay and async-waiting, or
     * null.
     */
    private DownloadTask findTask(int downloadId) {
        DownloadTask task = activeTasks.get(downloadId);
        if (task == null) {
            task = pausedTasks.get(downloadId);
            if (task == null) {
                task = failedTasks.get(downloadId);
                if (task == null) {
                    task = retryDelayTasks.get(downloadId);
                    if (task == null) {
                        task = asyncWaitingTasks.get(downloadId);
                    }
                }
            }
        }
        return task;
    }

    /**
     * Not synchronized itself; each getDownloadInfo call locks on its own. Returns null for an
     * empty mime type and a possibly empty list otherwise.
     */
    public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }

        List<Integer> ids = getAllTaskIds();
        List<DownloadInfo> downloadInfosWithTheSameMimeType = new ArrayList<>();
        for (Integer id : ids) {
            DownloadInfo downloadInfo = getDownloadInfo(id);
            if (downloadInfo != null && mimeType.equals(downloadInfo.getMimeType())) {
                downloadInfosWithTheSameMimeType.add(downloadInfo);
            }
        }
        return downloadInfosWithTheSameMimeType;
    }

    /**
     * MAIN listeners are always notified. NOTIFICATION listeners are notified when the task can
     * show a notification or the record auto-installs without one.
     */
    private void reportListeners(int downloadId, BaseException baseException, DownloadTask task) {
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            SparseArray<IDownloadListener> mainListenerList = task.getDownloadListeners(DownloadMode.MAIN);
            SparseArray<IDownloadListener> notifyListenerList = task.getDownloadListeners(DownloadMode.NOTIFICATION);
            boolean isNotifyListener = task.canShowNotification() || info.isAutoInstallWithoutNotification();
            DownloadStatusNotifier.notifyListeners(downloadId, mainListenerList, true, info, baseException);
            DownloadStatusNotifier.notifyListeners(downloadId, notifyListenerList, isNotifyListener, info, baseException);
        }
    }

    /**
     * Pops the head only if it carries the finished id, then starts whatever heads the queue.
     * Example: [A, B] and A ends gives [B], and B starts. If B ends instead, A stays and
     * startTask(A, true) runs again, only attaching listeners if A is still downloading.
     */
    private void startNextQueuedTask(int downloadId) {
        if (taskQueue.isEmpty()) {
            return;
        }
        DownloadTask task = taskQueue.getFirst();
        if (task != null && task.getDownloadId() == downloadId) {
            taskQueue.poll();
        }

        if (taskQueue.isEmpty()) {
            return;
        }
        task = taskQueue.getFirst();
        if (task != null) {
            startTask(task, true);
        }
    }

    /**
     * Hash 0 removes the whole id. A nonzero hash removes only that entry, and the id leaves
     * activeTasks once its last hash is gone. Example: id 5 with hashes {11, 22}; a message with
     * 11 leaves 22 and keeps the task active, and a later 22 clears both maps.
     */
    private void removeFromSameTaskMap(int downloadId, int hashCode) {
        Logger.debug(com.common.decrypt_string.decrypt(new int[]{53935, 238, 205, 220, 235, 192, 216, 193, 195, 192, 206, 203, 234, 193, 200, 198, 193, 202}), com.common.decrypt_string.decrypt(new int[]{25544, 186, 173, 165, 167, 190, 173, 156, 169, 187, 163, 232, 161, 172, 242, 232}) + downloadId + com.common.decrypt_string.decrypt(new int[]{63485, 221, 145, 148, 142, 137, 152, 147, 152, 143, 221, 149, 156, 142, 190, 146, 153, 152, 199, 221}) + hashCode);
        if (hashCode == 0) {
            activeTasks.remove(downloadId);
            tasksBySameHash.remove(downloadId);
        } else {
            SparseArray<DownloadTask> taskList = tasksBySameHash.get(downloadId);
            if (taskList != null) {
                taskList.remove(hashCode);
                Logger.debug(com.common.decrypt_string.decrypt(new int[]{53935, 238, 205, 220, 235, 192, 216, 193, 195, 192, 206, 203, 234, 193, 200, 198, 193, 202}), com.common.decrypt_string.decrypt(new int[]{22386, 19, 20, 6, 23, 0, 82, 22, 29, 5, 28, 30, 29, 19, 22, 38, 19, 1, 25, 37, 27, 6, 26, 62, 27, 1, 6, 23, 28, 23, 0, 63, 19, 2, 82, 0, 23, 31, 29, 4, 23, 38, 19, 1, 25, 82, 6, 19, 1, 25, 51, 0, 0, 19, 11, 92, 1, 27, 8, 23, 72, 82}) + taskList.size());
                if (taskList.size() == 0) {
                    activeTasks.remove(downloadId);
                    tasksBySameHash.remove(downloadId);
                }
            } else {
                activeTasks.remove(downloadId);
            }
        }
    }

    /**
     * Moves the task for a status into its waiting map, keeping any entry already there, and
     * removes it from the active maps. Statuses -7, -1, 7, 8, -4 and -3 advance the queue; -6 does
     * not, and unlisted statuses change nothing.
     */
    public synchronized void onStatusChanged(int downloadId, int hashCode, int status) {
        DownloadTask task = null;
        switch (status) {
            case -7:
            case -1:
                task = activeTasks.get(downloadId);
                if (task != null) {
                    if (pausedTasks.get(downloadId) == null) {
                        pausedTasks.put(downloadId, task);
                    }
                    removeFromSameTaskMap(downloadId, hashCode);
                }
                startNextQueuedTask(downloadId);
                break;
            case 7:
                task = activeTasks.get(downloadId);
                if (task != null) {
                    if (retryDelayTasks.get(downloadId) == null) {
                        retryDelayTasks.put(downloadId, task);
                    }
                    removeFromSameTaskMap(downloadId, hashCode);
                }
                startNextQueuedTask(downloadId);
                break;
            case -6:
                task = activeTasks.get(downloadId);
                failedTasks.put(downloadId, task);
                removeFromSameTaskMap(downloadId, hashCode);
                break;
            case 8:
                task = activeTasks.get(downloadId);
                // Status 8 only copies the task into asyncWaitingTasks; it stays registered as
                // active.
                if (task != null && asyncWaitingTasks.get(downloadId) == null) {
                    asyncWaitingTasks.put(downloadId, task);
                }
                startNextQueuedTask(downloadId);
                break;
            case -4:
                removeFromSameTaskMap(downloadId, hashCode);
                startNextQueuedTask(downloadId);
                break;
            case -3:
                task = activeTasks.get(downloadId);
                failedTasks.put(downloadId, task);
                removeFromSameTaskMap(downloadId, hashCode);
                startNextQueuedTask(downloadId);
                break;
            default:
                break;
        }
    }

    /**
     * Reads arg1 as the download id, arg2 as the same-task hash and what as the status. The lookup
     * and the updates run under the same monitor as the synchronized methods, so they do not
     * interleave with them.
     */
    @Override
    public void handleMessage(Message msg) {
        int downloadId = msg.arg1;
        int hashCode = msg.arg2;
        Logger.debug(com.common.decrypt_string.decrypt(new int[]{6768, 49, 18, 3, 52, 31, 7, 30, 28, 31, 17, 20, 53, 30, 23, 25, 30, 21}), com.common.decrypt_string.decrypt(new int[]{18752, 40, 33, 46, 36, 44, 37, 13, 51, 39, 96, 41, 36, 122, 96}) + downloadId + com.common.decrypt_string.decrypt(new int[]{9162, 234, 166, 163, 185, 190, 175, 164, 175, 184, 234, 162, 171, 185, 137, 165, 174, 175, 240, 234}) + hashCode);
        // msg.obj is cast only when it is an Exception; anything else gives a null exception.
        final BaseException baseException = (msg.obj instanceof Exception) ? (BaseException) msg.obj : null;
        DownloadTask task = null;

        synchronized (DownloadTaskManager.this) {
            if (hashCode == 0) {
                task = activeTasks.get(downloadId);
            } else {
                SparseArray<DownloadTask> taskList = tasksBySameHash.get(downloadId);
                if (taskList != null) {
                    task = taskList.get(hashCode);
                }
            }

            // Messages for unknown tasks are dropped without any status change.
            if (task != null) {
                reportListeners(msg.what, baseException, task);
                onStatusChanged(downloadId, hashCode, msg.what);
            }
        }
    }

    /**
     * Updates the stored record when one exists and always notifies the subclass, even without a
     * record.
     */
    public void setThrottleNetSpeed(int downloadId, long threadNetSpeed) {
        DownloadInfo info = downloadCache.getDownloadInfo(downloadId);
        if (info != null) {
            info.setThrottleNetSpeed(threadNetSpeed);
        }
        onThrottleNetSpeedChanged(downloadId, threadNetSpeed);
    }

    /**
     * Called by pauseTask while holding both the instance lock and the activeTasks monitor.
     */
    protected abstract void removeTaskFromMaps(int downloadId);

    /**
     * Supplies the ids for pauseAll and getDownloadInfosByMimeType. pauseAll tolerates null;
     * getDownloadInfosByMimeType iterates the list directly.
     */
    protected abstract List<Integer> getAllTaskIds();

    public abstract void onThrottleNetSpeedChanged(int downloadId, long threadNetSpeed);

    /**
     * Called by startTask right after the task is registered in activeTasks and timestamped.
     */
    protected abstract void putTaskInMap(int downloadId, DownloadTask task);

    public abstract void removeTask(DownloadTaskRunner runner);

    /**
     * Checked by startTask, enqueueTask and addListenerInternal to decide between merging,
     * skipping and replaying a status.
     */
    public abstract boolean isDownloadCallbackPresent(int downloadId);

    /**
     * cancelDownload treats a null result as having no runner and notifies SECONDARY listeners
     * itself.
     */
    protected abstract DownloadTaskRunner getTaskInMaps(int downloadId);
}
