/*
 * Lists the operations the download cache service offers: record lookups by id, key, URL, name,
 * tag, status, group and type; chunk lists (named segments here) read, added, removed and updated;
 * saves, deletes and clearing. It also gives a Stub base the service extends. Every call is
 * declared to throw RemoteException in binder style. Stub.asInterface only hands back the object
 * attached in this process, so callers invoke the service object directly.
 */
package com.ss.android.socialbase.downloader.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The download cache service's binder interface, as CacheServiceConnection calls it. Local only:
 * the service's binder is handed over as it is inside this process.
 */
public interface RemoteCacheService extends IInterface {
    void submitQuery(CacheQuery query) throws RemoteException;

    void flush() throws RemoteException;

    DownloadInfo getInfo(int downId) throws RemoteException;

    List<DownloadInfo> getInfosByKey(String k) throws RemoteException;

    List<DownloadInfo> getInfosByUrl(String u) throws RemoteException;

    List<DownloadInfo> getInfosByName(String n) throws RemoteException;

    List<DownloadInfo> getInfosByTag(String t) throws RemoteException;

    List<DownloadInfo> getAllInfos() throws RemoteException;

    List<DownloadChunk> getSegments(int downId) throws RemoteException;

    void removeInfo(int downId) throws RemoteException;

    void addSegment(DownloadChunk chunk) throws RemoteException;

    void removeSegment(DownloadChunk chunk) throws RemoteException;

    void updateProgress(int downId, int chunkIndex, long currentBytes) throws RemoteException;

    void updateSegmentBytes(int downId, int chunkIndex, int segIndex, long currentBytes) throws RemoteException;

    void updateSegmentStatus(int downId, int chunkIndex, int segIndex, int status) throws RemoteException;

    DownloadInfo getInfoByPair(int downId, int chunkIndex) throws RemoteException;

    boolean saveInfo(DownloadInfo info) throws RemoteException;

    boolean isCompleted(int downId) throws RemoteException;

    boolean hasInfo(int downId) throws RemoteException;

    void clearAll() throws RemoteException;

    DownloadInfo getInfoById(int downId) throws RemoteException;

    DownloadInfo findInfo(int downId, long startOffset, String eTag, String downUrl) throws RemoteException;

    DownloadInfo findInfoByIdAndTime(int downId, long startOffset) throws RemoteException;

    DownloadInfo findInfoByRange(int downId, long startOffset) throws RemoteException;

    DownloadInfo getInfoByStatus(int status) throws RemoteException;

    DownloadInfo findInfoByOffset(int downId, long offset) throws RemoteException;

    DownloadInfo findInfoByStamp(int stampId, long startOff) throws RemoteException;

    DownloadInfo getInfoByGroup(int group) throws RemoteException;

    DownloadInfo getInfoByType(int type) throws RemoteException;

    boolean isAvailable() throws RemoteException;

    boolean hasPendingTasks() throws RemoteException;

    void updateInfo(DownloadInfo info) throws RemoteException;

    void saveSegments(int downId, List<DownloadChunk> chunks) throws RemoteException;

    void replaceSegments(int downId, List<DownloadChunk> chunks) throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteCacheService {
        /**
         * The interface's class name serves as the binder descriptor; asInterface looks the object
         * up under this same string.
         */
        private static final String DESCRIPTOR = RemoteCacheService.class.getName();

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on this binder returns
            // it; without this, asInterface would give null even inside the process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The service is its own binder, so the same object is handed out as an IBinder and
            // called as the interface.
            return this;
        }

        /** The binder's own RemoteCacheService in this process, else null. */
        public static RemoteCacheService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from another process has no local interface and gives null here, and the
            // instanceof check turns a different interface under the same descriptor into null
            // rather than a cast failure.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            return iin instanceof RemoteCacheService ? (RemoteCacheService) iin : null;
        }
    }
}
