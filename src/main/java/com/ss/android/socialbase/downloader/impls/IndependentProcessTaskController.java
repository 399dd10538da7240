/*
 * Implements the download controller in-process by forwarding each call to one of three
 * collaborators that the constructor takes from DownloadFacade. A task manager handles task
 * control, lookups and listener registration. A store holds persisted infos and chunks. A service
 * delegate starts tasks and handles foreground notifications. The collaborators are final, so
 * which objects serve a call is fixed once the instance is built, while progress listeners and the
 * download-id computation live in the facade and are shared by every instance.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * Local implementation of DownloadTaskController. Each call goes to the task manager, the info store or the service
 * picked in the constructor. Where a null check is present, a missing collaborator makes the call
 * a no-op that returns false, 0 or null.
 */
public class IndependentProcessTaskController implements DownloadTaskController {

    /**
     * Taken from DownloadFacade.getDownloadSetting(); every manager-backed method below tests it
     * before use.
     */
    private final DownloadTaskManager downloadManager;
    /**
     * Store of download infos and chunks; its boolean results are returned unchanged by
     * isInfoPersisted, isTaskValid and isTaskPending.
     */
    private final DownloadStore infoStore;
    /**
     * Chosen by the remote flag in the constructor; startTask, enqueueTask, the foreground methods
     * and isConnected all go through it.
     */
    private final DownloadServiceDelegate downloadService;
    private final boolean remoteEnabled;

    /**
     * Same as passing false, so the delegate comes from getNotificationSender().
     */
    public IndependentProcessTaskController() {
        this(false);
    }

    public IndependentProcessTaskController(boolean remote) {
        this.downloadManager = DownloadFacade.getDownloadSetting();
        this.infoStore = DownloadFacade.getTaskStore();
        // false selects getNotificationSender() and true selects getNotificationHandler(); the
        // rest of the class uses either one only through DownloadServiceDelegate.
        if (!remote) {
            this.downloadService = DownloadFacade.getNotificationSender();
        } else {
            this.downloadService = DownloadFacade.getNotificationHandler();
        }
        // The setting is read once here and defaults to false. A later change to it is not seen by
        // isConnected().
        remoteEnabled = DownloadSettings.getDefault()
                .optBoolean(decrypt_string.decrypt(new int[]{53245, 142, 152, 143, 139, 148, 158, 152, 162, 156, 145, 148, 139,
                152}), false);
    }

    @Override
    public void pause(int downloadId) {
        if (downloadManager != null) {
            downloadManager.pauseTask(downloadId);
        }
    }

    /**
     * Forwards to the manager's cancelTask with the flag passed through unchanged.
     */
    @Override
    public void setTaskFlag(int downloadId, boolean removeTasks) {
        if (downloadManager != null) {
            downloadManager.cancelTask(downloadId, removeTasks);
        }
    }

