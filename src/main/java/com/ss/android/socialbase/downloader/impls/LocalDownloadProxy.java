/*
 * Serves the download controller interface inside the app's own process by forwarding each call to
 * one of three collaborators fetched once when the proxy is built. Task actions such as pause,
 * resume, cancel and listener registration go to the task manager; when the manager is null they
 * do nothing, and record lookups fall back to the store. Chunk and record writes go straight to
 * the store, while foreground and notification calls go to the service delegate. Bulk operations
 * such as resumeAll and the MIME-based removal and cancel walk store records and feed each id back
 * through the single-task methods here.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloader in this process: task control goes to the task manager
 * (DownloadFacade.getDownloadSetting()), records and chunks to the store
 * (DownloadFacade.getTaskStore()), foreground and notification to the service delegate.
 */
public class LocalDownloadProxy implements DownloadTaskController, IDownloadProgressListener {
    /**
     * May be null: every task-control method checks it first, and getDownloadInfo and
     * getDownloadInfoListByUrl read the store instead. The store is used without a null check,
     * while the service delegate is checked before each use.
     */
    private final DownloadTaskManager manager = DownloadFacade.getDownloadSetting();
    private final DownloadStore store = DownloadFacade.getTaskStore();
    private final DownloadServiceDelegate service = DownloadFacade.getNotificationSender();

    @Override
    public void onEvent(int id, int action) {
        // Action 1 pauses, action 2 cancels through cancelTask, and any other code is ignored.
        if (action == 1) {
            pause(id);
        } else if (action == 2) {
            cancelTask(id);
        }
    }

    @Override
    public void pause(int id) {
        if (manager != null) {
            manager.pauseTask(id);
        }
    }

    @Override
    public void setTaskFlag(int id, boolean flag) {
        // A false flag does nothing here; this method only ever turns the forced setting on.
        if (manager != null && flag) {
            manager.forceIgnoreRecommendSize(id);
        }
    }

    @Override
    public boolean isDownloading(int id) {
        // Goes through getDownloadInfo, so with a manager present its in-memory record is the one
        // checked, not the stored copy.
        DownloadInfo info = getDownloadInfo(id);
        return info != null && DownloadStatus.isDownloading(info.getStatus());
    }

    /** A task the manager knows goes on; a record only in the store starts from its bytes. */
    @Override
    public void resume(int id) {
        if (manager == null) {
            return;
        }
        // The || short-circuits, so resumeWaitingTask is only asked when the task is not already
        // active; either answer of true leads to resumeTask.
        if (manager.isTaskActive(id) || manager.resumeWaitingTask(id)) {
            manager.resumeTask(id);
            return;
        }
        // The manager does not know the task, so the stored record is wrapped in a new
        // DownloadTask and started from the bytes it holds; with no record nothing happens.
        DownloadInfo info = store.getInfo(id);
        if (info != null) {
            manager.startDownload(new DownloadTask(info));
        }
    }

