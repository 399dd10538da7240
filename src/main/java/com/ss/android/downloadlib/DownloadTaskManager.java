/*
 * Keeps one reusable download task per key, where a key is either the download URL or, when a
 * JSON-config switch is on, a name that DownloadUrlMapper resolves or creates. download looks up
 * an existing task by that key, otherwise takes one from the idle pool, otherwise creates an
 * AdDownloadTask, and registers it in taskMap. recycleTask detaches a listener; when the task
 * reports the removal, it moves the task to the idle pool and drops its key. Idle tasks are
 * released when idle over five minutes, at most once per five minutes. Event listeners, held
 * strongly or through SoftReference depending on a setting, are notified on the main thread.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.callback.DownloadEventListener;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.DownloadUrlMapper;
import com.ss.android.downloadlib.addownload.BaseDownloadTask;
import com.ss.android.downloadlib.addownload.AdDownloadTask;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 管理所有下载任务
 */
public class DownloadTaskManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadTaskManager instance;
    /**
     * Starts at 0, so the first recycleTask that finds a task always runs the idle-pool cleanup.
     */
    private long lastCleanupTime;

    /**
     * Filled by recycleTask and drained from the front by the reuse methods, so the task recycled
     * earliest is reused first.
     */
    private final List<BaseDownloadTask> idleTasks;                  // 空闲的下载任务
    /**
     * Keys are either download URLs or mapped names, depending on the switch and on whether a name
     * could be resolved.
     */
    private final Map<String, BaseDownloadTask> taskMap;             // 所有下载任务
    /**
     * Holds either DownloadEventListener objects or SoftReference wrappers around them, which is
     * why the element type is Object.
     */
    private final CopyOnWriteArrayList<Object> listeners;            // 监听列表

    private final Handler mainHandler;

    private DownloadTaskManager() {
        idleTasks = new CopyOnWriteArrayList<>();
        taskMap = new ConcurrentHashMap<>();
        listeners = new CopyOnWriteArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null model or an empty URL is ignored. The mapped name is used as the key only when the
     * switch reads 1 and resolveKey returns a non-empty name; otherwise the URL is the key.
     */
    public void download(Context context, int position, DownloadStatusChangeListener listener, DownloadModel downloadModel) {
        if (downloadModel != null && !TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
            boolean enabled = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{27957, 83, 92,
                    89, 65, 80, 71, 106, 81, 90, 66, 91, 89, 90, 84, 81, 106, 64, 71, 89, 106, 94, 80, 76}), 0) == 1;
            BaseDownloadTask downloadTask = null;
            String fileName = DownloadUrlMapper.getInstance().resolveKey(downloadModel.getDownloadUrl());
            if (enabled && !TextUtils.isEmpty(fileName)) {
                downloadTask = taskMap.get(fileName);
                // An ad model's task key is filled in only when it is empty, so a key set earlier
                // is never overwritten.
                if (downloadModel instanceof AdDownloadModel) {
                    AdDownloadModel adModel = (AdDownloadModel) downloadModel;
                    if (TextUtils.isEmpty(adModel.getTaskKey())) {
                        adModel.setTaskKey(fileName);
                    }
                }
            } else {
                downloadTask = taskMap.get(downloadModel.getDownloadUrl());
            }

            // A task already registered under this key gets the new listener at this position and
            // the new model, and start is called on it again.
            if (downloadTask != null) {
                // 已有任务，更新下载信息
                downloadTask.setContext(context).addStatusListener(position, listener)
                        .setDownloadModel(downloadModel).start();
                return;
            }
            // Reuse is chosen whenever the idle pool is non-empty; the switch then decides between
            // name-keyed and URL-keyed registration.
            if (!idleTasks.isEmpty()) {
                if (enabled) {
                    if (!TextUtils.isEmpty(fileName)) {
                        reuseTaskWithKey(context, position, listener, downloadModel, fileName);
                    } else {
                        // 新建urlKey
                        fileName = DownloadUrlMapper.getInstance().createKey(downloadModel);
                        // If no name can be created, the task falls back to URL keying, exactly as
                        // when the switch is off.
                        if (TextUtils.isEmpty(fileName)) {
                            reuseTask(context, position, listener, downloadModel);
                        } else {
                            reuseTaskWithKey(context, position, listener, downloadModel, fileName);
                            // The name is copied to the ad model after the task has started; the
                            // task itself received it through setFileName.
                            if (downloadModel instanceof AdDownloadModel) {
                                AdDownloadModel adModel = (AdDownloadModel) downloadModel;
                                if (TextUtils.isEmpty(adModel.getTaskKey())) {
                                    adModel.setTaskKey(fileName);
                                }
                            }
                        }
                    }
                } else {
                    reuseTask(context, position, listener, downloadModel);
                }
            } else if (enabled) {
                if (!TextUtils.isEmpty(fileName)) {
                    createTaskWithKey(context, position, listener, downloadModel, fileName);
                } else {
                    // 新建urlKey
                    fileName = DownloadUrlMapper.getInstance().createKey(downloadModel);
                    if (TextUtils.isEmpty(fileName)) {
                        createTask(context, position, listener, downloadModel);
                    } else {
                        createTaskWithKey(context, position, listener, downloadModel, fileName);
                        if (downloadModel instanceof AdDownloadModel) {
                            AdDownloadModel adModel = (AdDownloadModel) downloadModel;
                            if (TextUtils.isEmpty(adModel.getTaskKey())) {
                                adModel.setTaskKey(fileName);
                            }
                        }
                    }
                }
            } else {
                createTask(context, position, listener, downloadModel);
            }
        }
    }

    /**
     * Returns null for an empty map, an empty URL, a key with no task, or a task that is not an
     * AdDownloadTask.
     */
    public AdDownloadTask getDownloadTask(String url) {
        if (taskMap == null || taskMap.size() == 0 || TextUtils.isEmpty(url)) {
            return null;
        }
        boolean enabled = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{50603, 205, 194,
                199, 223, 206, 217, 244, 207, 196, 220, 197, 199, 196, 202, 207, 244, 222, 217, 199, 244, 192, 206,
                210}), 0) == 1;
        // With the switch on, the resolved key is looked up here. When the key is empty, the URL
        // is used, the same as with the switch off.
        String fileName = DownloadUrlMapper.getInstance().resolveKey(url);
        BaseDownloadTask baseDownloadTask = enabled && !TextUtils.isEmpty(fileName) ?
                taskMap.get(fileName) : taskMap.get(url);
        if (baseDownloadTask instanceof AdDownloadTask) {
            return (AdDownloadTask) baseDownloadTask;
        }
        return null;
    }

    /**
     * Synchronized together with reuseTaskWithKey, so for these two callers the size check and
     * remove(0) happen as one step; if the pool has emptied meanwhile, a new task is created
     * instead.
     */
    private synchronized void reuseTask(Context context, int position, DownloadStatusChangeListener listener, DownloadModel downloadModel) {
        if (idleTasks.size() <= 0) {
            createTask(context, position, listener, downloadModel);
        } else {
            BaseDownloadTask baseDownloadTask = idleTasks.remove(0);
            baseDownloadTask.setContext(context).addStatusListener(position, listener)
                    .setDownloadModel(downloadModel).start();
            // A reused task is registered under its URL.
            taskMap.put(downloadModel.getDownloadUrl(), baseDownloadTask);
        }
    }

    private synchronized void reuseTaskWithKey(Context context, int position, DownloadStatusChangeListener listener, DownloadModel downloadModel, String fileName) {
        if (idleTasks.size() <= 0) {
            createTaskWithKey(context, position, listener, downloadModel, fileName);
        } else {
            BaseDownloadTask baseDownloadTask = idleTasks.remove(0);
            baseDownloadTask.setContext(context).addStatusListener(position, listener)
                    .setDownloadModel(downloadModel).setFileName(fileName).start();
            // The task goes into taskMap under the name, and the name-to-URL pair is recorded in
            // DownloadUrlMapper; recycleTask later removes that pair with removeByValue.
            taskMap.put(fileName, baseDownloadTask);
            DownloadUrlMapper.getInstance().addUrlMapping(fileName, downloadModel.getDownloadUrl());
        }
    }

    /**
     * Every new task is an AdDownloadTask, which is what lets getDownloadTask return created
     * tasks.
     */
    private void createTask(Context context, int position, DownloadStatusChangeListener listener, DownloadModel downloadModel) {
        if (downloadModel == null) {
            return;
        }
        final BaseDownloadTask baseDownloadTask = new AdDownloadTask();
        baseDownloadTask.setContext(context)
                .addStatusListener(position, listener)
                .setDownloadModel(downloadModel).start();
        taskMap.put(downloadModel.getDownloadUrl(), baseDownloadTask);
    }

    private void createTaskWithKey(Context context, int position, DownloadStatusChangeListener listener, DownloadModel downloadModel, String fileName) {
        if (downloadModel == null) {
            return;
        }
        final BaseDownloadTask baseDownloadTask = new AdDownloadTask();
        baseDownloadTask.setContext(context)
                .addStatusListener(position, listener)
                .setDownloadModel(downloadModel)
                .setFileName(fileName).start();
        taskMap.put(fileName, baseDownloadTask);
        DownloadUrlMapper.getInstance().addUrlMapping(fileName, downloadModel.getDownloadUrl());
    }

    /**
     * An empty URL or an unknown key does nothing. The switch must read the same as when the task
     * was stored, otherwise the lookup uses the other key and misses it.
     */
    public void recycleTask(String url, int position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean enabled = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{44082, 84, 91, 94,
                70, 87, 64, 109, 86, 93, 69, 92, 94, 93, 83, 86, 109, 71, 64, 94, 109, 89, 87, 75}), 0) == 1;
        String fileName = DownloadUrlMapper.getInstance().resolveKey(url);
        BaseDownloadTask baseDownloadTask = enabled && !TextUtils.isEmpty(fileName) ?
                taskMap.get(fileName) : taskMap.get(url);
        if (baseDownloadTask != null) {
            // The task moves to the idle pool and leaves taskMap only when removeListener returns
            // true; otherwise it stays registered under its key.
            if (baseDownloadTask.removeListener(position)) {
                idleTasks.add(baseDownloadTask);
                if (enabled && !TextUtils.isEmpty(fileName)) {
                    taskMap.remove(fileName);
                    // 移除urlKey
                    DownloadUrlMapper.getInstance().removeByValue(fileName);
                } else {
                    taskMap.remove(url);
                }
            }
            // Cleanup is attempted whenever a task was found, whether or not it went idle.
            cleanupExpiredTasks();
        }
    }

    /**
     * Passes the flag to cancelDownload on the task found by the same key-or-URL rule; an unknown
     * URL does nothing.
     */
    public void setTaskFlag(String url, boolean flag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean enabled = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{41948, 186, 181,
                176, 168, 185, 174, 131, 184, 179, 171, 178, 176, 179, 189, 184, 131, 169, 174, 176, 131, 183, 185,
                165}), 0) == 1;
        String fileName = DownloadUrlMapper.getInstance().resolveKey(url);
        BaseDownloadTask baseDownloadTask = enabled && !TextUtils.isEmpty(fileName) ?
                taskMap.get(fileName) : taskMap.get(url);
        if (baseDownloadTask != null) {
            baseDownloadTask.cancelDownload(flag);
        }
    }

    /**
     * Binds with no item-click listener and no button-click listener.
     */
    public void bindTaskEvent(String url, long id, int eventTag, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        bindTaskEvent(url, id, eventTag, downloadEventConfig, downloadController, (OnItemClickListener) null, (IDownloadButtonClickListener) null);
    }

    /**
     * Binds with a button-click listener but no item-click listener.
     */
    public void bindTaskEvent(String url, long id, int eventTag, DownloadEventConfig downloadEventConfig, DownloadController downloadController, IDownloadButtonClickListener downloadButtonClickListener) {
        bindTaskEvent(url, id, eventTag, downloadEventConfig, downloadController, (OnItemClickListener) null, downloadButtonClickListener);
    }

    /**
     * The setters run in this order before performAction(eventTag); null listeners are set exactly
     * as given. An empty or unknown URL does nothing.
     */
    public void bindTaskEvent(String url, long id, int eventTag, DownloadEventConfig downloadEventConfig, DownloadController downloadController, OnItemClickListener onItemClickListener, IDownloadButtonClickListener downloadButtonClickListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean enabled = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{23229, 219, 212,
                209, 201, 216, 207, 226, 217, 210, 202, 211, 209, 210, 220, 217, 226, 200, 207, 209, 226, 214, 216,
                196}), 0) == 1;
        String fileName = DownloadUrlMapper.getInstance().resolveKey(url);
        BaseDownloadTask baseDownloadTask = enabled && !TextUtils.isEmpty(fileName) ?
                taskMap.get(fileName) : taskMap.get(url);
        if (baseDownloadTask != null) {
            baseDownloadTask.setDownloadId(id)
                    .setEventConfig(downloadEventConfig)
                    .setController(downloadController)
                    .setItemClickListener(onItemClickListener)
                    .setButtonClickListener(downloadButtonClickListener)
                    .performAction(eventTag);
        }
    }

    /**
     * Performs the action on the task of this url, found by the same key-or-URL rule; an unknown
     * URL does nothing.
     */
    public void performAction(String url, int action) {
        AdDownloadTask task = getDownloadTask(url);
        if (task != null) {
            task.performAction(action);
        }
    }

    /**
     * A null listener is ignored. There is no duplicate check, so a listener added twice is
     * notified twice per event.
     */
    public void addListener(DownloadEventListener listener) {
        if (listener != null) {
            boolean useSoftReference = DownloadSettings.getDefault().getBooleanWithDefault(
                    decrypt_string.decrypt(new int[]{32229, 131, 140, 157, 186, 137, 140, 150, 145, 128, 139, 128,
                    151, 186, 138, 138, 136}), false);
            if (useSoftReference) {
                // A soft reference lets the garbage collector clear the listener; a cleared
                // reference stays in the list and is skipped at notification time.
                listeners.add(new SoftReference<>(listener));
            } else {
                listeners.add(listener);
            }
        }
    }

    /**
     * Throttles cleanup to once per 5 * 60 * 1000 = 300000 ms.
     */
    private void cleanupExpiredTasks() {
        final long now = System.currentTimeMillis();
        if (now - lastCleanupTime < 5 * 60 * 1000) {
            return;
        }
        // The timestamp is updated before the emptiness check, so a call with an empty pool still
        // starts a new 300000 ms window.
        lastCleanupTime = now;
        if (!idleTasks.isEmpty()) {
            releaseExpiredTasks();
        }
    }

    /**
     * Releases idle tasks that are not downloading and have been idle longer than 300000 ms,
     * calling onDownloadFinished on each. Example: a task idle since 400000 ms before now is
     * released, one idle for 200000 ms stays.
     */
    private void releaseExpiredTasks() {
        final long now = System.currentTimeMillis();
        final List<BaseDownloadTask> expired = new ArrayList<>();
        // Iterating a CopyOnWriteArrayList walks a snapshot, so tasks added during the loop are
        // not seen; removal is done afterwards in one removeAll call.
        for (final BaseDownloadTask task : idleTasks) {
            if (!task.isDownloading() && now - task.getIdleTime() > 5 * 60 * 1000) {
                task.onDownloadFinished();
                expired.add(task);
            }
        }
        if (!expired.isEmpty()) {
            idleTasks.removeAll(expired);
        }
    }

    /**
     * Each notify method posts one Runnable; the listener list is read when it runs, not when it
     * is posted, so a listener added in between is also called.
     */
    public void notifyDownloadStart(final DownloadModel downloadModel, final DownloadController downloadController, final DownloadEventConfig downloadEventConfig) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object object : listeners) {
                    if (object instanceof DownloadEventListener) {
                        ((DownloadEventListener) object).onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                    } else if (object instanceof SoftReference) {
                        SoftReference<?> reference = (SoftReference<?>) object;
                        // A reference whose listener has been collected returns null from get()
                        // and fails this check, so it is skipped.
                        if (reference.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) reference.get()).onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                        }
                    }
                }
            }
        });
    }

    /**
     * The three arguments are passed to every listener unchanged; a null exception reaches
     * listeners as null.
     */
    public void notifyDownloadFailed(final DownloadInfo downloadInfo, final BaseException baseException, final String failedResumed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object obj : listeners) {
                    if (obj instanceof DownloadEventListener) {
                        ((DownloadEventListener) obj).onDownloadFailed(downloadInfo, baseException, failedResumed);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> ref = (SoftReference<?>) obj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadFailed(downloadInfo, baseException, failedResumed);
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the info and mimeType string unchanged to onDownloadStatus on each live listener.
     */
    public void notifyDownloadStatus(final DownloadInfo downloadInfo, final String mimeType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object obj : listeners) {
                    if (obj instanceof DownloadEventListener) {
                        ((DownloadEventListener) obj).onDownloadStatus(downloadInfo, mimeType);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> ref = (SoftReference<?>) obj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadStatus(downloadInfo, mimeType);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same dispatch as notifyDownloadStatus, but calls onDownloadEvent.
     */
    public void notifyDownloadEvent(final DownloadInfo downloadInfo, final String mimeType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object obj : listeners) {
                    if (obj instanceof DownloadEventListener) {
                        ((DownloadEventListener) obj).onDownloadEvent(downloadInfo, mimeType);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> ref = (SoftReference<?>) obj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadEvent(downloadInfo, mimeType);
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches onDownloadInfo with the single info argument, following the same strong-or-soft
     * rule.
     */
    public void notifyDownloadInfo(DownloadInfo downloadInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object obj : listeners) {
                    if (obj instanceof DownloadEventListener) {
                        ((DownloadEventListener) obj).onDownloadInfo(downloadInfo);
                    } else if (obj instanceof SoftReference) {
                        SoftReference<?> ref = (SoftReference<?>) obj;
                        if (ref.get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ref.get()).onDownloadInfo(downloadInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the main-looper handler used for all listener notifications, so posts made by
     * callers are ordered after those already queued.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }
}
