/*
 * Sets up one process-wide video cache: on first use it creates an LRU file cache in the app cache
 * directory, configures VideoConfig, starts the ProxyServer and a background worker thread.
 * preload passes requests to that worker, which turns each into a preload task and hands it to
 * PreloadManager; getCachePath builds the proxy URL for a request. Task objects move from
 * readyTasks to pendingTasks inside the worker, then back to a small free pool for reuse.
 */
package com.bykv.vk.openvk.component.video.cache.proxy.manager;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bykv.vk.openvk.component.video.proxy.ProxyServer;
import com.bykv.vk.openvk.component.video.proxy.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.file.LruFileCache;
import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.bytedance.sdk.component.thread.pool.NamedThread;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoCacheManager {

    public static final boolean ENABLED = VideoLogger.isEnabled();

    private HashMap<String, Boolean> flags = new HashMap();

    private CacheWorker worker;

    /**
     * Holder idiom: the instance, and with it init, is created on the first getInstance call, and
     * JVM class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final VideoCacheManager INSTANCE = new VideoCacheManager();
    }

    private VideoCacheManager() {
        init();
    }

    public static VideoCacheManager getInstance() {
        return VideoCacheManager.InstanceHolder.INSTANCE;
    }

    /**
     * Returns at once once a worker exists, so preload can call it every time. When cache creation
     * fails, worker stays null and the next call starts over.
     */
    public boolean init() {

        if (worker != null) {
            return true;
        }


        // Without a usable cache directory nothing else is configured or started.
        LruFileCache cache = createCacheDir();


        if (cache == null) {
            return false;
        }


        VideoConfig.setLogEnabled(true);
        VideoConfig.setDebugMode(true);
        VideoConfig.setMaxConnections(1);


        ProxyServer proxyServer = ProxyServer.getInstance();
        proxyServer.start();

        try {
            worker = new VideoCacheManager.CacheWorker();
        } catch (Exception e) {
            return false;
        }
        String threadName = decrypt_string.decrypt(new int[]{39534, 13, 29, 4, 49, 24, 7, 10, 11, 1, 49, 13, 15, 13, 6, 11, 49, 30, 28, 11, 2, 1, 15, 10, 11, 28});
        try {
            worker.setName(threadName);
            worker.start();
            VideoConfig.init(cache, AppContext.getContext());
            PreloadManager.getInstance().onProgress(30000, 30000, 30000);
        } catch (Exception e) {
            return false;
        }

        // 1024 * 1024 * 10 - 1 is 10485759 bytes, one byte under 10 MiB.
        PreloadManager.getInstance().setMaxPreloadSize(1024 * 1024 * 10 - 1);


        return true;

    }

    public boolean preload(com.bykv.vk.openvk.component.video.api.model.VideoConfig request) {

        // Returns true once the request is queued, not when the preload finishes.
        if (init()) {
            worker.enqueuePreload(request);
            return true;
        }

        return false;
    }


    public String getCachePath(com.bykv.vk.openvk.component.video.api.model.VideoConfig request) {


        if (request == null) {
            return null;
        }

        // A non-empty codec is passed as the URL with the proxy flag set; otherwise the cache path
        // is used. Example: an empty codec gives buildProxyUrl(false, false, cachePath,
        // cachePath).
        boolean useProxy = !TextUtils.isEmpty(request.getCodec());

        String url = useProxy ? request.getCodec() : request.getCachePath();
        return ProxyServer.getInstance().buildProxyUrl(false, (useProxy), url, request.getCachePath());
    }


    /**
     * Creates the directory if needed and returns null when LruFileCache rejects it, for example
     * when mkdirs failed, so init can stop.
     */
    private static LruFileCache createCacheDir() {
        File cacheDir = new File(AppContext.getContext().getCacheDir(), decrypt_string.decrypt(new int[]{5199, 63, 61, 32, 55, 54, 16, 44, 46, 44, 39, 42}));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        LruFileCache cache = null;
        try {
            cache = new LruFileCache(cacheDir);
            // Same value as the default limit, 104857600 bytes; setMaxSize also schedules the
            // first trim 10 seconds later.
            cache.setMaxSize(100 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * Single consumer thread: producers add under the worker's monitor and notify, while run
     * handles everything queued and then waits, so tasks run one at a time in arrival order.
     */
    class CacheWorker extends NamedThread {

        /**
         * enqueuePreload creates TYPE_PRELOAD tasks; any value without a case falls to default and
         * is only recycled.
         */
        private static final int TYPE_PRELOAD = 0;
        private static final int TYPE_RELEASE = 1;
        private static final int TYPE_CLEAR = 2;
        private static final int TYPE_RECREATE = 3;
        private static final int TYPE_STOP = 4;


        /**
         * Pool of at most 10 spare tasks: offer in recycleTask drops a task when the pool is full,
         * and obtainTask allocates one when it is empty.
         */
        private final Queue<CacheTask> freeTasks = new ArrayBlockingQueue<>(10);
        private Queue<VideoCacheManager.CacheWorker.CacheTask> pendingTasks = new LinkedBlockingQueue();
        private boolean running = true;
        private Queue<VideoCacheManager.CacheWorker.CacheTask> readyTasks = new LinkedBlockingQueue();

        public CacheWorker() {
            super(decrypt_string.decrypt(new int[]{57646, 120, 71, 74, 75, 65, 109, 79, 77, 70, 75, 126, 92, 75, 66, 65, 79, 74, 75, 92, 10, 126, 92, 75, 98, 65, 79, 74, 122, 70, 92, 75, 79, 74}));
        }

        private void checkState() {

        }

        private void verifyState() {

        }

        /**
         * Logs the pool size before taking a task. Only type and request are set here;
         * dispatchReady fills the URL fields.
         */
        private VideoCacheManager.CacheWorker.CacheTask obtainTask(int type, com.bykv.vk.openvk.component.video.api.model.VideoConfig request) {
            checkState();
            String size = decrypt_string.decrypt(new int[]{5423, 95, 64, 64, 67, 21, 15}) + freeTasks.size();
            Logger.log(decrypt_string.decrypt(new int[]{3893, 99, 92, 81, 80, 90, 118, 84, 86, 93, 80, 101, 71, 80, 89, 90, 84, 81, 80, 71}), size);


            VideoCacheManager.CacheWorker.CacheTask task = freeTasks.poll();
            if (task == null) {
                task = new VideoCacheManager.CacheWorker.CacheTask();
            }
            task.type = type;
            task.request = request;

            return task;
        }

        /**
         * Clears every field except cacheKey and preloadSize, which dispatchReady overwrites
         * before the task is used again.
         */
        private void recycleTask(VideoCacheManager.CacheWorker.CacheTask task) {
            verifyState();
            task.urls = null;
            task.url = null;
            task.type = -1;
            task.request = null;
            freeTasks.offer(task);
        }

        /**
         * Synchronized, so notify is legal and the add waits while run holds the monitor; run
         * releases it only inside wait, so the wakeup is not missed.
         */
        private synchronized void addReady(VideoCacheManager.CacheWorker.CacheTask task) {
            checkState();
            readyTasks.add(task);
            notify();
        }

        /**
         * Calls notify without synchronizing itself, so it must run with the worker's monitor
         * held; dispatchReady calls it from inside run's synchronized block. A null task is
         * ignored.
         */
        private void addPending(VideoCacheManager.CacheWorker.CacheTask task) {
            verifyState();
            if (task == null) {
                return;
            }
            pendingTasks.offer(task);
            notify();
        }

        @Override
        public void run() {
            while (running) {
                // All work, including the PreloadManager calls, happens while the monitor is held,
                // so addReady blocks until the worker reaches wait.
                synchronized (this) {

                    if (!readyTasks.isEmpty()) {
                        dispatchReady();
                    }

                    // Drains the whole queue on each pass, including tasks that dispatchReady
                    // moved here just above.
                    while (!pendingTasks.isEmpty()) {
                        VideoCacheManager.CacheWorker.CacheTask task = pendingTasks.poll();
                        if (task == null) {
                            continue;
                        }
                        switch (task.type) {
                            case TYPE_PRELOAD:
                                // URLs failing isValidUrl are dropped. The preload call still runs
                                // if none remain.
                                if (task.urls != null && task.urls.length > 0) {
                                    ArrayList<String> temp = new ArrayList();
                                    for (String urlStr : task.urls) {
                                        if (VideoCacheUtils.isValidUrl(urlStr)) {
                                            temp.add(urlStr);
                                        }
                                    }
                                    String[] preloadUrls = temp.toArray(new String[temp.size()]);
                                    // The proxy flag depends on whether the request had a codec,
                                    // which dispatchReady already put into task.url.
                                    boolean useProxy = !TextUtils.isEmpty(task.cacheKey);
                                    PreloadManager.getInstance().preload(false, useProxy, task.preloadSize, task.url, preloadUrls);
                                }
                                break;
                            case TYPE_RELEASE:
                                PreloadManager.getInstance().cancel(task.url);
                                break;
                            case TYPE_CLEAR:
                                PreloadManager.getInstance().cancelAll();
                                break;
                            case TYPE_RECREATE:
                                PreloadManager.getInstance().cancelAll();
                                if (VideoConfig.getProxyServer() != null) {
                                    VideoConfig.getProxyServer().clear();
                                }

                                if (VideoConfig.getProxyConfig() != null) {
                                    VideoConfig.getProxyConfig().clear();
                                }

                                break;
                            case TYPE_STOP:
                                PreloadManager.getInstance().cancelAll();
                                running = false;
                                break;

                            default:
                                break;
                        }

                        // Every task goes back to the pool whatever its type, unknown types
                        // included.
                        recycleTask(task);
                    }
                    try {
                        // An interrupt is only logged; the loop goes on while running is true.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Turns requests into preload tasks: the URL list holds only the cache path, task.url
         * becomes the codec when non-empty and the cache path otherwise, and the request reference
         * is dropped before queuing.
         */
        private void dispatchReady() {
            verifyState();
            VideoCacheManager.CacheWorker.CacheTask task;
            while ((task = readyTasks.poll()) != null) {
                task.url = task.request.getCachePath();
                task.urls = new String[]{task.request.getCachePath()};
                int p = task.request.getPriorityValue();
                // Example: priority 0 with current type 2 gives preloadSize 2; a priority of 5 is
                // used as it is.
                if (p <= 0) {
                    p = task.request.getCurrentType();
                }
                task.preloadSize = p;
                task.cacheKey = task.request.getCodec();

                if (!TextUtils.isEmpty(task.request.getCodec())) {
                    task.url = task.request.getCodec();
                }

                task.request = null;

                addPending(task);
            }
        }

        public void enqueuePreload(com.bykv.vk.openvk.component.video.api.model.VideoConfig request) {
            // Callable from any thread; the worker thread itself turns the ready task into a
            // pending preload.
            addReady(obtainTask(TYPE_PRELOAD, request));
        }


        /**
         * Reused through freeTasks, so cacheKey and preloadSize keep an earlier request's values
         * until dispatchReady sets them.
         */
        private class CacheTask {
            public String[] urls;
            public String url;
            public String cacheKey;
            public com.bykv.vk.openvk.component.video.api.model.VideoConfig request;
            public int type;
            public int preloadSize;
        }
    }


}