    /** Starts over: the files and progress are dropped, then the task runs again. */
    @Override
    public void restart(int id) {
        if (manager == null) {
            return;
        }
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            // The record is reset and its chunk rows are dropped and saved before startDownload,
            // so the store no longer holds the old progress when the new task reads it.
            info.erase();
            info.setStatus(0);
            store.removeChunks(id);
            store.saveInfo(info);
            manager.startDownload(new DownloadTask(info));
        }
    }

    @Override
    public void pauseAll() {
        if (manager != null) {
            manager.pauseAll();
        }
    }

    @Override
    public long getTaskBytes(int id) {
        DownloadInfo info = getDownloadInfo(id);
        // A missing record reports 0 bytes rather than failing.
        return info == null ? 0 : info.getCurBytes();
    }

    @Override
    public int getTaskStatus(int id) {
        DownloadInfo info = getDownloadInfo(id);
        // A missing record reports 0, the same value restart writes into a reset record, so
        // callers cannot tell the two apart by status alone.
        return info == null ? 0 : info.getStatus();
    }

    @Override
    public boolean hasTask(int id) {
        // Asks only the manager's active set; a record that exists only in the store gives false.
        return manager != null && manager.isTaskActive(id);
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        return manager == null ? store.getInfo(id) : manager.getDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfo(String key) {
        // The string key is treated as a URL.
        return getDownloadInfoListByUrl(key);
    }

    @Override
    public List<DownloadChunk> getSegments(int id) {
        return store.getChunks(id);
    }

    @Override
    public int findTaskId(String url, String savePath) {
        return DownloadFacade.getDownloadId(url, savePath);
    }

    @Override
    public DownloadInfo getDownloadInfoByPair(String url, String savePath) {
        int id = findTaskId(url, savePath);
        // An id of 0 is taken to mean no task matches the pair.
        return id == 0 ? null : getDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByName(String name) {
        return store.getInfoListByName(name);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByUrl(String url) {
        return manager == null ? store.getInfoListByUrl(url) : manager.getDownloadInfosByUrl(url);
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        // Read from the store, so records the manager does not hold are included.
        return store.getAllInfos();
    }

    @Override
    public void removeTasks(List<String> mimeTypes) {
        for (DownloadInfo info : infosByMimes(mimeTypes)) {
            deleteTask(info.getId());
        }
    }

    @Override
    public void cancelTasks(List<String> mimeTypes) {
        for (DownloadInfo info : infosByMimes(mimeTypes)) {
            cancelTask(info.getId());
        }
    }

    /**
     * A null list gives an empty result, and a null result for one MIME type is skipped. A type
     * listed twice adds its records twice, so removeTasks or cancelTasks acts on them twice.
     */
    private List<DownloadInfo> infosByMimes(List<String> mimeTypes) {
        List<DownloadInfo> out = new ArrayList<>();
        if (mimeTypes == null) {
            return out;
        }
        for (String mime : mimeTypes) {
            List<DownloadInfo> list = getDownloadInfoListByMime(mime);
            if (list != null) {
                out.addAll(list);
            }
        }
        return out;
    }

    @Override
    public void setNotificationEnabled(int id, boolean enabled) {
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            info.setShowNotification(enabled);
            // The changed flag is written back so it outlives the in-memory record.
            store.saveInfo(info);
        }
    }

    @Override
    public void deleteTask(int id) {
        if (manager != null) {
            // Passes true as the second argument on every delete.
            manager.deleteDownload(id, true);
        }
    }

    @Override
    public void startDownload(int id, int listenerId, IDownloadListener listener, DownloadMode mode, boolean main) {
        if (manager != null) {
            // Registers the listener with the manager through addListener, using the same five
            // arguments.
            manager.addListener(id, listenerId, listener, mode, main);
        }
    }

    @Override
    public void startDownloadAsync(int id, int listenerId, IDownloadListener listener, DownloadMode mode, boolean main, boolean notifyStatus) {
        if (manager != null) {
            manager.addListenerInternal(id, listenerId, listener, mode, main, notifyStatus);
        }
    }

    @Override
    public void enqueueDownload(int id, int listenerId, IDownloadListener listener, DownloadMode mode, boolean main) {
        if (manager != null) {
            // Hands the same arguments to manager.removeListener.
            manager.removeListener(id, listenerId, listener, mode, main);
        }
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        // Returns the store's result, while saveDownloadInfo below discards it.
        return store.saveInfo(info);
    }

    @Override
    public void saveDownloadInfo(DownloadInfo info) {
        store.saveInfo(info);
    }

    @Override
    public void setNotification(int id, Notification notification) {
        if (service != null) {
            // Does the same as startForeground.
            service.startForeground(id, notification);
        }
    }

    @Override
    public void setLogEnabled(boolean local, boolean remote) {
        // local true sets Log.VERBOSE (2), false sets Log.INFO (4); the remote flag is not read.
        Logger.setLevel(local ? 2 : 4);
    }

    @Override
    public boolean isAlive() {
        return service != null && service.isStarted();
    }

    @Override
    public boolean isServiceBound() {
        // Always true in-process, as is isConnected.
        return true;
    }

    /** All download records of the MIME type, finished ones included (the task manager lists only running tasks). */
    @Override
    public List<DownloadInfo> getDownloadInfoListByMime(String mimeType) {
        return store.getInfoListByMime(mimeType);
    }

    @Override
    public List<DownloadInfo> getFinishedDownloadInfo(String mimeType) {
        List<DownloadInfo> out = new ArrayList<>();
        List<DownloadInfo> list = getDownloadInfoListByMime(mimeType);
        if (list != null) {
            for (DownloadInfo info : list) {
                // Keeps only status -3, the succeeded code in DownloadStatusNotifier's table; null
                // entries are skipped and the result is never null.
                if (info != null && info.getStatus() == -3) {
                    out.add(info);
                }
            }
        }
        return out;
    }

    @Override
    public void startTask(DownloadTask task) {
        if (manager != null) {
            manager.startDownload(task);
        }
    }

    @Override
    public void enqueueTask(DownloadTask task) {
        // Queuing and starting are the same action here.
        startTask(task);
    }

    @Override
    public boolean isDownloaded(int id) {
        DownloadInfo info = getDownloadInfo(id);
        return info != null && info.isDownloaded();
    }

    @Override
    public void removeTaskListener(int id) {
        if (manager != null) {
            // Calls removeListener with listener id 0, a null listener, DownloadMode.MAIN and
            // true.
            manager.removeListener(id, 0, null, DownloadMode.MAIN, true);
        }
    }

    @Override
    public void startService() {
        if (service != null) {
            service.startService();
        }
    }

    @Override
    public boolean isAllIdle() {
        // Scans the store, not the manager: a null or empty list, or no record in a downloading
        // status, gives true.
        List<DownloadInfo> all = store.getAllInfos();
        if (all != null) {
            for (DownloadInfo info : all) {
                if (info != null && DownloadStatus.isDownloading(info.getStatus())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void updateSegments(int id, List<DownloadChunk> chunks) {
        store.saveChunks(id, chunks);
    }

    @Override
    public void setSegmentEnabled(int id, boolean enabled) {
        DownloadInfo info = getDownloadInfo(id);
        if (info != null) {
            info.setIsRwConcurrent(enabled);
        }
    }

    @Override
    public int getTaskIdOf(int id) {
        // In-process ids need no mapping, so the id comes back unchanged.
        return id;
    }

    @Override
    public void updateChunk(DownloadChunk chunk) {
        store.saveChunk(chunk);
    }

    @Override
    public boolean isInfoPersisted(DownloadInfo info) {
        // Checks only that a record with the same id exists in the store; its fields are not
        // compared.
        return info != null && store.getInfo(info.getId()) != null;
    }

    @Override
    public boolean isTaskValid(int id) {
        DownloadInfo info = getDownloadInfo(id);
        return info != null && !info.isEntityInvalid();
    }

    @Override
    public void cancelTask(int id) {
        if (manager != null) {
            manager.cancelDownload(id, true);
        }
    }

    @Override
    public void setSegmentProgress(int id, int index, long value) {
        store.setChunkProgress(id, index, value);
    }

    @Override
    public void setSegmentRange(int id, int index, int subIndex, long value) {
        store.setChunkRange(id, index, subIndex, value);
    }

    @Override
    public void setSegmentStatus(int id, int index, int subIndex, int status) {
        store.setChunkStatus(id, index, subIndex, status);
    }

    @Override
    public boolean isTaskPending(int id) {
        DownloadInfo info = getDownloadInfo(id);
        // Status 1 is the prepare code in DownloadStatusNotifier's table.
        return info != null && info.getStatus() == 1;
    }

    @Override
    public void resumeAll() {
        List<DownloadInfo> all = store.getAllInfos();
        if (all == null) {
            return;
        }
        for (DownloadInfo info : all) {
            // Picks paused (-2) and failed (-1) records and resumes each through resume; a failed
            // record the manager no longer tracks is restarted from its stored record.
            if (info != null && (info.getStatus() == -2 || info.getStatus() == -1)) {
                resume(info.getId());
            }
        }
    }

    @Override
    public void addSegments(int id, List<DownloadChunk> chunks) {
        store.persistChunks(id, chunks);
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    /**
     * No-op in-process.
     */
    @Override
    public void setProgressListener(IDownloadProgressListener listener) {
    }

    /**
     * No-op in-process.
     */
    @Override
    public void updateProgress(int id, int value) {
    }

    @Override
    public ITaskStatusInfo getTaskStatusInfo(int id) {
        // Returns the manager's notification click callback, or null when there is no manager.
        return manager == null ? null : manager.getNotificationClickCallback(id);
    }

    @Override
    public DownloadNotificationListener getTaskConfig(int id) {
        return manager == null ? null : manager.getNotificationEventListener(id);
    }

    /**
     * No-op in-process.
     */
    @Override
    public void updateTaskConfig(int id, DownloadNotificationListener taskStatusInfo) {
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int id) {
        return manager == null ? null : manager.getFileUriProvider(id);
    }

    @Override
    public void setTaskTotalBytes(int id, long bytes) {
        store.setTotalBytes(id, bytes);
    }

    @Override
    public boolean isForeground() {
        return service != null && service.isForeground();
    }

    @Override
    public void startForeground(int id, Notification notification) {
        if (service != null) {
            service.startForeground(id, notification);
        }
    }

    @Override
    public void stopForeground(boolean removeNotification, boolean all) {
        if (service != null) {
            // Only removeNotification reaches the delegate; the all flag is not read.
            service.stopForeground(removeNotification);
        }
    }
}
