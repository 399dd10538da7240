/*
 * Keeps one process-wide registry of cache download tasks, keyed by the hash of each request key,
 * so a repeated preload for the same key reuses the registered task instead of starting another.
 * preload builds a CacheCallbackProxy that forwards events to the caller's listener and also
 * writes resolved URL info and failure keys into collections shared with this manager. It then
 * either rebinds that proxy onto the existing task or creates a CacheDownloadTask, registers it
 * and submits it to a serial or pooled executor. The task reports its target file through putFile
 * before each attempt and calls onUrl when its run ends, which drops it from the registry.
 */
package com.qq.e.comm.plugin.downloadcache;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.download.DownloadConfigSource;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadEventListener;
import com.qq.e.comm.plugin.download.DownloadStatusListener;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CacheDownloadManager implements CacheDownloadTask.UrlCallback {
    /**
     * Target file per request URL, filled through the task's FileCallback each time a download
     * attempt begins and read back by getFile.
     */
    private final Map<String, File> files = new ConcurrentHashMap();
    /**
     * Request keys whose download reported failure, added by the proxy's onFailed; preload removes
     * the URL from this list when it starts a new task, and isDownloaded reads it.
     */
    private final List<String> cachedUrls = new CopyOnWriteArrayList();
    /**
     * Resolved URL and content length per request key, written by the proxy's onUrlResolved and
     * returned by getUrlInfo.
     */
    private final Map<String, Pair<String, Long>> urlInfos = new ConcurrentHashMap();
    /**
     * Tasks keyed by keyOf(request key); an entry lives from preload until the task's run finishes
     * and calls onUrl.
     */
    private final Map<String, CacheDownloadTask> tasks = new ConcurrentHashMap();
    /**
     * One-thread executor for requests marked serial, so those downloads run one after another in
     * submission order.
     */
    private final ExecutorService singleExecutor;
    private final DownloadConfigSource defaultClient;
    private final DownloadConfigSource altClient;

    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built manager.
     */
    private static volatile CacheDownloadManager instance;

    public static CacheDownloadManager getInstance() {
        // The unlocked check skips synchronization once the manager exists; the second check
        // inside the lock stops two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (CacheDownloadManager.class) {
                if (instance == null) {
                    instance = new CacheDownloadManager();
                }
            }
        }
        return instance;
    }

    private CacheDownloadManager() {
        // Fifteen-thread pool that both download clients use as their executor; it is separate
        // from ThreadPools.ioExecutor, which runs the non-serial tasks themselves.
        ExecutorService ioExecutor = Executors.newFixedThreadPool(15, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[] { 64131, 196, 199, 215, 220, 199, 204, 212, 205, 207, 204, 194, 199, 220, 215, 203, 209, 198, 194, 199 }));
            }
        });
        defaultClient = new DownloadConfigSource.Builder().setExecutor(ioExecutor)
                .setReadTimeout(10000)
                .setConnectTimeout(10000)
                .build();
        // Same 10-second read and connect timeouts as defaultClient, but redirects are not
        // followed; preload picks one of the two per request through useDefaultClient.
        altClient = new DownloadConfigSource.Builder()
                .setExecutor(ioExecutor)
                .setReadTimeout(10000)
                .setConnectTimeout(10000)
                .setFollowRedirects(false)
                .build();
        singleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, decrypt_string.decrypt(new int[] { 49442, 101, 102, 118, 125, 102, 109, 117, 108, 110, 109, 99, 102, 125, 118, 106, 112, 103, 99, 102 }));
            }
        });
    }

    private void checkRequest(CacheInfo cacheInfo) throws IllegalArgumentException {
    }

    private void submit(CacheDownloadTask task, boolean single) {
        (single ? singleExecutor : ThreadPools.ioExecutor).submit(task);
    }

    /**
     * Turns a key into the decimal string of its hashCode, so two keys with equal hashes share one
     * registry slot; a null key throws NullPointerException instead of producing a key.
     */
    private String keyOf(String url) {
        if (url != null) {
            return String.valueOf(url.hashCode());
        } else {
            throw new NullPointerException(decrypt_string.decrypt(new int[] { 32521, 93, 104, 110, 41, 106, 104, 103, 46, 125, 41, 107, 108, 41, 103, 124, 101, 101, 40 }));
        }
    }

    /**
     * Starts or joins a download for one request. An empty URL fails at once through the listener
     * with error code 4 and nothing is registered. When a task with the same key is running, a
     * higher progress value is passed on and the new proxy replaces the old listener, so only the
     * newest caller receives further events.
     */
    public void preload(CacheInfo info, DownloadEventListener listener) {
        checkRequest(info);
        String url = info.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailed(new DownloadError(4, decrypt_string.decrypt(new int[] { 3206, 211, 244, 234, 207, 245, 195, 235, 246, 242, 255 })));
            }

        } else {
            // Progress below 1.0 is reported as a whole percentage, for example 0.42 gives 42; at
            // 1.0 or above nothing is reported.
            if (info.getProgress() < 1.0d) {
                StatReporter.report(1400011, info.getReportContext(), (int) (100.0d * info.getProgress()));
            }

            CacheCallbackProxy cacheCallbackProxy = new CacheCallbackProxy(listener, this.cachedUrls, this.urlInfos, info);
            // The registry key comes from the request key, not the URL, so isCached finds the task
            // only when called with the same string the request used as its key.
            String key = this.keyOf(info.getKey());
            CacheDownloadTask task = this.tasks.get(key);
            if (task != null) {
                String message;
                if (task.isRunning()) {
                    if (info.getProgress() > task.getInfo().getProgress()) {
                        task.setProgress(info.getProgress());
                    }

                    task.setDownloadListener(cacheCallbackProxy);
                    message = decrypt_string.decrypt(new int[] { 65452, 248, 205, 223, 199, 140, 196, 205, 223, 140, 206, 201, 201, 194, 140, 223, 216, 205, 222, 216, 201, 200, 141 });
                } else {
                    // A registered task that is not running has not started in its executor yet;
                    // this call only logs, and the new proxy is not attached to it.
                    message = decrypt_string.decrypt(new int[] { 62075, 63, 20, 12, 21, 23, 20, 26, 31, 30, 9, 91, 18, 21, 8, 15, 26, 21, 24, 30, 91, 12, 18, 15, 19, 91, 8, 26, 22, 30, 91, 15, 26, 28, 91, 19, 26, 8, 91, 21, 20, 15, 91, 25, 30, 30, 21, 91, 31, 30, 8, 15, 9, 20, 2, 30, 31, 90 });
                }

                Logger.logDebug(message);
            } else {
                DownloadConfigSource client = info.useDefaultClient() ? this.defaultClient : this.altClient;
                task = new CacheDownloadTask(key, info, cacheCallbackProxy, client);
                task.setListener(this);
                // Records the target file under the request URL each time the task begins a
                // download attempt.
                task.setFileCallback(new CacheDownloadTask.FileCallback() {
                    @Override
                    public void onFile(File file) {
                        putFile(info.getUrl(), file);
                    }
                });
                // Registered before submission, so a concurrent preload with the same key finds
                // this task even before its run starts.
                this.tasks.put(key, task);
                if (this.cachedUrls.contains(url)) {
                    this.cachedUrls.remove(url);
                }

                this.submit(task, info.isSerial());
            }

        }
    }

    @Override
    public void onUrl(String key) {
        // Called by the task at the end of run, after its last download attempt, so a later
        // preload with the same key creates a fresh task.
        tasks.remove(key);
    }

    void putFile(String url, File file) {
        files.put(url, file);
    }

    public Pair<String, Long> getUrlInfo(String url) {
        return urlInfos.get(url);
    }

    public File getFile(String url) {
        return files.get(url);
    }

    public boolean isDownloaded(String url) {
        return cachedUrls.contains(url);
    }

    /**
     * True only while a task for this key is registered and inside its run; no task, or a task
     * still waiting in its executor, gives false.
     */
    public boolean isCached(String url) {
        String key = keyOf(url);
        CacheDownloadTask task = tasks.get(key);
        return task != null ? task.isRunning() : false;
    }

    /**
     * Wraps the caller's listener so each event is forwarded when a listener is present, while URL
     * resolution and failure are also recorded under the request key in the manager's shared
     * collections.
     */
    static class CacheCallbackProxy implements DownloadEventListener, DownloadStatusListener {
        private final DownloadEventListener listener;
        private final String key;
        private final List<String> cachedUrls;
        private final Map<String, Pair<String, Long>> urlInfos;

        CacheCallbackProxy(DownloadEventListener originListener, List<String> cached, Map<String, Pair<String, Long>> urls, CacheInfo info) {
            listener = originListener;
            cachedUrls = cached;
            urlInfos = urls;
            key = info.getKey();
        }

        @Override
        public void onUrlResolved(String url, long contentLength) {
            urlInfos.put(key, new Pair<String, Long>(url, contentLength));
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onCompleted(File file, long length) {

            if (listener != null) {
                listener.onCompleted(file, length);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onFailed(DownloadError error) {
            if (listener != null) {
                listener.onFailed(error);
            }
            // The failure is recorded even when there is no caller listener.
            cachedUrls.add(key);
        }

        @Override
        public void onProgress(long current, long total, int percent) {
            if (listener != null) {
                listener.onProgress(current, total, percent);
            }
        }

        @Override
        public void onTiming(long usedTime, boolean isStartTime) {
            if (listener != null) {
                listener.onTiming(usedTime, isStartTime);
            }
        }

        @Override
        public void onPause(boolean canResume) {
            if (listener != null) {
                listener.onPause(canResume);
            }
        }
    }
}
