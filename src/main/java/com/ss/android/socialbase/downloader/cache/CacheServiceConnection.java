/*
 * Bridges DownloadCache calls to a cache service: the constructor starts and binds
 * SqlDownloadCacheService, onServiceConnected stores the RemoteCacheService proxy, and most
 * methods forward to it, falling back to null, false or no action while it is absent or a call
 * throws RemoteException. A CacheQuery submitted before binding waits in pendingInfo until a
 * CPU-executor task hands it over and releases readyLatch, which restoreCache waits on for up to
 * five seconds. When the binder dies, a limited rebind is scheduled on devices below API 26;
 * otherwise, after two seconds, the FailureCallback hears of the failure if the connection is
 * still down.
 */
package com.ss.android.socialbase.downloader.cache;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.chunk.Segment;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade.ServiceProvider.FailureCallback;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class CacheServiceConnection implements ServiceConnection, DownloadCache  {
    /**
     * Main-looper handler for the delayed failure report and the delayed rebind, so both run on
     * the main thread and onServiceConnected can cancel a pending failure report with
     * removeCallbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RemoteCacheService service;
    /**
     * Holds at most one query while no proxy is set; a later submitQuery while unbound replaces
     * it, and a null submission clears it.
     */
    private CacheQuery pendingInfo = null;
    private FailureCallback listener;
    /**
     * Posted 2000 ms after a binder death that gets no rebind; onServiceConnected removes it, and
     * the connected check covers a reconnect that races the post, so the listener is told only
     * when the service is still gone.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (!connected && listener != null) listener.onComplete();
        }
    };
    /**
     * Static, so connection state and the rebind budget below are shared by every instance in the
     * process rather than kept per connection.
     */
    private static boolean connected;
    /**
     * Counts rebinds scheduled by tryRebind and is only incremented in this class; with the check
     * retryCount > 5, rebinds are allowed while it is 0 through 5, six in all per process.
     */
    private static int retryCount;
    /**
     * Wall-clock time of the last scheduled rebind; it starts at 0, so the first rebind always
     * passes the 15-second spacing check.
     */
    private static long lastRetryTime;
    /**
     * Future of the task that forwards pendingInfo, replaced on each connection; restoreCache
     * cancels it with interruption when its wait times out.
     */
    private Future<?> linkTask;
    /**
     * Count of one, released at the end of the first handover attempt whether it succeeded or not;
     * later connections count it down again with no effect, so restoreCache only waits on the
     * first connection.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Binds with the application context and this object as the ServiceConnection, so the
     * callbacks arrive asynchronously after construction; until then service is null and
     * forwarding methods return their defaults.
     */
    public CacheServiceConnection() {
        SqlDownloadCacheService.startAndBind(Downloader.getAppContext(), this);
    }

    /**
     * Listener used for every failure report here: a failed handover of the pending query, and a
     * binder death not followed by a rebind. When null, failures are only logged or ignored.
     */
    public void setListener(FailureCallback listenerCallback) {
        this.listener = listenerCallback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // Marks the link live first and cancels any failure report still pending from an earlier
        // binder death.
        connected = true;
        mainHandler.removeCallbacks(reconnectTask);
        try {
            // If the conversion throws, the trace is printed and service keeps its previous value,
            // null on the first connection; the link task then skips the handover but still
            // releases readyLatch.
            service = RemoteCacheService.Stub.asInterface(iBinder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The handover is a binder call, so it runs on the executor rather than the main thread
        // where this callback arrives; the Future is kept so restoreCache can cancel it.
        linkTask = Downloader.getCpuExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Takes the same lock as submitQuery, so a query parked while unbound cannot be
                // replaced or cleared halfway through being handed over.
                synchronized (CacheServiceConnection.this) {
                    try {
                        // Hand over a query that was registered before the service was bound
                        if (pendingInfo != null && service != null) {
                            service.submitQuery(pendingInfo);
                        }
                    } catch (Throwable ex) {
                        String TAG = decrypt_string.decrypt(new int[]{31252, 71, 101, 120, 80, 123, 99, 122, 120, 123, 117, 112, 87, 117, 119, 124, 113, 85, 125, 112, 120, 67, 102, 117});
                        String msg = decrypt_string.decrypt(new int[]{44400, 31, 30, 35, 21, 2, 6, 25, 19, 21, 51, 31, 30, 30, 21, 19, 4, 21, 20, 80, 22, 17, 25, 28});
                        // A failed handover is logged and reported to the listener as a failure;
                        // the pending query is not retried.
                        Logger.errorWithThrowable(TAG, msg, ex);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    } finally {
                        // Released in finally so a waiting restoreCache wakes even when the
                        // handover threw.
                        readyLatch.countDown();
                        try {
                            // Death notification is set up only after the handover; if linkToDeath
                            // throws, for example because the binder already died, the exception
                            // is ignored and this binder gets no death handling.
                            iBinder.linkToDeath(new IBinder.DeathRecipient() {
                                @Override
                                public void binderDied() {
                                    connected = false;
                                    // Runs on a binder thread; when tryRebind declines, the
                                    // failure report is delayed 2000 ms, and only if a listener is
                                    // set at that moment.
                                    if (!tryRebind()) {
                                        if (listener != null) {
                                            mainHandler.postDelayed(reconnectTask, 2000);
                                        }
                                    }
                                }
                            }, 0);
                        } catch (Throwable throwable) {//Do nothing
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the proxy so forwarding methods fall back to their defaults; no rebind or failure
        // report starts here.
        service = null;
        connected = false;
    }

    // Rebinds the cache service on devices before API 26, limited in count and frequency
    private boolean tryRebind() {
        // From API 26 on the rebind is refused, so binderDied falls back to the delayed failure
        // report.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        }
        // A connection that came back before the death callback ran needs no rebind.
        if (connected) return false;
        String TAG = decrypt_string.decrypt(new int[]{46308, 183, 149, 136, 160, 139, 147, 138, 136, 139, 133, 128, 167, 133, 135, 140, 129, 165, 141, 128, 136, 179, 150, 133});
        // Count limit: refuses and warns once six rebinds have been scheduled.
        if (retryCount > 5) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{64021, 119, 124, 123, 113, 88, 116, 124, 123, 69, 103, 122, 118, 112, 102, 102, 47, 53, 119, 124, 123, 113, 53, 97, 122, 122, 53, 120, 116, 123, 108, 53, 97, 124, 120, 112, 102, 52, 52, 52, 53}));
            return false;
        }
        long now = System.currentTimeMillis();
        // Frequency limit: a rebind at t = 100,000 ms followed by a death at t = 110,000 ms gives
        // 10,000 < 15,000 and is refused with a warning.
        if (now - lastRetryTime < 15000) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{7431, 101, 110, 105, 99, 74, 102, 110, 105, 87, 117, 104, 100, 98, 116, 116, 61, 39, 115, 110, 106, 98, 39, 115, 104, 104, 39, 116, 111, 104, 117, 115, 39, 116, 110, 105, 100, 98, 39, 107, 102, 116, 115, 39, 101, 110, 105, 99, 38, 38, 38, 39}));
            return false;
        }
        // Budget and timestamp are charged when the rebind is scheduled, not when it succeeds.
        retryCount++;
        lastRetryTime = now;
        // The bind runs 1000 ms later on the main thread; returning true only means it was
        // scheduled, and binderDied then skips the failure report.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SqlDownloadCacheService.startAndBind(Downloader.getAppContext(), CacheServiceConnection.this);
            }
        }, 1000);
        return true;
    }

    /**
     * Fills the caller's infos and chunks off the calling thread: the query listener copies the
     * service's result maps into the two SparseArrays, calls completion, then clears the query.
     * Meanwhile this task waits up to 5000 ms for the first handover; on timeout it withdraws the
     * query, cancels the link task, flushes and calls completion itself, so completion can come
     * from either path.
     */
    @Override
    public void restoreCache(final SparseArray<DownloadInfo> infos, final SparseArray<List<DownloadChunk>> chunks, final CompletionListener completion) {
        Downloader.getCpuExecutor().submit(new Runnable() {
            public void run() {
                submitQuery(new CacheQuery.Listener() {
                    public void onResult(Map infoMap, Map chunkMap) {
                        IoUtils.copyToSparseArray(infos, infoMap);
                        IoUtils.copyToSparseArray(chunks, chunkMap);
                        completion.onComplete();
                        // Passes null through submitQuery once the result is consumed, which
                        // clears pendingInfo when unbound and hands null to the service when
                        // bound.
                        submitQuery((CacheQuery) null);
                    }
                });
                boolean awaitTimedOut = false;
                try {
                    // await returns false on timeout; an interrupt or other throwable leaves
                    // awaitTimedOut false, so the code proceeds as if the handover had finished.
                    awaitTimedOut = !readyLatch.await(5000, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Withdrawing the unanswered query means a connection made later finds nothing
                // parked to hand over.
                if (awaitTimedOut) submitQuery((CacheQuery) null);
                if (awaitTimedOut && linkTask != null) linkTask.cancel(true);
                // Flush is sent in both outcomes and is skipped only when no proxy is set.
                flushService();
                // On timeout the caller is completed here with whatever the arrays hold, possibly
                // nothing.
                if (awaitTimedOut && completion != null) completion.onComplete();
            }
        });
    }

    /**
     * Delivers a query now when bound, otherwise parks it in pendingInfo, replacing any parked
     * one. A RemoteException is printed and that query is lost; pendingInfo is left as it was when
     * the remote call is made.
     */
    public void submitQuery(CacheQuery pendingQuery) {
        synchronized (this) {
            RemoteCacheService remote = this.service;
            if (remote != null) {
                try {
                    remote.submitQuery(pendingQuery);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                this.pendingInfo = pendingQuery;
            }
            return;
        }
    }

    /**
     * Asks the service to flush; does nothing when unbound and only prints a RemoteException.
     */
    public void flushService() {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.flush();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the field once into a local so a concurrent onServiceDisconnected cannot null it
     * between check and call; unbound or RemoteException gives null. The methods below use the
     * same pattern with null, false or no action as the fallback.
     */
    @Override
    public DownloadInfo getInfo(int downId) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfo(downId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getInfosByKey(String k) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfosByKey(k);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(String u) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfosByUrl(u);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getInfosByName(String n) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfosByName(n);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getInfosByTag(String t) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfosByTag(t);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getAllInfos();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadChunk> getSegments(int downId) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getSegments(downId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void removeInfo(int downId) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.removeInfo(downId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSegment(DownloadChunk chunk) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.addSegment(chunk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeSegment(DownloadChunk chunk) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.removeSegment(chunk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateProgress(int downId, int chunkIndex, long currentBytes) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.updateProgress(downId, chunkIndex, currentBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSegmentBytes(int downId, int chunkIndex, int segIndex, long currentBytes) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.updateSegmentBytes(downId, chunkIndex, segIndex, currentBytes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSegmentStatus(int downId, int chunkIndex, int segIndex, int status) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.updateSegmentStatus(downId, chunkIndex, segIndex, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadInfo getInfoByPair(int downId, int chunkIndex) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfoByPair(downId, chunkIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * false covers three cases: unbound, RemoteException, or the service itself returning false.
     */
    @Override
    public boolean saveInfo(DownloadInfo info) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.saveInfo(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isCompleted(int downId) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.isCompleted(downId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean hasInfo(int downId) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.hasInfo(downId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clearAll() {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.clearAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadInfo getInfoById(int downId) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfoById(downId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findInfo(int downId, long startOffset, String eTag, String downUrl) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.findInfo(downId, startOffset, eTag, downUrl);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates to getCachedList, which returns null in this class.
     */
    @Override
    public List queryInfoList(int id) {
        return getCachedList(id);
    }

    @Override
    public DownloadInfo findInfoByIdAndTime(int downId, long startOffset) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.findInfoByIdAndTime(downId, startOffset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findInfoByRange(int downId, long startOffset) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.findInfoByRange(downId, startOffset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo getInfoByStatus(int status) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfoByStatus(status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findInfoByOffset(int downId, long offset) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.findInfoByOffset(downId, offset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findInfoByStamp(int stampId, long startOff) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.findInfoByStamp(stampId, startOff);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo getInfoByGroup(int group) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfoByGroup(group);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo getInfoByType(int type) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.getInfoByType(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when unbound, so callers cannot tell an unbound cache from one that reports
     * itself unavailable.
     */
    @Override
    public boolean isAvailable() {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.isAvailable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean hasPendingTasks() {
        try {
            RemoteCacheService remote = service;
            if (remote != null) return remote.hasPendingTasks();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void updateInfo(DownloadInfo info) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.updateInfo(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveSegments(int downId, List<DownloadChunk> chunks) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.saveSegments(downId, chunks);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void replaceSegments(int downId, List<DownloadChunk> chunks) {
        try {
            RemoteCacheService remote = service;
            if (remote != null) remote.replaceSegments(downId, chunks);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not forwarded to the service; the call has no effect here.
     */
    @Override
    public void discardInfo(int id) {
    }

    /**
     * Always null; segment maps are not fetched from the service.
     */
    @Override
    public Map<Long, Segment> getInfoMap(int id) {
        return null;
    }

    /**
     * Always null here, and queryInfoList passes that on.
     */
    public ArrayList<Segment> getCachedList(int id) {
        return null;
    }

    /**
     * Always reports false without touching segmentMap.
     */
    @Override
    public boolean loadInfoMap(int id, Map<Long, Segment> segmentMap) {
        return false;
    }
}
