/*
 * Exposes the remote download service interface by forwarding every incoming call to the single
 * controller field with the same arguments and returning its result. The binder holds no other
 * state, so behaviour, threading and persistence all come from that controller. Only three methods
 * reshape a call: download modes are turned back from ints into enum constants, setLogEnabled uses
 * its one flag for both local and remote, and startTask is routed to the controller's enqueueTask.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.downloader.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * The binder of the independent download service (IndependentDownloadServiceHandler.onBind): each call runs on the task controller
 * of the service's side, whose foreground service is that one (IndependentProcessTaskController with remote true). A download
 * mode arrives as its ordinal; a handed-over task is queued there (IndependentProcessTaskController.enqueueTask).
 */
public class RemoteDownloadServiceBinder extends IRemoteDownloadService.Stub {
    /**
     * Created once with the binder and shared by every incoming call.
     */
    private final DownloadTaskController controller = new IndependentProcessTaskController(true);

    @Override
    public void pause(int id) {
        // Pause, resume, restart and the other task calls below pass through unchanged.
        controller.pause(id);
    }

    @Override
    public void setTaskFlag(int id, boolean flag) {
        controller.setTaskFlag(id, flag);
    }

    @Override
    public boolean isDownloading(int id) {
        return controller.isDownloading(id);
    }

    @Override
    public void resume(int id) {
        controller.resume(id);
    }

    @Override
    public void restart(int id) {
        controller.restart(id);
    }

    @Override
    public void pauseAll() {
        controller.pauseAll();
    }

    @Override
    public long getTaskBytes(int id) {
        return controller.getTaskBytes(id);
    }

    @Override
    public int getTaskStatus(int id) {
        return controller.getTaskStatus(id);
    }

    @Override
    public boolean hasTask(int id) {
        return controller.hasTask(id);
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        // Returns whatever record the controller gives; the binder keeps no cache of its own.
        return controller.getDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfo(String key) {
        return controller.getDownloadInfo(key);
    }

    @Override
    public List<DownloadChunk> getSegments(int id) {
        return controller.getSegments(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByName(String name) {
        return controller.getDownloadInfoListByName(name);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByUrl(String url) {
        return controller.getDownloadInfoListByUrl(url);
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return controller.getAllDownloadInfo();
    }

    @Override
    public void removeTasks(List<String> list) {
        // The MIME type list is passed on as received, null included.
        controller.removeTasks(list);
    }

    @Override
    public void cancelTasks(List<String> list) {
        controller.cancelTasks(list);
    }

    @Override
    public void setNotificationEnabled(int id, boolean enabled) {
        controller.setNotificationEnabled(id, enabled);
    }

    @Override
    public void deleteTask(int id) {
        controller.deleteTask(id);
    }

    @Override
    public void startDownload(int id, int listenerId, IDownloadListener listener, int mode, boolean flag) {
        // mode is an ordinal: 0 maps to the first declared DownloadMode constant, and a value
        // outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException before the
        // controller is called.
        controller.startDownload(id, listenerId, listener, DownloadMode.values()[mode], flag);
    }

    @Override
    public void startDownloadAsync(int id, int listenerId, IDownloadListener listener, int mode, boolean flag, boolean otherFlag) {
        // Same ordinal conversion as startDownload; the last flag goes on as the sixth argument.
        controller.startDownloadAsync(id, listenerId, listener, DownloadMode.values()[mode], flag, otherFlag);
    }

    @Override
    public void enqueueDownload(int id, int listenerId, IDownloadListener listener, int mode, boolean flag) {
        // Same ordinal conversion; the controller's enqueueDownload decides what happens to the
        // listener.
        controller.enqueueDownload(id, listenerId, listener, DownloadMode.values()[mode], flag);
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        // The boolean result is passed back to the caller.
        return controller.updateDownloadInfo(downloadInfo);
    }

    @Override
    public void setNotification(int id, Notification notification) {
        controller.setNotification(id, notification);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        // The single flag is used for both the local and the remote argument.
        controller.setLogEnabled(enabled, enabled);
    }

    @Override
    public boolean isAlive() {
        return controller.isAlive();
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByMime(String mimeType) {
        return controller.getDownloadInfoListByMime(mimeType);
    }

    @Override
    public List<DownloadInfo> getFinishedDownloadInfo(String key) {
        return controller.getFinishedDownloadInfo(key);
    }

    @Override
    public boolean isDownloaded(int id) {
        return controller.isDownloaded(id);
    }

    @Override
    public boolean isAllIdle() {
        return controller.isAllIdle();
    }

    @Override
    public void updateSegments(int id, List<DownloadChunk> list) {
        // Chunk lists and single-chunk updates go straight to the controller's segment methods.
        controller.updateSegments(id, list);
    }

    @Override
    public void setSegmentEnabled(int id, boolean enabled) {
        controller.setSegmentEnabled(id, enabled);
    }

    @Override
    public int getTaskIdOf(int id) {
        return controller.getTaskIdOf(id);
    }

    @Override
    public void updateChunk(DownloadChunk downloadChunk) {
        controller.updateChunk(downloadChunk);
    }

    @Override
    public boolean isInfoPersisted(DownloadInfo downloadInfo) {
        return controller.isInfoPersisted(downloadInfo);
    }

    @Override
    public boolean isTaskValid(int id) {
        return controller.isTaskValid(id);
    }

    @Override
    public void cancelTask(int id) {
        controller.cancelTask(id);
    }

    @Override
    public void setSegmentProgress(int id, int index, long value) {
        // index and value are passed on without range checks.
        controller.setSegmentProgress(id, index, value);
    }

    @Override
    public void setSegmentRange(int id, int index, int subIndex, long value) {
        controller.setSegmentRange(id, index, subIndex, value);
    }

    @Override
    public void setSegmentStatus(int id, int index, int subIndex, int status) {
        controller.setSegmentStatus(id, index, subIndex, status);
    }

    @Override
    public boolean isTaskPending(int id) {
        return controller.isTaskPending(id);
    }

    @Override
    public void resumeAll() {
        controller.resumeAll();
    }

    @Override
    public void addSegments(int id, List<DownloadChunk> list) {
        controller.addSegments(id, list);
    }

    @Override
    public void setProgressListener(IDownloadProgressListener listener) {
        // Passes the listener to the controller; what is kept is up to the controller.
        controller.setProgressListener(listener);
    }

    @Override
    public void updateProgress(int id, int value) {
        controller.updateProgress(id, value);
    }

    @Override
    public ITaskStatusInfo getTaskStatusInfo(int id) {
        return controller.getTaskStatusInfo(id);
    }

    @Override
    public DownloadNotificationListener getTaskConfig(int id) {
        return controller.getTaskConfig(id);
    }

    @Override
    public void updateTaskConfig(int id, DownloadNotificationListener taskStatusInfo) {
        // Forwarded as is, like every other call.
        controller.updateTaskConfig(id, taskStatusInfo);
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int id) {
        return controller.getFileUriProvider(id);
    }

    @Override
    public void setTaskTotalBytes(int id, long bytes) {
        controller.setTaskTotalBytes(id, bytes);
    }

    @Override
    public void startTask(DownloadTask task) {
        // Routed to enqueueTask, not startTask.
        controller.enqueueTask(task);
    }

    @Override
    public void removeTaskListener(int id) {
        controller.removeTaskListener(id);
    }
}
