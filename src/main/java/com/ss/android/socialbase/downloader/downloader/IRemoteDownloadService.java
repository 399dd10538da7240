/*
 * Declares the operations the download service offers through its binder: task control by id
 * (pause, resume, restart, cancel, delete), queries for records and chunk lists, starting or
 * enqueueing a task with a listener, and updates to chunk progress, range and status. The nested
 * Stub is the Binder base that an implementation extends. Its constructor registers the object
 * under the interface's class name. asInterface gives back that same object only when the binder
 * lives in the calling process, and null for any other binder.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * The download service's binder interface, as DownloadServiceProxy calls it. Local only: the
 * service's binder is handed over as it is inside this process, and a download mode crosses as its
 * ordinal.
 */
public interface IRemoteDownloadService extends IInterface {
    /**
     * Every method declares RemoteException, as binder interfaces do, so each caller must catch it
     * or pass it on, even when the binder is in its own process.
     */
    void pause(int id) throws RemoteException;

    void setTaskFlag(int id, boolean flag) throws RemoteException;

    boolean isDownloading(int id) throws RemoteException;

    void resume(int id) throws RemoteException;

    void restart(int id) throws RemoteException;

    void pauseAll() throws RemoteException;

    long getTaskBytes(int id) throws RemoteException;

    int getTaskStatus(int id) throws RemoteException;

    boolean hasTask(int id) throws RemoteException;

    /**
     * Overloaded with the String form below: an int id gives one record and a String key gives a
     * list, with Java picking the form by the argument's static type.
     */
    DownloadInfo getDownloadInfo(int id) throws RemoteException;

    List<DownloadInfo> getDownloadInfo(String key) throws RemoteException;

    List<DownloadChunk> getSegments(int id) throws RemoteException;

    List<DownloadInfo> getDownloadInfoListByName(String name) throws RemoteException;

    List<DownloadInfo> getDownloadInfoListByUrl(String url) throws RemoteException;

    List<DownloadInfo> getAllDownloadInfo() throws RemoteException;

    void removeTasks(List<String> list) throws RemoteException;

    void cancelTasks(List<String> list) throws RemoteException;

    void setNotificationEnabled(int id, boolean enabled) throws RemoteException;

    void deleteTask(int id) throws RemoteException;

    /**
     * startDownload, startDownloadAsync and enqueueDownload take the same task id, listener id,
     * listener and int mode; only startDownloadAsync takes a second boolean.
     */
    void startDownload(int id, int listenerId, IDownloadListener listener, int mode, boolean flag) throws RemoteException;

    void startDownloadAsync(int id, int listenerId, IDownloadListener listener, int mode, boolean flag, boolean otherFlag) throws RemoteException;

    void enqueueDownload(int id, int listenerId, IDownloadListener listener, int mode, boolean flag) throws RemoteException;

    boolean updateDownloadInfo(DownloadInfo downloadInfo) throws RemoteException;

    void setNotification(int id, Notification notification) throws RemoteException;

    void setLogEnabled(boolean enabled) throws RemoteException;

    boolean isAlive() throws RemoteException;

    List<DownloadInfo> getDownloadInfoListByMime(String mimeType) throws RemoteException;

    List<DownloadInfo> getFinishedDownloadInfo(String key) throws RemoteException;

    boolean isDownloaded(int id) throws RemoteException;

    boolean isAllIdle() throws RemoteException;

    void updateSegments(int id, List<DownloadChunk> list) throws RemoteException;

    void setSegmentEnabled(int id, boolean enabled) throws RemoteException;

    int getTaskIdOf(int id) throws RemoteException;

    void updateChunk(DownloadChunk downloadChunk) throws RemoteException;

    boolean isInfoPersisted(DownloadInfo downloadInfo) throws RemoteException;

    boolean isTaskValid(int id) throws RemoteException;

    void cancelTask(int id) throws RemoteException;

    void setSegmentProgress(int id, int index, long value) throws RemoteException;

    void setSegmentRange(int id, int index, int subIndex, long value) throws RemoteException;

    void setSegmentStatus(int id, int index, int subIndex, int status) throws RemoteException;

    boolean isTaskPending(int id) throws RemoteException;

    void resumeAll() throws RemoteException;

    void addSegments(int id, List<DownloadChunk> list) throws RemoteException;

    void setProgressListener(IDownloadProgressListener listener) throws RemoteException;

    void updateProgress(int id, int value) throws RemoteException;

    ITaskStatusInfo getTaskStatusInfo(int id) throws RemoteException;

    DownloadNotificationListener getTaskConfig(int id) throws RemoteException;

    void updateTaskConfig(int id, DownloadNotificationListener taskStatusInfo) throws RemoteException;

    IDownloadFileUriProvider getFileUriProvider(int id) throws RemoteException;

    void setTaskTotalBytes(int id, long bytes) throws RemoteException;

    /** A task handed over to the service (impls.IndependentDownloadServiceHandler.addTask). */
    void startTask(DownloadTask task) throws RemoteException;

    void removeTaskListener(int id) throws RemoteException;

    /**
     * Abstract: it supplies only the binder plumbing, so a subclass must implement every service
     * method.
     */
    public static abstract class Stub extends Binder implements IRemoteDownloadService {
        /**
         * The interface's fully qualified class name; attachInterface and queryLocalInterface must
         * see the same string or the lookup in asInterface finds nothing.
         */
        private static final String DESCRIPTOR = IRemoteDownloadService.class.getName();

        public Stub() {
            // Registers this object with the Binder under DESCRIPTOR, which is what lets
            // queryLocalInterface hand the same instance back.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so it can be handed out directly as the IBinder.
            return this;
        }

        /** The binder's own IRemoteDownloadService in this process, else null. */
        public static IRemoteDownloadService asInterface(IBinder binder) {
            // A null binder yields null rather than an exception.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the attached object only for a binder in this process;
            // for a binder from another process it returns null.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also turns away an object registered under this descriptor that
            // does not implement the interface, so the result is either the local stub or null.
            return iin instanceof IRemoteDownloadService ? (IRemoteDownloadService) iin : null;
        }
    }
}
