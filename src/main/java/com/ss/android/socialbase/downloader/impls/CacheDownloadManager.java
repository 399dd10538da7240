/*
 * Keeps download records and their chunk lists in an in-memory DownloadInfoCache and writes
 * changes through to a backing store. In multi-process mode the backing store is the
 * DownloadTaskController from DownloadHandlerFactory when one exists; otherwise it is the delegate
 * DownloadBinderProvider. Construction picks the delegate and calls restoreCache, which snapshots
 * the cache, has the delegate's loadAll fill the snapshots, and merges them back. When that load
 * completes, the database is marked initialized and a delayed main-looper message is sent that
 * runs resumeReserveWifiTasks on the CPU executor. Callers that need loaded data can block in
 * awaitDbInitialized until then.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.CompletionListener;
import com.ss.android.socialbase.downloader.cache.LocalDownloadBinderProvider;
import com.ss.android.socialbase.downloader.constants.LoadType;
import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.downloader.RequestHandler;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.schedule.MessageHandler;
import com.ss.android.socialbase.downloader.chunk.Segment;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheDownloadManager implements DownloadStore {
    /**
     * Reacts only to what == 1, the message posted by scheduleReserveCheck. It hands the reserve
     * scan to the CPU executor so it does not run on the main looper's thread, and it prints and
     * swallows any exception from the scan.
     */
    private MessageHandler.MessageCallback messageCallback = new MessageHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DownloadFacade.getCpuExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CacheDownloadManager.this.resumeReserveWifiTasks();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };
    /**
     * Set in the constructor and possibly replaced later by the creation callback with a
     * LocalDownloadBinderProvider. Every backing-store fallback below goes through whichever
     * provider this holds at call time.
     */
    private DownloadBinderProvider delegate;
    /**
     * Written only by markDbInitialized while holding this instance's monitor. It is volatile so
     * the fast path in awaitDbInitialized and the guard in resumeReserveWifiTasks can read it
     * without locking.
     */
    private volatile boolean dbInitialized;
    private MessageHandler mainHandler = null;
    /**
     * Set to true on the first scan that passes the initialization guard and never reset in this
     * class, so resumeReserveWifiTasks does its work at most once per instance.
     */
    private volatile boolean reserveRunning;

    public CacheDownloadManager() {
        // The provider from DownloadFacade is used only when three things hold: a boolean setting
        // is on, IoUtils.isAvailable() is false, and the provider reports ready. In every other
        // case the local provider is used.
        if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{3963, 29, 18, 3, 36, 8, 18, 28, 25, 14, 8, 36, 31, 20, 12, 21, 23, 20, 26, 31, 30, 9, 36, 31, 25})) && !IoUtils.isAvailable() && DownloadFacade.isDownloadProviderReady()) {
            // The provider is whatever createTask returns. If the callback fires, it swaps in a
            // LocalDownloadBinderProvider and logs an error, so later calls use the local
            // provider.
            this.delegate = DownloadFacade.getDownloadProvider().createTask(new DownloadFacade.ServiceProvider.FailureCallback() {
                @Override
                public void onComplete() {
                    CacheDownloadManager.this.delegate = new LocalDownloadBinderProvider();
                    Log.e(decrypt_string.decrypt(new int[]{63788, 104, 73, 74, 77, 89, 64, 88, 104, 67, 91, 66, 64, 67, 77, 72, 111, 77, 79, 68, 73}),
                            decrypt_string.decrypt(new int[]{42649, 235, 252, 251, 240, 247, 253, 185, 252, 235, 235, 246, 235, 181, 236, 234, 252, 185, 251, 248, 250, 242, 236, 233, 185, 234, 232, 245, 221, 246, 238, 247, 245, 246, 248, 253, 218, 248, 250, 241, 252}));
                }
            });
        } else {
            this.delegate = new LocalDownloadBinderProvider();
        }
        this.dbInitialized = false;
        // The handler must exist before restoreCache runs, because the load-completion path calls
        // scheduleReserveCheck, which posts through mainHandler.
        this.mainHandler = new MessageHandler(Looper.getMainLooper(), this.messageCallback);
        restoreCache();
    }

    /**
     * Field initializers run before the constructor body, so the cache already exists when the
     * constructor calls restoreCache even though the field is declared below it.
     */
    private final DownloadInfoCache infoCache = new DownloadInfoCache();

    public DownloadInfoCache getCache() {
        return this.infoCache;
    }

    public DownloadBinderProvider getDelegate() {
        return this.delegate;
    }

    @Override
    public DownloadInfo queryInfo(int id) {
        DownloadInfo info = this.infoCache.getInfo(id);
        syncInfo(info);
        return info;
    }

    /**
     * Works on snapshots, so the cache lock is not held while the delegate loads. Entries with key
     * 0 or a null value are skipped. Each chunk list is copied into a new CopyOnWriteArrayList, so
     * the delegate fills copies rather than the cache's own lists.
     */
    public void restoreCache() {
        DownloadFacade.notifyMonitorListeners(LoadType.START);
        final SparseArray<DownloadInfo> infos = new SparseArray<>();
        final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
        synchronized (this.infoCache) {
            SparseArray<DownloadInfo> infoMap = this.infoCache.getInfoMap();
            for (int i = 0; i < infoMap.size(); i++) {
                int id = infoMap.keyAt(i);
                if (id != 0) {
                    DownloadInfo info = infoMap.get(id);
                    if (info != null) {
                        infos.put(id, info);
                    }
                }
            }
            SparseArray<List<DownloadChunk>> chunkMap = this.infoCache.getChunkMap();
            for (int i = 0; i < chunkMap.size(); i++) {
                int downloadId = chunkMap.keyAt(i);
                if (downloadId != 0) {
                    List<DownloadChunk> src = chunkMap.get(downloadId);
                    if (src != null) {
                        chunks.put(downloadId, new CopyOnWriteArrayList<>(src));
                    }
                }
            }
        }
        // On completion the loaded snapshots are merged back under the cache lock. A loaded entry
        // replaces the cache entry with the same id, and ids present only in the cache are kept.
        // Key 0 is skipped again.
        this.delegate.loadAll(infos, chunks, new CompletionListener() {
            @Override
            public void onComplete() {
                synchronized (CacheDownloadManager.this.infoCache) {
                    SparseArray<DownloadInfo> cacheInfos = CacheDownloadManager.this.infoCache.getInfoMap();
                    if (infos != null) {
                        for (int i = 0; i < infos.size(); i++) {
                            int infoId = infos.keyAt(i);
                            if (infoId != 0) {
                                cacheInfos.put(infoId, infos.get(infoId));
                            }
                        }
                    }
                    SparseArray<List<DownloadChunk>> cacheChunks = CacheDownloadManager.this.infoCache.getChunkMap();
                    if (chunks != null) {
                        for (int i = 0; i < chunks.size(); i++) {
                            int key = chunks.keyAt(i);
                            if (key != 0) {
                                cacheChunks.put(key, (List) chunks.get(key));
                            }
                        }
                    }
                }
                // The flag is set before the delayed check is scheduled, so when that message
                // fires the scan's initialization guard passes. The END notification closes the
                // START one sent at the top of restoreCache.
                CacheDownloadManager.this.markDbInitialized();
                CacheDownloadManager.this.scheduleReserveCheck();
                DownloadFacade.notifyMonitorListeners(LoadType.END);
            }
        });
    }

    /**
     * notifyAll wakes every thread waiting in awaitDbInitialized. Setting the flag under the same
     * monitor means a waiter that rechecked the flag cannot miss this wake-up.
     */
    private void markDbInitialized() {
        synchronized (this) {
            this.dbInitialized = true;
            notifyAll();
        }
    }

    // Waits up to five seconds for the cache to finish loading from the database.
    @Override
    public boolean awaitDbInitialized() {
        // Fast path without locking, for after the load has finished.
        if (this.dbInitialized) {
            return true;
        }
        synchronized (this) {
            // Rechecked under the monitor because the load may have completed between the unlocked
            // read and taking the lock.
            if (!this.dbInitialized) {
                String decrypt = decrypt_string.decrypt(new int[]{25515, 239, 206, 205, 202, 222, 199, 223, 239, 196, 220, 197, 199, 196, 202, 207, 232, 202, 200, 195, 206});
                Logger.warn(decrypt, decrypt_string.decrypt(new int[]{10068, 49, 58, 39, 33, 38, 49, 16, 59, 35, 58, 56, 59, 53, 48, 23, 53, 55, 60, 49, 7, 45, 58, 55, 7, 33, 55, 55, 49, 39, 39, 110, 116, 35, 53, 61, 32, 61, 58, 51, 116, 39, 32, 53, 38, 32, 117, 117, 117, 117}));
                try {
                    // Waits only once, so a timeout or an early wake-up returns the current flag,
                    // which can still be false. An interrupt is printed and not rethrown, and
                    // catching InterruptedException leaves the thread's interrupt status cleared.
                    wait(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String decrypt2 = decrypt_string.decrypt(new int[]{9644, 232, 201, 202, 205, 217, 192, 216, 232, 195, 219, 194, 192, 195, 205, 200, 239, 205, 207, 196, 201});
                Logger.warn(decrypt2, decrypt_string.decrypt(new int[]{36739, 230, 237, 240, 246, 241, 230, 199, 236, 244, 237, 239, 236, 226, 231, 192, 226, 224, 235, 230, 208, 250, 237, 224, 208, 246, 224, 224, 230, 240, 240, 185, 163, 244, 226, 234, 247, 234, 237, 228, 163, 230, 237, 231, 162, 162, 162, 162}));
            }
            return this.dbInitialized;
        }
    }

    @Override
    public boolean isDbInitialized() {
        return this.dbInitialized;
    }

    /**
     * Delay choice: 4000 ms when the setting is on; otherwise 1000 ms on Android 6.0 (API 23) and
     * later, and 5000 ms on older versions. For example, with the setting off on API 28 the
     * message fires after about one second.
     */
    public void scheduleReserveCheck() {
        boolean settingEnabled = DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{37782, 226, 247, 229, 253, 201, 228, 243, 229, 227, 251, 243, 201, 242, 243, 250, 247, 239}));
        long delay = settingEnabled ? 4000L : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1000L : 5000L;
        // Message code 1 is the only code messageCallback acts on.
        Message msg = this.mainHandler.obtainMessage(1);
        this.mainHandler.sendMessageDelayed(msg, delay);
    }

    public void resumeReserveWifiTasks() {
        // A call that comes before loading finishes returns without setting reserveRunning, so a
        // later call can still run the scan.
        if (!this.dbInitialized) {
            return;
        }
        if (this.reserveRunning) {
            String decrypt = decrypt_string.decrypt(new int[]{55603, 119, 86, 85, 82, 70, 95, 71, 119, 92, 68, 93, 95, 92, 82, 87, 112, 82, 80, 91, 86});
            Logger.debug(decrypt, decrypt_string.decrypt(new int[]{64692, 198, 209, 199, 193, 217, 209, 225, 218, 247, 219, 217, 196, 216, 209, 192, 209, 224, 213, 199, 223, 142, 148, 220, 213, 199, 148, 198, 209, 199, 193, 217, 209, 208, 152, 148, 198, 209, 192, 193, 198, 218, 149, 149, 149}));
            return;
        }
        this.reserveRunning = true;
        // reserveRunning is already true here, so returning now also blocks every later scan on
        // this instance.
        if (!IoUtils.isAvailable()) {
            return;
        }
        RequestHandler requestHandler = DownloadFacade.getRequestHandler();
        List<DownloadInfo> resumeList = null;
        List<String> mimeTypes = null;
        // A list to collect resumable tasks is created only when the handler gives a non-empty set
        // of MIME types. Without it the loop still reports to the monitor but queues nothing.
        if (requestHandler != null) {
            mimeTypes = requestHandler.getReserveMimeTypes();
            if (mimeTypes != null && !mimeTypes.isEmpty()) {
                resumeList = new ArrayList<>();
            }
        }
        SparseArray<DownloadInfo> infoList = new SparseArray<>();
        // Copies the non-null records with non-zero ids while holding this instance's monitor, so
        // the loop below works on a stable copy.
        synchronized (this) {
            SparseArray<DownloadInfo> infoMap = this.infoCache.getInfoMap();
            for (int i = 0; i < infoMap.size(); i++) {
                int id = infoMap.keyAt(i);
                if (id != 0) {
                    DownloadInfo downloadInfo = infoMap.get(id);
                    if (downloadInfo != null) {
                        infoList.put(id, downloadInfo);
                    }
                }
            }
        }
        if (infoList.size() == 0) {
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            int key = infoList.keyAt(i);
            if (key != 0) {
                DownloadInfo info = infoList.get(key);
                if (info != null) {
                    int status = info.getRealStatus();
                    int preStatus = info.getStatusAtDbInit();
                    // Every record whose status at database init lies in 1 through 11 inclusive is
                    // reported to the SDK monitor with code -5, whether or not it is resumed.
                    if (preStatus >= 1 && preStatus <= 11) {
                        DownloadMonitor.reportToSdkMonitor(DownloadFacade.getDownloadLogger(), info, null, -5);
                    }
                    if (mimeTypes != null && resumeList != null && info.getMimeType() != null && mimeTypes.contains(info.getMimeType())) {
                        // An integer setting read from this download's own settings, not from the
                        // defaults.
                        int settingValue = DownloadSettings.getSettings(info.getId()).getInt(decrypt_string.decrypt(new int[]{42565, 32, 43, 36, 39, 41, 32, 26, 43, 42, 49, 44, 35, 44, 38, 36, 49, 44, 42, 43, 26, 48, 44}));
                        // A matching download is queued if the setting is at least 2, or its real
                        // status is not -2, or its pause-reserve-on-Wi-Fi flag is set. For
                        // example, setting 0, status -2 and flag false skips it, while setting 2
                        // queues it whatever its status. A queued download has its reserve-Wi-Fi
                        // flag cleared first.
                        if (settingValue >= 2 || status != -2 || info.isPauseReserveOnWifi()) {
                            info.setDownloadFromReserveWifi(false);
                            resumeList.add(info);
                        }
                    }
                }
            }
        }
        if (requestHandler != null && resumeList != null && !resumeList.isEmpty()) {
            // All collected tasks go to the handler in one call, with 1 as the second argument.
            requestHandler.resumeWifiTasks(resumeList, 1);
        }
    }

    @Override
    public DownloadInfo getInfo(int id) {
        // Reads from the cache only and does not write through, unlike queryInfo.
        return this.infoCache.findInfo(id);
    }

    @Override
    public List<DownloadInfo> getInfoListByUrl(String url) {
        return this.infoCache.getInfoListByUrl(url);
    }

    @Override
    public List<DownloadInfo> getInfoListByName(String name) {
        return this.infoCache.getInfoListByName(name);
    }

    @Override
    public List<DownloadInfo> getInfoListByMime(String mimeType) {
        return this.infoCache.getInfoListByMime(mimeType);
    }

    @Override
    public List<DownloadInfo> getInfoListByCategory(String category) {
        return this.infoCache.getInfoListByCategory(category);
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        return this.infoCache.getAllInfos();
    }

    @Override
    public List<DownloadChunk> getChunks(int id) {
        return this.infoCache.getChunks(id);
    }

    @Override
    public void removeChunks(int id) {
        // Routing pattern used by the write methods below: update the cache, then, in
        // multi-process mode, send the change to the controller if one exists, otherwise to the
        // delegate. The early returns make exactly one backing store receive each call.
        this.infoCache.removeChunks(id);
        if (IoUtils.isMultiProcess()) {
            DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
            if (controller != null) {
                controller.removeChunks(id);
                return;
            } else {
                this.delegate.removeChunks(id);
                return;
            }
        }
        this.delegate.removeChunks(id);
    }

    @Override
    public void saveChunk(DownloadChunk chunk) {
        // The cache write is made under the cache lock, the same lock restoreCache uses when it
        // snapshots and merges.
        synchronized (this.infoCache) {
            this.infoCache.saveChunk(chunk);
        }
        if (IoUtils.isMultiProcess()) {
            DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
            if (controller != null) {
                controller.saveChunk(chunk);
                return;
            } else {
                this.delegate.saveChunk(chunk);
                return;
            }
        }
        this.delegate.saveChunk(chunk);
    }

    @Override
    public void persistChunk(DownloadChunk chunk) {
        // Unlike saveChunk, this leaves the cache untouched and only writes the chunk to the
        // backing store.
        if (IoUtils.isMultiProcess()) {
            DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
            if (controller != null) {
                controller.saveChunk(chunk);
                return;
            } else {
                this.delegate.saveChunk(chunk);
                return;
            }
        }
        this.delegate.saveChunk(chunk);
    }

    @Override
    public void setChunkProgress(int downloadId, int chunkIndex, long progress) {
        this.infoCache.setChunkProgress(downloadId, chunkIndex, progress);
        if (IoUtils.isMultiProcess()) {
            DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
            if (controller != null) {
                controller.setChunkProgress(downloadId, chunkIndex, progress);
                return;
            } else {
                this.delegate.setChunkProgress(downloadId, chunkIndex, progress);
                return;
            }
        }
        this.delegate.setChunkProgress(downloadId, chunkIndex, progress);
    }

    @Override
    public void setChunkRange(int downloadId, int chunkIndex, int rangeIndex, long rangeValue) {
        // Chunk range and status changes are not applied to the cache here, only to the backing
        // store.
        if (IoUtils.isMultiProcess()) {
            DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
            if (controller != null) {
                controller.setChunkRange(downloadId, chunkIndex, rangeIndex, rangeValue);
                return;
            } else {
                this.delegate.setChunkRange(downloadId, chunkIndex, rangeIndex, rangeValue);
                return;
            }
        }
        this.delegate.setChunkRange(downloadId, chunkIndex, rangeIndex, rangeValue);
    }

    @Override
    public void setChunkStatus(int downloadId, int chunkIndex, int chunkStatus, int lastRequestStatusCode) {
        if (IoUtils.isMultiProcess()) {
            DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
            if (controller != null) {
                controller.setChunkStatus(downloadId, chunkIndex, chunkStatus, lastRequestStatusCode);
                return;
            } else {
                this.delegate.setChunkStatus(downloadId, chunkIndex, chunkStatus, lastRequestStatusCode);
                return;
            }
        }
        this.delegate.setChunkStatus(downloadId, chunkIndex, chunkStatus, lastRequestStatusCode);
    }

    @Override
    public DownloadInfo getInfoByIndex(int downloadId, int downloadLastIndex) {
        // Looks the record up by download id and last index, then writes a found record through.
        DownloadInfo info = this.infoCache.getInfoByIndex(downloadId, downloadLastIndex);
        syncInfo(info);
        return info;
    }

    @Override
    public boolean saveInfo(DownloadInfo newInfo) {
        // A null record is rejected with false before either store is touched.
        if (newInfo == null) {
            return false;
        }
        // The result reflects only the cache insert. syncInfo returns nothing, so a backing-store
        // write that does nothing is not reported.
        boolean ok = this.infoCache.putInfo(newInfo);
        syncInfo(newInfo);
        return ok;
    }

    @Override
    public boolean deleteInfo(int id) {
        try {
            // A SQLiteException from the backing store is printed and swallowed, so the cache
            // entry is still removed and the result comes from the cache alone.
            if (IoUtils.isMultiProcess()) {
                DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
                if (controller != null) {
                    controller.deleteInfo(id);
                } else {
                    this.delegate.deleteInfo(id);
                }
            } else {
                this.delegate.deleteInfo(id);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return this.infoCache.deleteInfo(id);
    }

    @Override
    public boolean deleteChunks(int id) {
        // The backing store is cleared before the cache, and nothing is caught here, so an
        // exception from the backing store leaves the cache's chunks in place.
        if (IoUtils.isMultiProcess()) {
            DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
            if (controller != null) {
                controller.deleteChunks(id);
            } else {
                this.delegate.deleteChunks(id);
            }
        } else {
            this.delegate.deleteChunks(id);
        }
        return this.infoCache.deleteChunks(id);
    }

    @Override
    public void clearAll() {
        try {
            // The cache is cleared first, and a SQLiteException there does not stop the backing
            // store from being cleared.
            this.infoCache.clearAll();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (IoUtils.isMultiProcess()) {
            DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
            if (controller != null) {
                controller.clearAll();
            } else {
                this.delegate.clearAll();
            }
        } else {
            this.delegate.clearAll();
        }
    }

    @Override
    public DownloadInfo createInfo(int id, long expectedLength, String name, String newFilePath) {
        DownloadInfo info = this.infoCache.createInfo(id, expectedLength, name, newFilePath);
        syncInfo(info);
        return info;
    }

    @Override
    public DownloadInfo setTotalBytes(int downloadId, long totalLength) {
        DownloadInfo info = this.infoCache.setTotalBytes(downloadId, totalLength);
        // Passes false, so in multi-process mode the new total is kept only in the cache. In
        // single-process mode the delegate still saves it.
        syncInfoOptional(info, false);
        return info;
    }

    private void syncInfo(DownloadInfo info) {
        syncInfoOptional(info, true);
    }

    // In multi-process mode the info is only written when async is set.
    private void syncInfoOptional(DownloadInfo info, boolean async) {
        // Null records, for example from a lookup that found nothing, cause no write.
        if (info == null) {
            return;
        }
        if (IoUtils.isMultiProcess()) {
            if (async) {
                // When no controller is available, the record falls back to the delegate's
                // saveInfo.
                DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
                if (controller != null) {
                    controller.syncInfo(info);
                    return;
                } else {
                    this.delegate.saveInfo(info);
                    return;
                }
            }
            return;
        }
        this.delegate.saveInfo(info);
    }

    @Override
    public DownloadInfo updateDownloadedBytes(int downloadId, long downloadedBytes) {
        // The chunks argument is null, so persistChunks writes the record and the cache's current
        // chunk list for this id.
        DownloadInfo info = this.infoCache.updateDownloadedBytes(downloadId, downloadedBytes);
        persistChunks(downloadId, null);
        return info;
    }

    @Override
    public DownloadInfo updateOffset(int downloadId, long offset) {
        DownloadInfo info = this.infoCache.updateOffset(downloadId, offset);
        persistChunks(downloadId, null);
        return info;
    }

    @Override
    public DownloadInfo updateLength(int downloadId, long length) {
        DownloadInfo info = this.infoCache.updateLength(downloadId, length);
        persistChunks(downloadId, null);
        return info;
    }

    @Override
    public DownloadInfo reloadInfo(int id) {
        DownloadInfo info = this.infoCache.reloadInfo(id);
        syncInfo(info);
        return info;
    }

    @Override
    public DownloadInfo refreshInfo(int id) {
        DownloadInfo info = this.infoCache.refreshInfo(id);
        syncInfo(info);
        return info;
    }

    @Override
    public DownloadInfo removeInfo(int id) {
        DownloadInfo info = this.infoCache.removeInfo(id);
        syncInfo(info);
        return info;
    }

    /**
     * Stores into the cache only, with no backing-store write. A null record is ignored.
     */
    @Override
    public void cacheInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        this.infoCache.putInfo(info);
    }

    @Override
    public void saveChunks(int id, List<DownloadChunk> chunks) {
        // Null or empty lists are ignored. Backing persistence happens only when chunk persistence
        // is enabled, and it always goes to the delegate, with no multi-process routing.
        if (chunks == null || chunks.size() == 0) {
            return;
        }
        this.infoCache.saveChunks(id, chunks);
        if (IoUtils.isChunkPersistEnabled()) {
            this.delegate.persistChunks(id, chunks);
        }
    }

    @Override
    public void persistChunks(int downloadId, List<DownloadChunk> chunks) {
        try {
            // The record is saved first through saveInfo, which returns false without writing when
            // the id is not cached.
            saveInfo(this.infoCache.findInfo(downloadId));
            List<DownloadChunk> list = chunks;
            // A null argument means the chunk list currently in the cache for this id is persisted
            // instead.
            if (list == null) {
                list = this.infoCache.getChunks(downloadId);
            }
            List<DownloadChunk> savedChunks = list;
            if (IoUtils.isMultiProcess()) {
                DownloadTaskController controller = DownloadHandlerFactory.getHandler(true);
                if (controller != null) {
                    controller.persistChunks(downloadId, savedChunks);
                } else {
                    this.delegate.persistChunks(downloadId, savedChunks);
                }
            } else {
                this.delegate.persistChunks(downloadId, savedChunks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Segment> getSegments(int downloadId) {
        // Falls back to the delegate when the cache holds no segments, but this result is not
        // stored in the cache. getSegmentMap below does store its fallback.
        List<Segment> segments = this.infoCache.getSegments(downloadId);
        if (segments == null || segments.size() == 0) {
            return this.delegate.getSegments(downloadId);
        }
        return segments;
    }

    @Override
    public Map<Long, Segment> getSegmentMap(int downloadId) {
        Map<Long, Segment> segments = this.infoCache.getSegmentMap(downloadId);
        if (segments == null || segments.isEmpty()) {
            segments = this.delegate.getSegmentMap(downloadId);
            // The delegate's map is cached even if it is null or empty, so later calls reach the
            // delegate again.
            this.infoCache.cacheSegmentMap(downloadId, segments);
        }
        return segments;
    }

    @Override
    public boolean cacheSegmentMap(int downloadId, Map<Long, Segment> segmentMap) {
        this.infoCache.cacheSegmentMap(downloadId, segmentMap);
        this.delegate.cacheSegmentMap(downloadId, segmentMap);
        // Returns false in every case, whatever the two stores did.
        return false;
    }

    @Override
    public void removeSegments(int downloadId) {
        // Segments are removed from the cache and from the delegate, with no multi-process
        // routing.
        this.infoCache.removeSegments(downloadId);
        this.delegate.removeSegments(downloadId);
    }
}
