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
    void onEvent(int id, int action);

    void pause3(int id);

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

    void startDownload(int id, int listenerId, IDownloadListener iDownloadListener, DownloadMode downloadMode, boolean flag);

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

    void updateTaskConfig(int id, ITaskStatusInfo taskStatusInfo);

    IDownloadFileUriProvider getFileUriProvider(int id);

    void setTaskTotalBytes(int id, long bytes);
}