    /**
     * Reports the manager's isTaskActive answer for the id.
     */
    @Override
    public boolean isDownloading(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.isTaskActive(downloadId);
        }
        return false;
    }

    @Override
    public void resume(int downloadId) {
        if (downloadManager != null) {
            downloadManager.resumeTask(downloadId);
        }
    }

    /**
     * Goes to the manager's resumeWaitingTask, not resumeTask as resume does.
     */
    @Override
    public void restart(int downloadId) {
        if (downloadManager != null) {
            downloadManager.resumeWaitingTask(downloadId);
        }
    }

    @Override
    public void pauseAll() {
        if (downloadManager != null) {
            downloadManager.pauseAll();
        }
    }

    /**
     * The list queries by name, url, mime or all read from the store, while
     * getDownloadInfo(String) and getFinishedDownloadInfo read from the manager.
     */
    @Override
    public List<DownloadInfo> getDownloadInfoListByName(String name) {
        if (infoStore != null) {
            return infoStore.getInfoListByName(name);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        if (infoStore != null) {
            return infoStore.getAllInfos();
        }
        return null;
    }

    /**
     * Passes the list of mime types to the manager's resumeByMimeType.
     */
    @Override
    public void removeTasks(List<String> mimeTypes) {
        if (downloadManager != null) {
            downloadManager.resumeByMimeType(mimeTypes);
        }
    }

    /**
     * Passes the list to resumeReserveWifiByMimeType on the manager.
     */
    @Override
    public void cancelTasks(List<String> mimeTypes) {
        if (downloadManager != null) {
            downloadManager.resumeReserveWifiByMimeType(mimeTypes);
        }
    }

    /**
     * Single-chunk tasks use the info's own count, and multi-chunk tasks need the full chunk list.
     * For example, chunkCount 1 returns getCurBytes(). chunkCount 3 with three stored chunks
     * returns what IoUtils.getDownloadedBytes computes from them, but with only two stored chunks,
     * or none, it returns 0. A missing store or info also gives 0.
     */
    @Override
    public long getTaskBytes(int downloadId) {
        if (infoStore == null) return 0;
        DownloadInfo info = infoStore.getInfo(downloadId);
        if (info == null) return 0;
        int chunkCount = info.getChunkCount();
        if (chunkCount <= 1) {
            return info.getCurBytes();
        }
        List<DownloadChunk> chunkList = infoStore.getChunks(downloadId);
        if (chunkList != null && chunkList.size() == chunkCount) {
            return IoUtils.getDownloadedBytes(chunkList);
        }
        return 0;
    }

    /**
     * Reads status from the manager's info, not the store's; 0 comes back both when the manager is
     * missing and when it holds no info for the id.
     */
    @Override
    public int getTaskStatus(int downloadId) {
        if (downloadManager == null) return 0;
        DownloadInfo info = downloadManager.getDownloadInfo(downloadId);
        if (info == null) return 0;
        return info.getStatus();
    }

    /**
     * True only when the manager's isDownloadCallbackPresent says so for this id.
     */
    @Override
    public boolean hasTask(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.isDownloadCallbackPresent(downloadId);
        }
        return false;
    }

    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.getDownloadInfo(downloadId);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfo(String url) {
        if (downloadManager != null) {
            return downloadManager.getDownloadInfosByUrl(url);
        }
        return null;
    }

    /**
     * Reads the chunks straight from the store.
     */
    @Override
    public List<DownloadChunk> getSegments(int downloadId) {
        return infoStore.getChunks(downloadId);
    }

    /**
     * Computes the id from value and name the same way findTaskId does, then looks it up
     * through getDownloadInfo. The result is null when there is no task manager.
     */
    @Override
    public DownloadInfo getDownloadInfoByPair(String value, String name) {
        return getDownloadInfo(DownloadFacade.getDownloadId(value, name));
    }

    /**
     * Computed by the facade alone, so it gives the same id whether or not a manager or store
     * exists.
     */
    @Override
    public int findTaskId(String value, String name) {
        return DownloadFacade.getDownloadId(value, name);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByUrl(String name) {
        if (infoStore != null) {
            return infoStore.getInfoListByUrl(name);
        }
        return null;
    }

    /**
     * Forwards to the manager's cancelDownload; updateDownloadInfo calls this with true when the
     * feature bit is set.
     */
    @Override
    public void setNotificationEnabled(int downloadId, boolean isWifiRequired) {
        if (downloadManager != null) {
            downloadManager.cancelDownload(downloadId, isWifiRequired);
        }
    }

    /**
     * Not part of the interface; updateDownloadInfo falls back to it when the feature bit is
     * clear.
     */
    public void deleteDownload(int downloadId, boolean isNeedDelete) {
        if (downloadManager != null) {
            downloadManager.deleteDownload(downloadId, isNeedDelete);
        }
    }

    /**
     * Forwards to the manager's forceIgnoreRecommendSize.
     */
    @Override
    public void deleteTask(int downloadId) {
        if (downloadManager != null) {
            downloadManager.forceIgnoreRecommendSize(downloadId);
        }
    }

    /**
     * Registers the listener on the manager through addListener with the filter, mode and callback
     * flag as given.
     */
    @Override
    public void startDownload(int downloadId, int filterType, IDownloadListener listener,
            DownloadMode downloadMode, boolean isCallback) {
        if (downloadManager != null) {
            downloadManager.addListener(downloadId, filterType, listener, downloadMode, isCallback);
        }
    }

    /**
     * Uses addListenerInternal, which also takes the canReuse and flush flags.
     */
    @Override
    public void startDownloadAsync(int downloadId, int filterOld, IDownloadListener listener,
            DownloadMode downloadMode, boolean canReuse, boolean flush) {
        if (downloadManager != null) {
            downloadManager.addListenerInternal(downloadId, filterOld, listener, downloadMode, canReuse, flush);
        }
    }

    /**
     * Removes rather than adds: the arguments go to the manager's removeListener.
     */
    @Override
    public void enqueueDownload(int downloadId, int filterUnknow, IDownloadListener listener,
            DownloadMode downloadMode, boolean reserveWifi) {
        if (downloadManager != null) {
            downloadManager.removeListener(downloadId, filterUnknow, listener, downloadMode, reserveWifi);
        }
    }

    /**
     * The follow-up call runs only when the check on status, save path and name passes. The flag
     * test decides between setNotificationEnabled(id, true) and deleteDownload(id, true). The
     * check's result is returned whether or not that call happened.
     */
    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        boolean success = IoUtils.needsRedownload(info.getStatus(), info.getSavePath(),
                info.getName());
        if (success) {
            // Both branches pass true as the second argument; only the manager method reached
            // differs.
            if (FeatureFlags.isEnabled(33554432)) {
                setNotificationEnabled(info.getId(), true);
            } else {
                deleteDownload(info.getId(), true);
            }
        }
        return success;
    }

    /**
     * Hands the id and notification to the delegate's startForeground.
     */
    @Override
    public void setNotification(int notifyId, Notification notification) {
        if (downloadService != null) {
            downloadService.startForeground(notifyId, notification);
        }
    }

    /**
     * Only immedialy reaches the delegate's stopForeground; removeTasks is not used.
     */
    @Override
    public void setLogEnabled(boolean removeTasks, boolean immedialy) {
        if (downloadService != null) {
            downloadService.stopForeground(immedialy);
        }
    }

    /**
     * Mirrors the delegate's isForeground and is false without a delegate.
     */
    @Override
    public boolean isAlive() {
        if (downloadService != null) {
            return downloadService.isForeground();
        }
        return false;
    }

    /**
     * Answered by the facade, independent of this instance's collaborators.
     */
    @Override
    public boolean isServiceBound() {
        return DownloadFacade.isHttpServiceReady();
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByMime(String url) {
        if (infoStore != null) {
            return infoStore.getInfoListByMime(url);
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getFinishedDownloadInfo(String mimeType) {
        if (downloadManager != null) {
            return downloadManager.getDownloadInfosByMimeType(mimeType);
        }
        return null;
    }

    /**
     * With no delegate, a non-null task is reported as failed to its monitor depend with a
     * BaseException of code 1003 and the task's current status, or 0 when it has no info. A null
     * task with no delegate does nothing.
     */
    @Override
    public void startTask(DownloadTask task) {
        if (downloadService != null) {
            downloadService.addTask(task);
        } else if (task != null) {
            DownloadMonitor.reportToDepend(task.getMonitorDepend(), task.getDownloadInfo(),
                    new BaseException(1003,
                    decrypt_string.decrypt(new int[]{64894, 26, 17, 9, 16, 18, 17, 31, 26, 45, 27, 12, 8, 23, 29, 27,
                    54, 31, 16, 26, 18, 27, 12, 94, 23, 13, 94, 16, 11, 18, 18})),
                    task.getDownloadInfo() != null ? task.getDownloadInfo().getStatus() : 0);
        }
    }

    /**
     * Goes to the delegate's removeTask; unlike startTask, nothing is reported when the delegate
     * is missing.
     */
    @Override
    public void enqueueTask(DownloadTask task) {
        if (downloadService != null) {
            downloadService.removeTask(task);
        }
    }

    /**
     * Returns what the manager's startAsyncTask returns for the id.
     */
    @Override
    public boolean isDownloaded(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.startAsyncTask(downloadId);
        }
        return false;
    }

    /**
     * The argument is used as a log level and applied globally through Logger.setLevel.
     */
    @Override
    public void removeTaskListener(int loglevel) {
        Logger.setLevel(loglevel);
    }

    /**
     * Answers with the store's isDbInitialized.
     */
    @Override
    public boolean isAllIdle() {
        return infoStore.isDbInitialized();
    }

    @Override
    public void saveDownloadInfo(DownloadInfo info) {
        infoStore.cacheInfo(info);
    }

    @Override
    public void updateSegments(int downloadId, List<DownloadChunk> chunkList) {
        infoStore.saveChunks(downloadId, chunkList);
    }

    @Override
    public void setSegmentEnabled(int downloadId, boolean value) {
        // Same flag that IndependentDownloadServiceHandler.removeTask(DownloadTask) sets to true before handing a task over.
        DownloadManagerProvider.getInstance().setIndependent(downloadId, value);
    }

    /**
     * Returns the service type the provider holds for the id.
     */
    @Override
    public int getTaskIdOf(int downloadId) {
        return DownloadManagerProvider.getInstance().getServiceType(downloadId);
    }

    @Override
    public void updateChunk(DownloadChunk chunk) {
        infoStore.saveChunk(chunk);
    }

    /**
     * Returns the store's saveInfo result as is.
     */
    @Override
    public boolean isInfoPersisted(DownloadInfo info) {
        return infoStore.saveInfo(info);
    }

    /**
     * Returns the store's deleteInfo result.
     */
    @Override
    public boolean isTaskValid(int downloadId) {
        return infoStore.deleteInfo(downloadId);
    }

    /**
     * Removes the id's chunks in the store through removeChunks.
     */
    @Override
    public void cancelTask(int downloadId) {
        infoStore.removeChunks(downloadId);
    }

    @Override
    public void setSegmentProgress(int downloadId, int chunkIndex, long increaseBytes) {
        infoStore.setChunkProgress(downloadId, chunkIndex, increaseBytes);
    }

    @Override
    public void setSegmentRange(int downloadId, int chunkIndex, int offsetNew, long offsetOld) {
        infoStore.setChunkRange(downloadId, chunkIndex, offsetNew, offsetOld);
    }

    @Override
    public void setSegmentStatus(int downloadId, int chunkIndex, int getChunkTimeoutSec, int status) {
        infoStore.setChunkStatus(downloadId, chunkIndex, getChunkTimeoutSec, status);
    }

    /**
     * Returns the store's deleteChunks result.
     */
    @Override
    public boolean isTaskPending(int downloadId) {
        return infoStore.deleteChunks(downloadId);
    }

    @Override
    public void resumeAll() {
        // Clears the whole store through clearAll.
        infoStore.clearAll();
    }

    @Override
    public void addSegments(int downloadId, List<DownloadChunk> chunkList) {
        infoStore.persistChunks(downloadId, chunkList);
    }

    /**
     * Does nothing in this controller.
     */
    @Override
    public void startService() {
    }

    /**
     * True only when all three hold: the setting read in the constructor was true, a delegate
     * exists and it reports started. With the setting false the result is false even while the
     * delegate runs.
     */
    @Override
    public boolean isConnected() {
        return remoteEnabled && downloadService != null && downloadService.isStarted();
    }

    /**
     * Added to the facade's list, so updateProgress on any instance reaches it.
     */
    @Override
    public void setProgressListener(IDownloadProgressListener listener) {
        DownloadFacade.addDownloadCompleteHandler(listener);
    }

    /**
     * The list is fetched from the facade twice, once for the null check and once to iterate, and
     * null entries are skipped. Listeners receive the status first and the id second, the reverse
     * of this method's parameters.
     */
    @Override
    public void updateProgress(int downloadId, int status) {
        if (DownloadFacade.getDownloadCompleteHandlers() != null) {
            for (IDownloadProgressListener listener : DownloadFacade.getDownloadCompleteHandlers()) {
                if (listener != null) {
                    listener.onEvent(status, downloadId);
                }
            }
        }
    }

    /**
     * Paired with updateTaskConfig, which sets the value through the manager's
     * setNotificationEventListener.
     */
    @Override
    public DownloadNotificationListener getTaskConfig(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.getNotificationEventListener(downloadId);
        }
        return null;
    }

    /**
     * Never returns null from the task manager's lookup. It falls back to the facade's launch handler when the manager
     * is missing or has no entry.
     */
    @Override
    public ITaskStatusInfo getTaskStatusInfo(int downloadId) {
        ITaskStatusInfo info = downloadManager != null ? downloadManager.getNotificationClickCallback(downloadId) : null;
        return info == null ? DownloadFacade.getLaunchHandler() : info;
    }

    @Override
    public void updateTaskConfig(int downloadId, DownloadNotificationListener listener) {
        if (downloadManager != null) {
            downloadManager.setNotificationEventListener(downloadId, listener);
        }
    }

    /**
     * Null when the manager is missing.
     */
    @Override
    public IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        if (downloadManager != null) {
            return downloadManager.getFileUriProvider(downloadId);
        }
        return null;
    }

    /**
     * The byte value goes to the manager's setThrottleNetSpeed for the id.
     */
    @Override
    public void setTaskTotalBytes(int downloadId, long writeBytes) {
        if (downloadManager != null) {
            downloadManager.setThrottleNetSpeed(downloadId, writeBytes);
        }
    }
}
