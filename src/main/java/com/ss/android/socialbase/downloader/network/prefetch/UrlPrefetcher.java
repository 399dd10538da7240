/*
 * Runs header prefetches on one dedicated background HandlerThread, so prefetch tasks execute one
 * at a time, away from the caller's thread. Class initialization loads settings, sets the
 * PrefetchCache capacity, starts the thread and lowers its priority. Each prefetch task reuses a
 * cached PrefetchConnection or makes and fetches a new one, caches it on a 2xx status, gives its
 * header snapshot to the callback and then releases it. cacheValidity is shared with
 * PrefetchConnection.isExpired.
 */
package com.ss.android.socialbase.downloader.network.prefetch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HeadersCallback;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;
import java.util.Map;

/**
 * 功能：预获取器类
 **/
public class UrlPrefetcher {
    /**
     * The thread name is decoded once at class load.
     */
    private static final HandlerThread workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{53893, 193, 234, 242, 235, 233, 234, 228, 225, 224, 247, 168, 245, 247, 224, 230, 234, 235, 235, 224, 230, 241, 224, 247}));
    private static final Handler workerHandler;

    static long connectTimeout;


    /**
     * 预获取连接的缓存时效性.
     * <br/>
     * 默认为5分钟.
     */
    static long cacheValidity;

    static {
        // Runs before the thread starts, so the cache capacity is set before any prefetch task can
        // run.
        initConfig();
        // Must come before getLooper, because HandlerThread.getLooper returns null for a thread
        // that has not been started.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        //将工作线程设置为后台优先级
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set from a task on the worker thread because this overload changes the
                    // priority of the calling thread; on failure the thread keeps its default
                    // priority.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignore) {
                }
            }
        });
    }

    /**
     * 获取预获取处理工作线程的Looper
     *
     * @return 工作线程
     */
    public static Looper getLooper() {
        // Work posted to this looper is queued behind and between prefetch tasks.
        return workerThread.getLooper();
    }

    /**
     * 预获取指定的url, 并在预获取完毕之后通知预置的回调.
     *
     * @param url      需要预获取的url.
     * @param callback 回调
     */
    public static void prefetch(final String url, final HeadersCallback callback) {
        // Returns at once; the request and the callback both run later on the worker thread.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty URL gives the callback null without sending a request.
                if (TextUtils.isEmpty(url)) {
                    if (callback != null) {
                        callback.onHeadersFetched(null);
                    }
                    return;
                }
                PrefetchConnection connection = null;
                try {
                    List<HttpHeader> tasks = filterTasks(0, null, null);
                    // getCached may still return null, for example when the entry is no longer
                    // usable, and then a fresh fetch is made below.
                    if (PrefetchCache.getInstance().hasCached(url)) {
                        connection = PrefetchCache.getInstance().getCached(url, tasks);
                    }
                    if (connection == null) {
                        connection = new PrefetchConnection(url, tasks, 0l);
                        connection.fetch();
                        // Non-2xx responses are not cached but still reach the callback.
                        if (connection.isCacheable()) {
                            PrefetchCache.getInstance().cache(url, connection);
                        }
                    }
                    // Can be null if the fetch got no response; if fetch threw, this is skipped
                    // and the callback is never called.
                    Map<String, String> headerMap = connection.getHeaderMap();
                    if (callback != null) {
                        callback.onHeadersFetched(headerMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (connection != null) {
                            // Cached connections are released as well; later cache hits read only
                            // their header snapshot.
                            connection.release();
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
        });
    }

    //初始化配置
    private static void initConfig() {
        // Falls back to 5 * 60 * 1000 = 300000 ms, five minutes, when the setting is absent, as
        // does cacheValidity below.
        connectTimeout = DownloadSettings.getDefault().getLongWithDefault(decrypt_string.decrypt(new int[]{36600, 136, 138, 157, 155, 151, 150, 150, 157, 155, 140, 167, 155, 151, 150, 150, 157, 155, 140, 145, 151, 150, 167, 151, 141, 140, 156, 153, 140, 157, 167, 140, 145, 149, 157}), 5 * 60 * 1000);
        cacheValidity = DownloadSettings.getDefault().getLongWithDefault(decrypt_string.decrypt(new int[]{62345, 249, 251, 236, 234, 230, 231, 231, 236, 234, 253, 214, 225, 236, 232, 237, 214, 224, 231, 239, 230, 214, 230, 252, 253, 237, 232, 253, 236, 214, 253, 224, 228, 236}), 5 * 60 * 1000);
        // The cache holds 3 connections unless the setting says otherwise.
        PrefetchCache.getInstance().setCapacity(DownloadSettings.getDefault().getIntWithDefault(decrypt_string.decrypt(new int[]{56303, 159, 157, 138, 140, 128, 129, 129, 138, 140, 155, 176, 130, 142, 151, 176, 140, 142, 140, 135, 138, 176, 156, 134, 149, 138}), 3));
    }

    private static List<HttpHeader> filterTasks(long timeout, DownloadInfo info, List<HttpHeader> tasks) {

        // In the one call shown, info and tasks are null and timeout is 0, so no ETag is passed.
        return IoUtils.buildRequestHeaders(tasks, info == null ? null : info.geteTag(), timeout, 0);


    }
}
