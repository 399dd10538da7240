/*
 * Parks download tasks that arrive before the service has started and hands them to the download
 * task manager once it has. While the started flag is false, addTask caches each task in taskMap
 * and asks for a start. Once the flag is true, addTask drains the cache through flushCachedTasks
 * before passing on the new task. The start itself goes through the protected
 * startService(Context, ServiceConnection) hook, which is empty here, so subclasses supply it.
 * Foreground changes reach the Service held in serviceRef, so setService must be called first or
 * startForeground and stopForeground do nothing.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class DownloadServiceBase implements DownloadServiceDelegate {

    private static final String TAG = "u";
    /**
     * Maps a download id to its pending tasks in arrival order; the same task added twice is kept
     * twice. Every read and write is made while synchronized on this map.
     */
    protected final SparseArray<List<DownloadTask>> taskMap = new SparseArray<>();
    /**
     * Volatile because delayedStartTask reads it on the main thread while addTask may read it on
     * any caller thread. Within this class it is only ever cleared, by markNotStarted.
     */
    protected volatile boolean started = false;
    /**
     * Set after the first immediate start request made under feature flag 262144, and never reset
     * in this class, so later unstarted adds take the delayed path.
     */
    protected volatile boolean startScheduled = false;
    protected volatile boolean isForeground;
    /**
     * Held weakly so the delegate does not keep the Service alive; get() can return null once the
     * Service is collected, and both foreground methods check for that first.
     */
    private WeakReference<Service> serviceRef;
    /**
     * Bound to the main looper, so delayedStartTask always runs on the main thread whatever thread
     * posted it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 延迟启动服务任务
     */
    private Runnable delayedStartTask = new Runnable() {

        @Override
        public void run() {
            if (Logger.isLoggable()) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{59447, 67, 69, 78, 115, 88, 64, 89, 91, 88, 86, 83, 13, 23, 5, 23, 67, 69, 78}));
            }
            // Checks started again because the service may have come up during the delay; in that
            // case no second start is requested.
            if (!started) {
                if (Logger.isLoggable()) {
                    Logger.debug(TAG, decrypt_string.decrypt(new int[]{40607, 235, 237, 230, 219, 240, 232, 241, 243, 240, 254, 251, 165, 191, 173, 191, 250, 237, 237, 240, 237}));
                }
                startService(DownloadFacade.getAppContext(), null);
            }
        }
    };

    /**
     * 设置Service
     *
     * @param service Service的弱引用
     */
    @Override
    public void setService(WeakReference service) {
        this.serviceRef = service;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean isForeground() {
        Logger.info(TAG, decrypt_string.decrypt(new int[]{23193, 240, 234, 202, 252, 235, 239, 240, 250, 252, 223, 246, 235, 252, 254, 235, 246, 236, 247, 253, 185, 164, 185}) + isForeground);
        return isForeground;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{20711, 136, 137, 165, 142, 137, 131, 199, 166, 133, 148}));
        // Each bind returns a new plain Binder that has no methods of its own.
        return new Binder();
    }

    @Override
    public void startForeground(int notificationId, Notification notification) {
        // With no Service set, or one already collected, only a warning is logged and isForeground
        // keeps its old value.
        if (serviceRef == null || serviceRef.get() == null) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{49528, 11, 12, 25, 10, 12, 62, 23, 10, 29, 31, 10, 23, 13, 22, 28, 66, 88, 28, 23, 15, 22, 20, 23, 25, 28, 43, 29, 10, 14, 17, 27, 29, 88, 17, 11, 88, 22, 13, 20, 20, 84, 88, 28, 23, 88, 22, 23, 12, 16, 17, 22, 31, 89}));
            return;
        }
        Logger.info(TAG, decrypt_string.decrypt(new int[]{60394, 153, 158, 139, 152, 158, 172, 133, 152, 143, 141, 152, 133, 159, 132, 142, 202, 202, 131, 142, 202, 215, 202}) + notificationId + decrypt_string.decrypt(new int[]{54264, 212, 216, 139, 157, 138, 142, 145, 155, 157, 216, 197, 216}) + serviceRef.get() + decrypt_string.decrypt(new int[]{19636, 152, 148, 148, 221, 199, 231, 209, 198, 194, 221, 215, 209, 245, 216, 221, 194, 209, 148, 137, 148}) + started);
        try {
            serviceRef.get().startForeground(notificationId, notification);
            // Set only after the platform call returns normally, so a thrown exception leaves the
            // previous value.
            isForeground = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopForeground(boolean removeNotification) {
        if (serviceRef == null || serviceRef.get() == null) {
            return;
        }
        Logger.info(TAG, decrypt_string.decrypt(new int[]{56695, 4, 3, 24, 7, 49, 24, 5, 18, 16, 5, 24, 2, 25, 19, 87, 87, 4, 18, 5, 1, 30, 20, 18, 87, 74, 87}) + serviceRef.get() + decrypt_string.decrypt(new int[]{51613, 177, 189, 189, 244, 238, 206, 248, 239, 235, 244, 254, 248, 220, 241, 244, 235, 248, 189, 160, 189}) + started);
        try {
            // Cleared before the call, so isForeground reads false even if stopForeground throws.
            isForeground = false;
            serviceRef.get().stopForeground(removeNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void markNotStarted() {
        started = false;
    }

    /**
     * A null task is ignored. The list for an id is created on first use, so adding tasks a and b
     * with id 7 leaves taskMap as {7: [a, b]}.
     */
    public void cacheTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        final int downloadId = task.getDownloadId();
        synchronized (taskMap) {
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{18645, 165, 176, 187, 177, 145, 186, 162, 187, 185, 186, 180, 177, 129, 180, 166, 190, 245, 165, 176, 187, 177, 188, 187, 178, 129, 180, 166, 190, 166, 251, 166, 188, 175, 176, 239}) + taskMap.size() + decrypt_string.decrypt(new int[]{20737, 33, 101, 110, 118, 111, 109, 110, 96, 101, 72, 101, 59}) + downloadId);
            List<DownloadTask> list = taskMap.get(downloadId);
            if (list == null) {
                list = new ArrayList<>();
                taskMap.put(downloadId, list);
            }
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{54755, 129, 134, 133, 140, 145, 134, 195, 147, 134, 141, 135, 167, 140, 148, 141, 143, 140, 130, 135, 183, 130, 144, 136, 195, 151, 130, 144, 136, 162, 145, 145, 130, 154, 205, 144, 138, 153, 134, 217}) + list.size());
            list.add(task);
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{38467, 34, 37, 55, 38, 49, 99, 51, 38, 45, 39, 7, 44, 52, 45, 47, 44, 34, 39, 23, 34, 48, 40, 99, 51, 38, 45, 39, 42, 45, 36, 23, 34, 48, 40, 48, 109, 48, 42, 57, 38, 121}) + taskMap.size());
        }
    }

    @Override
    public void addTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Not started yet: the task is cached in both branches below, so it runs at the next
        // flushCachedTasks.
        if (!started) {
            if (Logger.isLoggable()) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{64788, 96, 102, 109, 80, 123, 99, 122, 120, 123, 117, 112, 52, 118, 97, 96, 52, 103, 113, 102, 98, 125, 119, 113, 52, 125, 103, 52, 122, 123, 96, 52, 117, 120, 125, 98, 113}));
            }
            // With flag 262144 on, the first add requests a start at once. Later adds each cancel
            // the pending delayedStartTask and post it again 10 ms out, so a burst of adds gives
            // one retry 10 ms after the last one. With the flag off, every add requests a start
            // directly.
            if (FeatureFlags.isEnabled(262144)) {
                cacheTask(task);
                if (!startScheduled) {
                    if (Logger.isLoggable()) {
                        Logger.debug(TAG, decrypt_string.decrypt(new int[]{61910, 162, 164, 175, 146, 185, 161, 184, 186, 185, 183, 178, 236, 246, 231}));
                    }
                    startService(DownloadFacade.getAppContext(), null);
                    startScheduled = true;
                } else {
                    handler.removeCallbacks(delayedStartTask);
                    handler.postDelayed(delayedStartTask, 10);
                }
            } else {
                cacheTask(task);
                startService(DownloadFacade.getAppContext(), null);
            }
        } else {
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{59338, 190, 184, 179, 142, 165, 189, 164, 166, 165, 171, 174, 234, 189, 162, 175, 164, 234, 163, 185, 153, 175, 184, 188, 163, 169, 175, 139, 166, 163, 188, 175}));
            // Flushing first passes tasks cached before the start to the manager ahead of this
            // one.
            flushCachedTasks();
            DownloadTaskManager downloadTaskManager = DownloadFacade.getDownloadSetting();
            if (downloadTaskManager != null) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{46493, 233, 239, 228, 217, 242, 234, 243, 241, 242, 252, 249, 189, 254, 232, 239, 239, 248, 243, 233, 189, 233, 252, 238, 246, 167, 189}) + task.getDownloadId());
                downloadTaskManager.startDownload(task);
            }
        }
    }

    /**
     * Drains every cached task into the download task manager; addTask calls it once the service
     * has started.
     */
    protected void flushCachedTasks() {
        SparseArray<List<DownloadTask>> cloneMap = null;
        synchronized (taskMap) {
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{29300, 6, 17, 7, 1, 25, 17, 36, 17, 26, 16, 29, 26, 19, 32, 21, 7, 31, 84, 4, 17, 26, 16, 29, 26, 19, 32, 21, 7, 31, 7, 90, 7, 29, 14, 17, 78}) + taskMap.size());
            // Copies the map and clears it under the lock, so the startDownload calls below run
            // without holding the lock. Tasks cached meanwhile go into the emptied map and wait
            // for the next flush.
            cloneMap = taskMap.clone();
            taskMap.clear();
        }
        DownloadTaskManager downloadTaskManager = DownloadFacade.getDownloadSetting();
        if (downloadTaskManager != null) {
            DownloadTask task;
            // SparseArray walks its keys in ascending order, so tasks cached under ids 9 and then
            // 3 start with id 3's tasks; within one id they keep arrival order.
            for (int i = 0; i < cloneMap.size(); i++) {
                int downloadId = cloneMap.keyAt(i);
                List<DownloadTask> taskList = cloneMap.get(downloadId);
                if (taskList == null) {
                    continue;
                }
                for (int j = 0; j < taskList.size(); j++) {
                    task = taskList.get(j);
                    Logger.debug(TAG, decrypt_string.decrypt(new int[]{38054, 212, 195, 213, 211, 203, 195, 246, 195, 200, 194, 207, 200, 193, 242, 199, 213, 205, 134, 205, 195, 223, 156}) + task.getDownloadId());
                    downloadTaskManager.startDownload(task);
                }
            }
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDownloadEvent(ServiceConnectionListener eventListener) {
    }

    @Override
    public void removeTask(DownloadTask task) {

    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level is passed to Logger unchanged.
        Logger.setLevel(level);
    }

    @Override
    public void startService() {
        // Asks for a start only while started is false; repeat calls before the flag is set each
        // ask again.
        if (!started) {
            if (Logger.isLoggable()) {
                Logger.debug(TAG, decrypt_string.decrypt(new int[]{52264, 91, 92, 73, 90, 92, 123, 77, 90, 94, 65, 75, 77}));
            }
            startService(DownloadFacade.getAppContext(), null);
        }
    }

    /**
     * 启动Service
     *
     * @param connection Service连接状态的回调
     */
    protected void startService(Context context, ServiceConnection connection) {
        // 由子类去实现
    }

    /**
     * 停止Service
     *
     * @param connection Service连接状态的回调
     */
    protected void stopService(Context context, ServiceConnection connection) {
        // 由子类去实现
    }
}
