/*
 * Declares the operations on downloads that DownloadManagerProvider hands out per download id,
 * picking the handler of the independent process or of this one, and that Downloader drives
 * through its LocalDownloadProxy. Calls cover control (pause, resume, restart, cancel, delete),
 * lookups of DownloadInfo records, listener registration, chunk and segment updates, and service
 * state. The default methods add no behaviour of their own: each maps a store-style or
 * service-style name onto one or more abstract calls, so a controller can stand in where those
 * names are used.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import java.util.List;
import android.app.Notification;

public interface DownloadTaskController {
    void pause(int id);

    void setTaskFlag(int id, boolean flag);

    boolean isDownloading(int id);

    void resume(int id);

    void restart(int id);

    void pauseAll();

    long getTaskBytes(int id);

    int getTaskStatus(int id);

    boolean hasTask(int id);

    DownloadInfo getDownloadInfo(int id);

    List<DownloadInfo> getDownloadInfo(String key);

    List<DownloadChunk> getSegments(int id);

    int findTaskId(String first, String second);

    DownloadInfo getDownloadInfoByPair(String first, String second);

    List<DownloadInfo> getDownloadInfoListByName(String name);

    List<DownloadInfo> getDownloadInfoListByUrl(String url);

    List<DownloadInfo> getAllDownloadInfo();

    void removeTasks(List<String> list);

    void cancelTasks(List<String> list);

    void setNotificationEnabled(int id, boolean enabled);

    void deleteTask(int id);

    /**
     * listenerId keys the listener within the download: Downloader passes either the key from a
     * task's listener array or the listener's hashCode, and sets the final flag only for
     * DownloadMode.MAIN listeners.
     */
    void startDownload(int id, int listenerId, IDownloadListener iDownloadListener, DownloadMode downloadMode, boolean flag);

    /**
     * Downloader's setMainThreadListener passes true as flag and its own notifyStatus argument as
     * otherFlag.
     */
    void startDownloadAsync(int id, int listenerId, IDownloadListener iDownloadListener, DownloadMode downloadMode, boolean flag, boolean otherFlag);

    void enqueueDownload(int id, int listenerId, IDownloadListener iDownloadListener, DownloadMode downloadMode, boolean flag);

    boolean updateDownloadInfo(DownloadInfo downloadInfo);

    void saveDownloadInfo(DownloadInfo downloadInfo);

    void setNotification(int id, Notification notification);

    void setLogEnabled(boolean local, boolean remote);

    boolean isAlive();

    boolean isServiceBound();

    List<DownloadInfo> getDownloadInfoListByMime(String mimeType);

    List<DownloadInfo> getFinishedDownloadInfo(String key);

    void startTask(DownloadTask downloadTask);

    void enqueueTask(DownloadTask downloadTask);

    boolean isDownloaded(int id);

    void removeTaskListener(int id);

    void startService();

    boolean isAllIdle();

    void updateSegments(int id, List<DownloadChunk> list);

    void setSegmentEnabled(int id, boolean enabled);

    int getTaskIdOf(int id);

    void updateChunk(DownloadChunk downloadChunk);

    boolean isInfoPersisted(DownloadInfo downloadInfo);

    boolean isTaskValid(int id);

    void cancelTask(int id);

    void setSegmentProgress(int id, int index, long value);

    void setSegmentRange(int id, int index, int subIndex, long value);

    void setSegmentStatus(int id, int index, int subIndex, int status);

    boolean isTaskPending(int id);

    void resumeAll();

    void addSegments(int id, List<DownloadChunk> list);

    boolean isConnected();

    void setProgressListener(IDownloadProgressListener iDownloadProgressListener);

    void updateProgress(int id, int value);

    ITaskStatusInfo getTaskStatusInfo(int id);

    DownloadNotificationListener getTaskConfig(int id);

    void updateTaskConfig(int id, DownloadNotificationListener taskStatusInfo);

    IDownloadFileUriProvider getFileUriProvider(int id);

    void setTaskTotalBytes(int id, long bytes);

    // The same operations under the names that the store and the notification service use.

    default void removeChunks(int id) {
        // Chunks are cleared by replacing the segments with an empty list, created new on each
        // call so no list is shared between downloads.
        updateSegments(id, new java.util.ArrayList<DownloadChunk>());
    }

    default void deleteChunks(int id) {
        removeChunks(id);
    }

    /**
     * Goes through deleteTask, so removing a record this way removes the whole task, as
     * Downloader.clearDownloadData does.
     */
    default void deleteInfo(int id) {
        deleteTask(id);
    }

    default void clearAll() {
        // Deletes one task at a time from what getAllDownloadInfo returns, so it relies on that
        // list being non-null; an empty list deletes nothing.
        for (DownloadInfo info : getAllDownloadInfo()) {
            deleteTask(info.getId());
        }
    }

    default void persistChunks(int id, List<DownloadChunk> chunks) {
        addSegments(id, chunks);
    }

    default void saveChunk(DownloadChunk chunk) {
        updateChunk(chunk);
    }

    default void setChunkProgress(int id, int index, long value) {
        setSegmentProgress(id, index, value);
    }

    default void setChunkRange(int id, int index, int subIndex, long value) {
        setSegmentRange(id, index, subIndex, value);
    }

    default void setChunkStatus(int id, int index, int subIndex, int status) {
        setSegmentStatus(id, index, subIndex, status);
    }

    default void syncInfo(DownloadInfo info) {
        saveDownloadInfo(info);
    }

    default void syncDownloadInfo(DownloadInfo info) {
        saveDownloadInfo(info);
    }

    default void updateChunkOffset(int id, int index, long offset) {
        setSegmentProgress(id, index, offset);
    }

    default void updateSubChunkOffset(int id, int index, int subIndex, long offset) {
        setSegmentRange(id, index, subIndex, offset);
    }

    default boolean isServiceAlive() {
        return isAlive();
    }

    /**
     * Judged from the controller's own state with no notification involved: alive and connected
     * must both hold.
     */
    default boolean isForeground() {
        return isAlive() && isConnected();
    }

    default void startForeground(int id, android.app.Notification notification) {
        setNotification(id, notification);
    }

    /**
     * Both flags are ignored; the call always clears by setting a null notification under id 0.
     */
    default void stopForeground(boolean removeNotification, boolean all) {
        setNotification(0, null);
    }
}
