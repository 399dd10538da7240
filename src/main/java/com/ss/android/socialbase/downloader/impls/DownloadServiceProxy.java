/*
 * Forwards download-task control and query calls across a binder to a remote download service once
 * one is connected. While no binder is held, some calls are answered by an in-process
 * LocalDownloadProxy and others become no-ops or return a fixed default. The binder reference is
 * the only shared state: onServiceConnected wraps the IBinder and stores it, onServiceDisconnected
 * clears it, and each method that uses it checks it for null first. Lookups, segment edits and
 * removals fall back to the local handler, while pause, resume, start and several status queries
 * return 0, false or nothing. A RemoteException is printed and turned into the same kind of
 * default, and task submission and service startup go through the DownloadServiceDelegate instead
 * of the binder.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.downloader.ServiceConnectionListener;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.messages.ParcelConverter;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

public class DownloadServiceProxy implements DownloadTaskController, ServiceConnectionListener {
    private static final String TAG = "i";
    // Used while the remote service is not bound
    private DownloadTaskController localHandler = new LocalDownloadProxy();
    /**
     * Written by the connection callbacks and read by the proxied calls, possibly from other
     * threads; volatile makes a newly stored or cleared binder visible to those readers without
     * locking.
     */
    private volatile IRemoteDownloadService service;
    /**
     * Receives task submissions, listener removal and service start requests. It is assigned only
     * in the constructor; the methods that use it still null-check it.
     */
    private DownloadServiceDelegate serviceDelegate;




    /**
     * Takes the delegate from DownloadFacade.getNotificationHandler() and immediately passes this
     * proxy to its onDownloadEvent. If getNotificationHandler returned null, construction would
     * throw a NullPointerException here.
     */
    public DownloadServiceProxy() {
        this.serviceDelegate = DownloadFacade.getNotificationHandler();
        this.serviceDelegate.onDownloadEvent(this);
    }




    /**
     * Silently dropped while unbound, because pause has no local fallback. A pause issued before
     * the connection arrives is lost, not queued.
     */
    @Override
    public void pause(int id) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.pause(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTaskFlag(int id, boolean flag) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.setTaskFlag(id, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both while unbound and when the remote call fails, the same answer as a task
     * that is genuinely not downloading.
     */
    @Override
    public boolean isDownloading(int id) {
        if (this.service == null) {
            return false;
        }
        try {
            return this.service.isDownloading(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void resume(int id) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.resume(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restart(int id) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.restart(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike resumeAll further down, which runs against the local handler while unbound, pauseAll
     * does nothing until a binder is stored.
     */
    @Override
    public void pauseAll() {
        if (this.service == null) {
            return;
        }
        try {
            this.service.pauseAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both when unbound and on a RemoteException, which looks the same as a task with no
     * bytes recorded.
     */
    @Override
    public long getTaskBytes(int id) {
        if (this.service == null) {
            return 0;
        }
        try {
            return this.service.getTaskBytes(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A status of 0 is also what an unbound or failed call yields, so callers comparing against
     * status codes cannot tell those cases from a real status 0.
     */
    @Override
    public int getTaskStatus(int id) {
        if (this.service == null) {
            return 0;
        }
        try {
            return this.service.getTaskStatus(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Has no local fallback, so hasTask reports false for every id until the binder is connected.
     */
    @Override
    public boolean hasTask(int id) {
        if (this.service == null) {
            return false;
        }
        try {
            return this.service.hasTask(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * While unbound the answer comes from localHandler. Once bound, a RemoteException yields null
     * and the local handler is not tried as a second source.
     */
    @Override
    public DownloadInfo getDownloadInfo(int id) {
        if (this.service == null) {
            return this.localHandler.getDownloadInfo(id);
        }
        try {
            return this.service.getDownloadInfo(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfo(String key) {
        if (this.service == null) {
            return this.localHandler.getDownloadInfo(key);
        }
        try {
            return this.service.getDownloadInfo(key);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same pattern as getDownloadInfo: local segments while unbound, and null on a
     * remote failure.
     */
    @Override
    public List<DownloadChunk> getSegments(int id) {
        if (this.service == null) {
            return this.localHandler.getSegments(id);
        }
        try {
            return this.service.getSegments(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Never touches the binder; the id is computed by DownloadFacade.getDownloadId whether or not
     * a service is connected.
     */
    @Override
    public int findTaskId(String first, String second) {
        return DownloadFacade.getDownloadId(first, second);
    }

    /**
     * Resolves the id through findTaskId first and then goes through getDownloadInfo(int). It
     * therefore inherits that method's local fallback and its null-on-failure result.
     */
    @Override
    public DownloadInfo getDownloadInfoByPair(String first, String second) {
        return getDownloadInfo(findTaskId(first, second));
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByName(String name) {
        if (this.service == null) {
            return this.localHandler.getDownloadInfoListByName(name);
        }
        try {
            return this.service.getDownloadInfoListByName(name);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByUrl(String url) {
        if (this.service == null) {
            return this.localHandler.getDownloadInfoListByUrl(url);
        }
        try {
            return this.service.getDownloadInfoListByUrl(url);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        if (this.service == null) {
            return this.localHandler.getAllDownloadInfo();
        }
        try {
            return this.service.getAllDownloadInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mutations like this one are applied to the local handler while unbound instead of being
     * dropped, in contrast to pause and resume.
     */
    @Override
    public void removeTasks(List<String> list) {
        if (this.service == null) {
            this.localHandler.removeTasks(list);
            return;
        }
        try {
            this.service.removeTasks(list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like removeTasks: the list is handed to the local handler while unbound and to the
     * service once bound.
     */
    @Override
    public void cancelTasks(List<String> list) {
        if (this.service == null) {
            this.localHandler.cancelTasks(list);
            return;
        }
        try {
            this.service.cancelTasks(list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the local handler while unbound, so the setting is not silently lost before
     * connection.
     */
    @Override
    public void setNotificationEnabled(int id, boolean enabled) {
        if (this.service == null) {
            this.localHandler.setNotificationEnabled(id, enabled);
            return;
        }
        try {
            this.service.setNotificationEnabled(id, enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTask(int id) {
        if (this.service == null) {
            this.localHandler.deleteTask(id);
            return;
        }
        try {
            this.service.deleteTask(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is wrapped for the binder by ParcelConverter.toAidl with a flag that is true
     * for every mode except SECONDARY. The mode itself crosses as its ordinal, so the DownloadMode
     * constant order must match the receiving side. For example, a SECONDARY request sends false
     * and SECONDARY.ordinal(). The call is dropped while unbound.
     */
    @Override
    public void startDownload(int id, int listenerId, IDownloadListener iDownloadListener, DownloadMode downloadMode, boolean flag) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.startDownload(id, listenerId, ParcelConverter.toAidl(iDownloadListener, downloadMode != DownloadMode.SECONDARY), downloadMode.ordinal(), flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same listener wrapping and ordinal encoding as startDownload and adds a second
     * boolean, passed through unchanged.
     */
    @Override
    public void startDownloadAsync(int id, int listenerId, IDownloadListener iDownloadListener, DownloadMode downloadMode, boolean flag, boolean otherFlag) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.startDownloadAsync(id, listenerId, ParcelConverter.toAidl(iDownloadListener, downloadMode != DownloadMode.SECONDARY), downloadMode.ordinal(), flag, otherFlag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same conversion as startDownload; only the remote method invoked differs, and
     * it is likewise dropped while unbound.
     */
    @Override
    public void enqueueDownload(int id, int listenerId, IDownloadListener iDownloadListener, DownloadMode downloadMode, boolean flag) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.enqueueDownload(id, listenerId, ParcelConverter.toAidl(iDownloadListener, downloadMode != DownloadMode.SECONDARY), downloadMode.ordinal(), flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the local handler while unbound. Once bound, a remote failure reports false, as if the
     * update had not been applied.
     */
    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        if (this.service == null) {
            return this.localHandler.updateDownloadInfo(downloadInfo);
        }
        try {
            return this.service.updateDownloadInfo(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) {
    }

    /**
     * While unbound it logs a warning and returns; otherwise it logs the task id and then hands
     * the Notification to the service.
     */
    @Override
    public void setNotification(int id, Notification notification) {
        if (this.service == null) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{61645, 190, 185, 172, 191, 185, 139, 162, 191, 168, 170, 191, 162, 184, 163, 169, 225, 237, 172, 164, 169, 161, 158, 168, 191, 187, 164, 174, 168, 237, 164, 190, 237, 163, 184, 161, 161}));
            return;
        }
        Logger.info(TAG, decrypt_string.decrypt(new int[]{55146, 11, 3, 14, 6, 57, 15, 24, 28, 3, 9, 15, 68, 25, 30, 11, 24, 30, 44, 5, 24, 15, 13, 24, 5, 31, 4, 14, 70, 74, 3, 14, 74, 87, 74}) + id);
        try {
            this.service.setNotification(id, notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the remote flag is forwarded; the local argument is not read here. While unbound a
     * warning is logged and nothing is changed.
     */
    @Override
    public void setLogEnabled(boolean local, boolean remote) {
        if (this.service == null) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{31593, 26, 29, 6, 25, 47, 6, 27, 12, 14, 27, 6, 28, 7, 13, 69, 73, 8, 0, 13, 5, 58, 12, 27, 31, 0, 10, 12, 73, 0, 26, 73, 7, 28, 5, 5}));
            return;
        }
        Logger.info(TAG, decrypt_string.decrypt(new int[]{57177, 56, 48, 61, 53, 10, 60, 43, 47, 48, 58, 60, 119, 42, 45, 54, 41, 31, 54, 43, 60, 62, 43, 54, 44, 55, 61}));
        try {
            this.service.setLogEnabled(remote);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives false when unbound or when the call fails, so true means the connected service itself
     * answered.
     */
    @Override
    public boolean isAlive() {
        if (this.service == null) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{42280, 65, 91, 123, 77, 90, 94, 65, 75, 77, 110, 71, 90, 77, 79, 90, 71, 93, 70, 76, 4, 8, 73, 65, 76, 68, 123, 77, 90, 94, 65, 75, 77, 8, 65, 91, 8, 70, 93, 68, 68}));
            return false;
        }
        Logger.info(TAG, decrypt_string.decrypt(new int[]{38475, 42, 34, 47, 39, 24, 46, 57, 61, 34, 40, 46, 101, 34, 56, 24, 46, 57, 61, 34, 40, 46, 13, 36, 57, 46, 44, 57, 36, 62, 37, 47}));
        try {
            return this.service.isAlive();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does not consult the binder; it returns DownloadFacade.isHttpServiceReady(). isConnected is
     * the method that tests whether a binder is currently held.
     */
    @Override
    public boolean isServiceBound() {
        return DownloadFacade.isHttpServiceReady();
    }

    /**
     * Follows the usual fallback: local results while unbound, and null when the remote call
     * throws.
     */
    @Override
    public List<DownloadInfo> getDownloadInfoListByMime(String mimeType) {
        if (this.service == null) {
            return this.localHandler.getDownloadInfoListByMime(mimeType);
        }
        try {
            return this.service.getDownloadInfoListByMime(mimeType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has no local fallback: it returns null while unbound and on failure, the same value as a
     * failed bound call.
     */
    @Override
    public List<DownloadInfo> getFinishedDownloadInfo(String key) {
        if (this.service != null) {
            try {
                return this.service.getFinishedDownloadInfo(key);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * startTask and enqueueTask both hand the task to serviceDelegate.addTask without touching the
     * binder, so the two behave identically here. A null task is ignored.
     */
    @Override
    public void startTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (this.serviceDelegate != null) {
            this.serviceDelegate.addTask(downloadTask);
        }
    }

    @Override
    public void enqueueTask(DownloadTask downloadTask) {
        if (downloadTask == null) {
            return;
        }
        if (this.serviceDelegate != null) {
            this.serviceDelegate.addTask(downloadTask);
        }
    }

    @Override
    public boolean isDownloaded(int id) {
        if (this.service == null) {
            return false;
        }
        try {
            return this.service.isDownloaded(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handled entirely by the delegate, independent of whether a binder is connected.
     */
    @Override
    public void removeTaskListener(int id) {
        if (this.serviceDelegate != null) {
            this.serviceDelegate.removeTaskListener(id);
        }
    }

    /**
     * Forwards to serviceDelegate.startService and does not set the binder; service stays null
     * until onServiceConnected is called.
     */
    @Override
    public void startService() {
        if (this.serviceDelegate != null) {
            this.serviceDelegate.startService();
        }
    }

    /**
     * Uses the local answer while unbound. A failed remote call returns false, so a transport
     * error reads as not idle.
     */
    @Override
    public boolean isAllIdle() {
        if (this.service == null) {
            return this.localHandler.isAllIdle();
        }
        try {
            return this.service.isAllIdle();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Has no local fallback, unlike addSegments and the per-segment setters below, so segment
     * replacements sent while unbound are lost.
     */
    @Override
    public void updateSegments(int id, List<DownloadChunk> list) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.updateSegments(id, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSegmentEnabled(int id, boolean enabled) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.setSegmentEnabled(id, enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * While unbound the id is resolved by DownloadManagerProvider rather than localHandler. A
     * failed remote call returns -1, unlike the 0 used by getTaskStatus.
     */
    @Override
    public int getTaskIdOf(int id) {
        if (this.service == null) {
            return DownloadManagerProvider.getInstance().resolveTaskId(id);
        }
        try {
            return this.service.getTaskIdOf(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void updateChunk(DownloadChunk downloadChunk) {
        if (this.service == null) {
            this.localHandler.updateChunk(downloadChunk);
            return;
        }
        try {
            this.service.updateChunk(downloadChunk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the local answer while unbound and false on a remote failure, so a failed call reads
     * as not persisted.
     */
    @Override
    public boolean isInfoPersisted(DownloadInfo downloadInfo) {
        if (this.service == null) {
            return this.localHandler.isInfoPersisted(downloadInfo);
        }
        try {
            return this.service.isInfoPersisted(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isTaskValid(int id) {
        if (this.service == null) {
            return this.localHandler.isTaskValid(id);
        }
        try {
            return this.service.isTaskValid(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cancels through the local handler while unbound, so cancellation, unlike pause, still takes
     * effect before connection.
     */
    @Override
    public void cancelTask(int id) {
        if (this.service == null) {
            this.localHandler.cancelTask(id);
            return;
        }
        try {
            this.service.cancelTask(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the two segment setters after it pass their arguments unchanged to whichever side
     * is active, local while unbound and remote once bound.
     */
    @Override
    public void setSegmentProgress(int id, int index, long value) {
        if (this.service == null) {
            this.localHandler.setSegmentProgress(id, index, value);
            return;
        }
        try {
            this.service.setSegmentProgress(id, index, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSegmentRange(int id, int index, int subIndex, long value) {
        if (this.service == null) {
            this.localHandler.setSegmentRange(id, index, subIndex, value);
            return;
        }
        try {
            this.service.setSegmentRange(id, index, subIndex, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSegmentStatus(int id, int index, int subIndex, int status) {
        if (this.service == null) {
            this.localHandler.setSegmentStatus(id, index, subIndex, status);
            return;
        }
        try {
            this.service.setSegmentStatus(id, index, subIndex, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTaskPending(int id) {
        if (this.service == null) {
            return this.localHandler.isTaskPending(id);
        }
        try {
            return this.service.isTaskPending(id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike pauseAll, which is dropped while unbound, resumeAll runs against the local handler.
     */
    @Override
    public void resumeAll() {
        if (this.service == null) {
            this.localHandler.resumeAll();
            return;
        }
        try {
            this.service.resumeAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSegments(int id, List<DownloadChunk> list) {
        if (this.service == null) {
            this.localHandler.addSegments(id, list);
            return;
        }
        try {
            this.service.addSegments(id, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true exactly when a binder has been stored and not since cleared by
     * onServiceDisconnected.
     */
    @Override
    public boolean isConnected() {
        return this.service != null;
    }

    /**
     * The listener is wrapped by ParcelConverter.toAidl before crossing the binder. It is ignored
     * while unbound, so it must be called after the binder is stored, which is the order
     * onServiceConnected uses.
     */
    @Override
    public void setProgressListener(IDownloadProgressListener iDownloadProgressListener) {
        if (this.service != null) {
            try {
                this.service.setProgressListener(ParcelConverter.toAidl(iDownloadProgressListener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Is forwarded only while bound; there is no local counterpart for progress updates.
     */
    @Override
    public void updateProgress(int id, int value) {
        if (this.service != null) {
            try {
                this.service.updateProgress(id, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unwraps the binder result with ParcelConverter.fromAidl; it returns null while unbound or on
     * a RemoteException.
     */
    @Override
    public ITaskStatusInfo getTaskStatusInfo(int id) {
        if (this.service != null) {
            try {
                return ParcelConverter.fromAidl(this.service.getTaskStatusInfo(id));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public DownloadNotificationListener getTaskConfig(int id) {
        if (this.service != null) {
            try {
                return ParcelConverter.fromAidl(this.service.getTaskConfig(id));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The notification listener is converted for the binder. Dropped while unbound.
     */
    @Override
    public void updateTaskConfig(int id, DownloadNotificationListener taskStatusInfo) {
        if (this.service != null) {
            try {
                this.service.updateTaskConfig(id, ParcelConverter.toAidl(taskStatusInfo));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the result the same way as getTaskStatusInfo and getTaskConfig, with null as the
     * unbound and failure result.
     */
    @Override
    public IDownloadFileUriProvider getFileUriProvider(int id) {
        if (this.service != null) {
            try {
                return ParcelConverter.fromAidl(this.service.getFileUriProvider(id));
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Stores the binder before registering the progress listener, because setProgressListener does
     * nothing while service is null; reversing the two steps would lose the listener. The listener
     * is registered only when IoUtils.isEnabled() returns true.
     */
    @Override
    public void onServiceConnected(IBinder binder) {
        this.service = IRemoteDownloadService.Stub.asInterface(binder);
        if (IoUtils.isEnabled()) {
            // Action 1: pause and copy the segments into the other store; action 2: cancel
            setProgressListener(new IDownloadProgressListener() {
                @Override
                public void onEvent(int id, int action) {
                    // For action 1 the task is paused before its segments are read from
                    // getHandler(false), converted and written through getHandler(true). Any
                    // action other than 1 or 2 is ignored.
                    if (action == 1) {
                        Downloader.getInstance(DownloadFacade.getAppContext()).pause(id);
                        List<DownloadChunk> chunks = DownloadHandlerFactory.getHandler(false).getSegments(id);
                        // A null segment list means there is nothing to copy, so conversion and
                        // the update are skipped for that id.
                        if (chunks != null) {
                            chunks = IoUtils.convertChunks(chunks);
                            DownloadHandlerFactory.getHandler(true).updateSegments(id, chunks);
                        }
                    } else if (action == 2) {
                        Downloader.getInstance(DownloadFacade.getAppContext()).cancel(id);
                    }
                }
            });
        }
    }

    /**
     * Clearing the reference switches later calls back to their unbound behaviour, either the
     * local fallback or a default. The progress listener is not registered again until the next
     * onServiceConnected.
     */
    @Override
    public void onServiceDisconnected() {
        this.service = null;
    }

    /**
     * Like updateSegments, the total is sent only while bound and is discarded otherwise.
     */
    @Override
    public void setTaskTotalBytes(int id, long bytes) {
        if (this.service == null) {
            return;
        }
        try {
            this.service.setTaskTotalBytes(id, bytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
