/*
 * Validates a url and hands each request to a MediaLoadRunnable on TaskExecutor. The singleton
 * also owns a HandlerThread whose handler MediaLoadRunnable uses to clear finished entries from
 * the static loadingTasks map, which merges requests for the same url.
 */
package com.vivo.mobilead.util.media.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片加载器
 *
 */
public class MediaLoader {
    /**
     * Url to in-flight task, shared by every MediaLoadRunnable and created before any instance.
     */
    static ConcurrentHashMap<String, MediaLoadTask> loadingTasks;

    Handler handler;
    private HandlerThread workerThread;
    private static volatile MediaLoader instance;

    static {
        loadingTasks = new ConcurrentHashMap<>();
    }

    private MediaLoader() {
        workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{42227, 165, 154, 133, 156, 186, 158, 146, 148, 150, 159, 156, 146, 151, 150, 129}));
        // Started before getLooper, which returns null for an unstarted thread.
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    public static MediaLoader getInstance() {
        if (instance == null) {
            synchronized (MediaLoader.class) {
                if (instance == null) {
                    instance = new MediaLoader();
                }
            }
        }
        return instance;
    }

    /**
     * With no callback, a cache miss always starts its own download instead of joining a running
     * task.
     */
    public void load(String url) {
        load(url, null);
    }

    /**
     * 相同url正在加载时合并回调
     */
    public void load(String url, final ImageLoadCallback callback) {
        // A null or empty url is reported asynchronously with error 40219 on the HandlerHolder
        // handler, and only when a callback exists.
        if (TextUtils.isEmpty(url)) {
            HandlerHolder.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (null != callback) {
                        callback.onError(new VivoAdError(decrypt_string.decrypt(new int[]{56625, 110992, 113208, 99150, 100731, 106513, 113249, 74301, 99275, 87711, 85244, 87780}), 40219));
                    }
                }
            });
            return;
        }
        // 本地缓存存在，直接通过Handler投递
        // 本地缓存不存在，该任务在loadingTask中，等待已有任务的结果
        // 本地缓存不存在，该任务不在loadingTask中，新建任务
        TaskExecutor.execute(new MediaLoadRunnable(this, url, callback));
    }

}
