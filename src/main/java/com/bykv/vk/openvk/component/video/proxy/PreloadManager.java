/*
 * Preloads the start of remote videos into the file cache in the background and pauses or drops
 * that work while a playback scope is active. A preload request is checked (cache and loader set,
 * URLs present, not already cached, not being served, not already queued), then becomes a
 * CacheDownloadTask stored in taskMap by type and file key and run on a small LIFO thread pool.
 * When a task finishes, removeListener takes it out of taskMap again. setScope cancels running
 * tasks when a scope starts and, once the scope is cleared, resubmits any requests parked in
 * pendingRequests. The loader and the tracker for the requested type must be set first, or
 * preloads return without doing anything.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.api.digest.DigestUtils;
import com.bykv.vk.openvk.component.video.cache.CacheEntryStore;
import com.bykv.vk.openvk.component.video.cache.proxy.base.CacheTypes;
import com.bykv.vk.openvk.component.video.cache.file.FileCache;
import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.bytedance.sdk.component.thread.NamedTask;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PreloadManager {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile PreloadManager instance;
    private volatile CacheEntryStore loader;
    private volatile com.bykv.vk.openvk.component.video.cache.file.LruFileCache fileTracker;
    private volatile com.bykv.vk.openvk.component.video.cache.file.DirectFileCache preloadTracker;
    private volatile CachePathResolver primaryCache;
    private volatile CachePathResolver secondaryCache;
    private volatile String scope;
    /**
     * Default byte target per preload, 160 KiB (163840 bytes), used when a caller passes zero or a
     * negative size.
     */
    private volatile int maxPreloadSize = 1024 * 160;
    private volatile boolean scopeIsPrimary;
    /**
     * Keyed by cache type; each value maps a file key to its live task. Always lock on this object
     * before reading or changing it.
     */
    private final SparseArray<Map<String, CacheDownloadTask>> taskMap;
    /**
     * Requests parked while a scope is active under retry mode 3. Guarded by its own lock;
     * preloadWithParams takes this lock while it already holds the taskMap lock.
     */
    private final HashSet<PreloadRequest> pendingRequests;
    private final ExecutorService executor;
    private final TaskQueue<Runnable> taskQueue;
    /**
     * Runs when a task finishes and removes the task's entry from its type's map, so a later
     * preload of the same key is no longer seen as a duplicate.
     */
    private final CacheDownloadTask.TaskListener removeListener = new CacheDownloadTask.TaskListener() {
        @Override
        public void onFinish(CacheDownloadTask task) {
            int type = task.getSourceType();
            synchronized (taskMap) {
                final Map<String, CacheDownloadTask> tasks = taskMap
                        .get(type);
                if (tasks != null) {
                    tasks.remove(task.playbackKey);
                }
            }
            if (VideoConfig.debugEnabled) {
                Log.d(decrypt_string.decrypt(new int[]{45597, 73, 92, 90, 66, 77, 79, 82, 69, 68, 66, 77, 111, 120, 113, 114, 124, 121, 120, 111}), decrypt_string.decrypt(new int[]{36199, 6, 1, 19, 2, 21, 34, 31, 2, 4, 18, 19, 2, 75, 71, 12, 2, 30, 93, 71}) + task.playbackKey);
            }
        }
    };

    private PreloadManager() {
        // Both type slots are filled here because preloadWithParams uses the map for a type
        // without a null check.
        taskMap = new SparseArray<>(2);
        pendingRequests = new HashSet<>();
        taskQueue = new TaskQueue<>();
        // The queue must get its executor before any task is submitted, because TaskQueue.offer
        // reads the executor's pool counts.
        executor = createExecutor(taskQueue);
        taskQueue.setExecutor((ThreadPoolExecutor) executor);
        taskMap.put(0, new HashMap<String, CacheDownloadTask>());
        taskMap.put(1, new HashMap<String, CacheDownloadTask>());
    }

    void setFileTracker(com.bykv.vk.openvk.component.video.cache.file.LruFileCache tracker) {
        fileTracker = tracker;
    }


    void setLoader(CacheEntryStore loader) {
        this.loader = loader;
    }

    public void setMaxPreloadSize(int maxPreloadSize) {
        // Zero or negative values leave the current limit unchanged, but the debug log still shows
        // the value passed in.
        if (maxPreloadSize > 0) {
            this.maxPreloadSize = maxPreloadSize;
        }
        if (VideoConfig.debugEnabled) {
            final String msg = decrypt_string.decrypt(new int[]{61290, 39, 11, 18, 58, 24, 15, 6, 5, 11, 14, 57, 3, 16, 15, 80, 74}) + maxPreloadSize;
            Log.i(decrypt_string.decrypt(new int[]{41213, 169, 188, 186, 162, 173, 175, 178, 165, 164, 162, 173, 143, 152, 145, 146, 156, 153, 152, 143}), msg);
        }
    }

    public synchronized void onProgress(long max, long preloadProgress, long playProgress) {
        
    }

    CachePathResolver getPrimaryCache() {
        return primaryCache;
    }

    CachePathResolver getSecondaryCache() {
        return secondaryCache;
    }

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * A null scope ends the active scope and resubmits parked requests. A non-null scope cancels
     * work according to VideoConfig.retryCount: 3 cancels all tasks and parks their requests, 2
     * cancels all tasks, 1 cancels only the task whose key equals the scope, and any other value
     * does nothing.
     */
    void setScope(boolean isPrimary, String scope) {
        this.scope = scope;
        this.scopeIsPrimary = isPrimary;
        if (VideoConfig.debugEnabled) {
            final String msg = decrypt_string.decrypt(new int[]{10368, 243, 229, 244, 195, 245, 242, 242, 229, 238, 244, 208, 236, 225, 249, 203, 229, 249, 172, 160}) + scope;
            Log.i(decrypt_string.decrypt(new int[]{13754, 238, 251, 253, 229, 234, 232, 245, 226, 227, 229, 234, 200, 223, 214, 213, 219, 222, 223, 200}), msg);
        }
        if (scope == null) {
            final HashSet<PreloadRequest> requests;
            synchronized (pendingRequests) {
                if (pendingRequests.isEmpty()) {
                    requests = null;
                } else {
                    // The set is copied and cleared under the lock, and the requests are
                    // resubmitted after the lock is released. This keeps the pendingRequests lock
                    // from being held while preloadWithParams takes the taskMap lock.
                    requests = new HashSet<>(pendingRequests);
                    pendingRequests.clear();
                }
            }
            //重新请求暂停的任务
            if (requests != null) {
                for (PreloadRequest request : requests) {
                    // this.scope is already null at this point, so these resubmissions pass the
                    // scope checks in preloadWithParams.
                    preloadWithParams(request.isPrimary, request.keyEncoded, request.sizeBytes, request.url, request.extras, request.urls);
                    if (VideoConfig.debugEnabled) {
                        final String msg = decrypt_string.decrypt(new int[]{62215, 116, 98, 115, 68, 114, 117, 117, 98, 105, 115, 87, 107, 102, 126, 76, 98, 126, 43, 39, 117, 98, 116, 114, 106, 98, 39, 119, 117, 98, 107, 104, 102, 99, 61, 39}) + request.url;
                        Log.i(decrypt_string.decrypt(new int[]{97, 53, 32, 38, 62, 49, 51, 46, 57, 56, 62, 49, 19, 4, 13, 14, 0, 5, 4, 19}), msg);
                    }
                }
            }
        } else {
            final int retryCount = VideoConfig.retryCount;
            if (retryCount == 3 || retryCount == 2) {
                HashSet<CacheDownloadTask> cancels = null;
                synchronized (taskMap) {
                    final SparseArray<Map<String, CacheDownloadTask>> taskSet = taskMap;
                    for (int i = 0, size = taskSet.size(); i < size; i++) {
                        // This local variable hides the taskMap field and holds one type's inner
                        // map.
                        final Map<String, CacheDownloadTask> taskMap = taskSet.get(taskSet.keyAt(i));
                        if (taskMap != null) {
                            final Collection<CacheDownloadTask> tasks = taskMap.values();
                            if (tasks != null && !tasks.isEmpty()) {
                                if (cancels == null) {
                                    cancels = new HashSet<>();
                                }
                                cancels.addAll(tasks);
                            }
                            // Every type map is emptied, even when it holds no tasks.
                            taskMap.clear();
                        }
                    }
                }
                if (cancels != null && !cancels.isEmpty()) {
                    for (CacheDownloadTask task : cancels) {
                        task.markPrepared();
                        if (VideoConfig.debugEnabled) {
                            final String msg = decrypt_string.decrypt(new int[]{29805, 30, 8, 25, 46, 24, 31, 31, 8, 3, 25, 61, 1, 12, 20, 38, 8, 20, 65, 77, 14, 12, 3, 14, 8, 1, 77, 29, 31, 8, 1, 2, 12, 9, 87, 77}) + task.dataUrl;
                            Log.i(decrypt_string.decrypt(new int[]{43126, 34, 55, 49, 41, 38, 36, 57, 46, 47, 41, 38, 4, 19, 26, 25, 23, 18, 19, 4}), msg);
                        }
                    }
                    // Only mode 3 keeps the cancelled work for later: each task's tag is the
                    // PreloadRequest it was built from, and that request goes back into
                    // pendingRequests.
                    if (retryCount == 3) {
                        synchronized (pendingRequests) {
                            for (CacheDownloadTask task : cancels) {
                                final PreloadRequest r = (PreloadRequest) task.tag;
                                if (r != null) {
                                    pendingRequests.add(r);
                                }
                            }
                        }
                    }
                }
            } else if (retryCount == 1) {
                final CacheDownloadTask cancel;
                synchronized (taskMap) {
                    // In mode 1 the scope string is used as a file key, so only the task with
                    // exactly that key and the same type is removed.
                    final Map<String, CacheDownloadTask> taskMap = this.taskMap.get(CacheTypes.typeOf(isPrimary));
                    cancel = taskMap == null ? null : taskMap.remove(scope);
                }
                if (cancel != null) {
                    cancel.markPrepared();
                }
            }
        }
    }

    public void preload(boolean isPrimary, boolean keyEncoded, int sizeBytes, String url, String... urls) {
        preloadWithParams(isPrimary, keyEncoded, sizeBytes, url, null, urls);
    }

    /**
     * Returns early when the cache or loader is missing, when the url or the urls array is empty,
     * when the file already holds sizeBytes, when the proxy already has a connection for the key,
     * or when a task for the key exists. Otherwise it may park or drop the request because of the
     * scope, or build, register and run a new task.
     */
    public void preloadWithParams(boolean isPrimary, boolean keyEncoded, int sizeBytes, String url, Map<String, String> headers, String... urls) {
        if (VideoConfig.debugEnabled) {
            final String msg = decrypt_string.decrypt(new int[]{43164, 236, 238, 249, 240, 243, 253, 248, 188, 239, 232, 253, 238, 232, 188, 87965, 87965, 87965, 87965});
            Log.d(decrypt_string.decrypt(new int[]{59632, 164, 177, 183, 175, 160, 162, 191, 168, 169, 175, 160, 130, 149, 156, 159, 145, 148, 149, 130}), msg);
        }
        // Primary requests use preloadTracker and the others use fileTracker; if the chosen one is
        // unset, the method returns early.
        final FileCache cache = isPrimary ? preloadTracker : fileTracker;
        final CacheEntryStore config = this.loader;
        if (cache == null || config == null) {
            if (VideoConfig.debugEnabled) {
                final String msg = decrypt_string.decrypt(new int[]{52006, 69, 71, 69, 78, 67, 6, 73, 84, 6, 80, 79, 66, 67, 73, 118, 84, 73, 94, 95, 98, 100, 6, 72, 83, 74, 74, 6, 79, 72, 6, 118, 84, 67, 74, 73, 71, 66, 67, 84, 7, 7, 7});
                Log.e(decrypt_string.decrypt(new int[]{35239, 243, 230, 224, 248, 247, 245, 232, 255, 254, 248, 247, 213, 194, 203, 200, 198, 195, 194, 213}), msg);
            }
            return;
        }
        if (TextUtils.isEmpty(url) || urls == null || urls.length <= 0) {
            return;
        }
        // With keyEncoded true the url is used directly as the file key; otherwise the key is its
        // MD5 digest.
        final String fileName = keyEncoded ? url : DigestUtils.md5(url);
        if (sizeBytes <= 0) {
            sizeBytes = maxPreloadSize;
        }
        final File file = cache.getFile(fileName);
        // The task is skipped when the cached file already holds the target size. For example,
        // with a 163840-byte target and a 200000-byte file, nothing is scheduled.
        if (file != null && file.length() >= sizeBytes) {
            if (VideoConfig.debugEnabled) {
                final String msg = decrypt_string.decrypt(new int[]{25519, 193, 192, 143, 193, 202, 202, 203, 143, 223, 221, 202, 195, 192, 206, 203, 131, 143, 201, 198, 195, 202, 143, 220, 198, 213, 202, 149, 143}) + file.length() + decrypt_string.decrypt(new int[]{32352, 76, 64, 14, 5, 5, 4, 64, 16, 18, 5, 12, 15, 1, 4, 64, 19, 9, 26, 5, 90, 64}) + sizeBytes;
                Log.i(decrypt_string.decrypt(new int[]{64340, 0, 21, 19, 11, 4, 6, 27, 12, 13, 11, 4, 38, 49, 56, 59, 53, 48, 49, 38}), msg);
            }
            return;
        }
        // The task is skipped when the proxy already has a connection for this key, because that
        // key is already being fetched for playback.
        if (ProxyServer.getInstance().hasConnection(CacheTypes.typeOf(isPrimary), fileName)) {
            if (VideoConfig.debugEnabled) {
                final String msg = decrypt_string.decrypt(new int[]{57417, 33, 40, 58, 105, 59, 60, 39, 39, 32, 39, 46, 105, 57, 59, 38, 49, 48, 105, 61, 40, 58, 34, 101, 105, 58, 34, 32, 57, 105, 57, 59, 44, 37, 38, 40, 45, 105, 47, 38, 59, 105, 34, 44, 48, 115, 105}) + url;
                Log.w(decrypt_string.decrypt(new int[]{850, 6, 19, 21, 13, 2, 0, 29, 10, 11, 13, 2, 32, 55, 62, 61, 51, 54, 55, 32}), msg);
            }
            return;
        }
        final CacheDownloadTask task;
        synchronized (taskMap) {
            final Map<String, CacheDownloadTask> tasks = taskMap.get(isPrimary ? 1 : 0);
            // Deduplicates by file key within one type; a second call for the same url returns
            // here while the first task is still registered.
            if (tasks.containsKey(fileName)) {
                return;
            }
            final PreloadRequest request = new PreloadRequest(isPrimary, keyEncoded, sizeBytes, url, headers, urls);
            final String scope = this.scope;
            // Reads the scope once into a local variable so every check below sees the same value
            // even if setScope runs at the same time.
            if (scope != null) {
                final int retryCount = VideoConfig.retryCount;
                // Mode 3 parks the request so it is replayed when the scope is cleared; mode 2
                // drops it.
                if (retryCount == 3) {
                    synchronized (pendingRequests) {
                        pendingRequests.add(request);
                    }
                    if (VideoConfig.debugEnabled) {
                        final String msg = decrypt_string.decrypt(new int[]{48795, 248, 250, 245, 248, 254, 247, 187, 235, 233, 254, 247, 244, 250, 255, 161, 187}) + url + decrypt_string.decrypt(new int[]{5838, 226, 238, 175, 170, 170, 238, 186, 161, 238, 190, 171, 160, 170, 167, 160, 169, 238, 191, 187, 171, 187, 171});
                        Log.w(decrypt_string.decrypt(new int[]{23679, 43, 62, 56, 32, 47, 45, 48, 39, 38, 32, 47, 13, 26, 19, 16, 30, 27, 26, 13}), msg);
                    }
                    return;
                } else if (retryCount == 2) {
                    if (VideoConfig.debugEnabled) {
                        final String msg = decrypt_string.decrypt(new int[]{20209, 146, 144, 159, 146, 148, 157, 209, 129, 131, 148, 157, 158, 144, 149, 203, 209}) + url;
                        Log.w(decrypt_string.decrypt(new int[]{40465, 69, 80, 86, 78, 65, 67, 94, 73, 72, 78, 65, 99, 116, 125, 126, 112, 117, 116, 99}), msg);
                    }
                    return;
                }
                // Mode 1 drops only a request for the exact key and type being scoped; other keys
                // continue to the task build.
                if (retryCount == 1 && scopeIsPrimary == isPrimary && scope.equals(fileName)) {
                    if (VideoConfig.debugEnabled) {
                        final String msg = decrypt_string.decrypt(new int[]{61442, 97, 99, 108, 97, 103, 110, 34, 114, 112, 103, 110, 109, 99, 102, 56, 34}) + url + decrypt_string.decrypt(new int[]{33460, 152, 148, 221, 192, 148, 221, 199, 148, 196, 216, 213, 205, 221, 218, 211});
                        Log.w(decrypt_string.decrypt(new int[]{26395, 79, 90, 92, 68, 75, 73, 84, 67, 66, 68, 75, 105, 126, 119, 116, 122, 127, 126, 105}), msg);
                    }
                    return;
                }
            }
            final List<ProxyPlaylist.KeyValue> header = VideoCacheUtils.filterHeaders(VideoCacheUtils.toHeaderList(headers));
            final List<ProxyPlaylist.KeyValue> finalHeader;
            if (header == null) {
                finalHeader = null;
            } else {
                // Makes new KeyValue objects from the filtered headers and skips null entries, so
                // the task does not share the filtered list.
                finalHeader = new ArrayList<>(header.size());
                for (int i = 0, size = header.size(); i < size; i++) {
                    final ProxyPlaylist.KeyValue kv = header.get(i);
                    if (kv != null) {
                        finalHeader.add(new ProxyPlaylist.KeyValue(kv.key, kv.value));
                    }
                }
            }
            // The request is stored as the task's tag so that setScope can recover and park it
            // later.
            task = new CacheDownloadTask.Builder().setCache(config).setConfig(cache).setUrl(url).setFileName(fileName).setRequest(new UrlRotator(VideoCacheUtils.filterValidUrls(urls))).setHeaders(finalHeader).setMaxSize(sizeBytes).setListener(removeListener).setTag(request).build();
            // The task is registered under the lock before it is submitted, so a concurrent call
            // for the same key returns at the duplicate check.
            tasks.put(fileName, task);
        }
        // Submitted outside the taskMap lock; TaskQueue and the rejection handler decide whether
        // it starts on a new thread or waits in the queue.
        executor.execute(task);
    }

    /**
     * Works only on the non-primary type and treats the url as unencoded, so the key looked up is
     * md5(url).
     */
    public void cancel(String url) {
        remove(false, false, url);
    }

    public void remove(boolean isPrimary, boolean keyEncoded, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The removal runs through VideoCacheUtils.runTask and not on the caller's thread; the key
        // is worked out the same way preloadWithParams does it.
        VideoCacheUtils.runTask(new NamedTask(decrypt_string.decrypt(new int[]{42024, 75, 73, 70, 75, 77, 68, 8, 74, 8, 74, 8, 123})) {
            @Override
            public void run() {
                final CacheDownloadTask cancel;
                synchronized (taskMap) {
                    final Map<String, CacheDownloadTask> tasks = taskMap.get(CacheTypes.typeOf(isPrimary));
                    cancel = tasks == null ? null : tasks.remove(keyEncoded ? url : DigestUtils.md5(url));
                }
                if (cancel != null) {
                    cancel.markPrepared();
                }
            }
        });
    }

    /**
     * Runs through VideoCacheUtils.runTask. It takes every registered task out of the maps and
     * clears the executor's queue, then calls markPrepared on each task after the lock is
     * released.
     */
    public void cancelAll() {
        VideoCacheUtils.runTask(new NamedTask(decrypt_string.decrypt(new int[]{38082, 161, 163, 172, 161, 167, 174, 131, 174, 174})) {
            @Override
            public void run() {
                final List<CacheDownloadTask> cancels = new ArrayList<>();
                synchronized (taskMap) {
                    final SparseArray<Map<String, CacheDownloadTask>> taskSet = taskMap;
                    for (int i = 0, size = taskSet.size(); i < size; i++) {
                        final Map<String, CacheDownloadTask> taskMap = taskSet.get(taskSet.keyAt(i));
                        if (taskMap != null) {
                            cancels.addAll(taskMap.values());
                            taskMap.clear();
                        }
                    }
                    // Drops runnables that are still waiting in the queue, so they are never
                    // started by the pool.
                    taskQueue.clear();
                }
                for (CacheDownloadTask task : cancels) {
                    task.markPrepared();
                    if (VideoConfig.debugEnabled) {
                        final String msg = decrypt_string.decrypt(new int[]{61825, 209, 243, 228, 237, 238, 224, 229, 213, 224, 242, 234, 187, 161}) + task + decrypt_string.decrypt(new int[]{59430, 10, 6, 69, 71, 72, 69, 67, 74, 67, 66, 7, 7, 7});
                        Log.w(decrypt_string.decrypt(new int[]{12100, 16, 5, 3, 27, 20, 22, 11, 28, 29, 27, 20, 54, 33, 40, 43, 37, 32, 33, 54}), msg);
                    }
                }
            }
        });
    }

    private static ExecutorService createExecutor(final TaskQueue<Runnable> queue) {
        // Pool size is the CPU count held to the range 1 to 4; for example, 8 cores give 4 threads
        // and a reported 0 gives 1.
        int maxThreads = VideoCacheUtils.getCpuCount();
        if (maxThreads < 1) {
            maxThreads = 1;
        } else if (maxThreads > 4) {
            maxThreads = 4;
        }
        // The core size is zero, so idle threads end after 60 seconds. Growth comes from
        // TaskQueue.offer returning false, not from the core size.
        return new ThreadPoolExecutor(0, maxThreads, 60L, TimeUnit.SECONDS, queue, new PreloadThreadFactory(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // A rejected task is put at the head of the queue, so it still runs once a thread
                // is free.
                try {
                    queue.offerFirst(r);
                    if (VideoConfig.debugEnabled) {
                        Log.i(decrypt_string.decrypt(new int[]{51559, 51, 38, 32, 56, 55, 53, 40, 63, 62, 56, 51, 51}), decrypt_string.decrypt(new int[]{58443, 63, 42, 56, 32, 107, 57, 46, 33, 46, 40, 63, 46, 47, 107, 34, 37, 107, 59, 57, 46, 39, 36, 42, 47, 46, 57, 103, 107, 59, 62, 63, 107, 45, 34, 57, 56, 63, 106, 106, 106}));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A deque used as the pool's work queue. It makes the pool add threads up to the maximum
     * before queueing, and it queues at the head, so the newest task runs first.
     */
    static final class TaskQueue<T> extends LinkedBlockingDeque<T> {
        private ThreadPoolExecutor executor;

        @Override
        public boolean offer(T r) {
            synchronized (this) {
                final ThreadPoolExecutor executor = this.executor;
                // For example, with 2 threads, 2 active and a maximum of 4, offer returns false
                // and the pool starts a third thread. With 1 of 2 active, the task is queued for
                // the idle thread.
                final int poolSize = executor.getPoolSize();
                final int activeCount = executor.getActiveCount();
                final int maxThreadCount = executor.getMaximumPoolSize();
                // Returning false makes the pool start a new thread instead of queueing
                if (activeCount >= poolSize && poolSize < maxThreadCount) {
                    if (VideoConfig.debugEnabled) {
                        Log.i(decrypt_string.decrypt(new int[]{7835, 207, 218, 220, 196, 203, 201, 212, 195, 194, 196, 207, 207}), decrypt_string.decrypt(new int[]{78, 45, 60, 43, 47, 58, 43, 110, 32, 43, 57, 110, 62, 60, 43, 34, 33, 47, 42, 43, 60, 110, 58, 38, 60, 43, 47, 42}));
                    }
                    return false;
                }
            }
            // Adding at the head makes the queue last in, first out: recent preload requests run
            // before older ones.
            return offerFirst(r);
        }

        /**
         * May be set only once, and only to a non-null executor; a second call or a null argument
         * throws.
         */
        public void setExecutor(ThreadPoolExecutor executor) {
            synchronized (this) {
                if (this.executor == null) {
                    if (executor == null) {
                        throw new NullPointerException(decrypt_string.decrypt(new int[]{4359, 98, 127, 98, 100, 114, 115, 104, 117, 39, 102, 117, 96, 114, 106, 98, 105, 115, 39, 100, 102, 105, 32, 115, 39, 101, 98, 39, 105, 114, 107, 107, 38}));
                    } else {
                        this.executor = executor;
                    }
                } else {
                    throw new IllegalStateException(decrypt_string.decrypt(new int[]{42301, 100, 82, 72, 29, 94, 92, 83, 29, 82, 83, 81, 68, 29, 94, 92, 81, 81, 29, 78, 88, 73, 120, 69, 88, 94, 72, 73, 82, 79, 21, 20, 29, 82, 83, 94, 88, 28}));
                }
            }
        }
    }

    /**
     * Holds everything needed to replay a preload call later. Equality ignores extras and urls, so
     * requests that differ only in those count as one in pendingRequests.
     */
    private static final class PreloadRequest {
        final boolean isPrimary;
        final boolean keyEncoded;
        final int sizeBytes;
        final String url;
        final Map<String, String> extras;
        final String[] urls;

        PreloadRequest(boolean isPrimary, boolean keyEncoded, int sizeBytes, String url, Map<String, String> extras, String[] urls) {
            this.isPrimary = isPrimary;
            this.keyEncoded = keyEncoded;
            this.sizeBytes = sizeBytes;
            this.url = url;
            this.extras = extras;
            this.urls = urls;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PreloadRequest that = (PreloadRequest) o;
            if (isPrimary != that.isPrimary) return false;
            if (keyEncoded != that.keyEncoded) return false;
            if (sizeBytes != that.sizeBytes) return false;
            return url.equals(that.url);
        }

        @Override
        public int hashCode() {
            int result = (isPrimary ? 1 : 0);
            result = 31 * result + (keyEncoded ? 1 : 0);
            result = 31 * result + sizeBytes;
            // Hashes the same fields that equals compares, so equal requests get equal hash codes;
            // url must be non-null.
            result = 31 * result + url.hashCode();
            return result;
        }
    }
}
