/*
 * Serves as the process-wide entry to the downloader: getInstance creates one instance, first
 * initialising DownloadFacade with the host context and, when the host gave no builder, with a
 * default builder around the built-in HTTP service. Task control, listener registration and
 * lookups are forwarded to a LocalDownloadProxy created with the instance; only startTask may pick
 * the independent-process handler from DownloadHandlerFactory instead. The query helpers filter
 * the records found by mime type by status, with -3 as succeeded, and getGlobalSaveDir picks the
 * directory for tasks without a path.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.DownloadMode;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.impls.DownloadHandlerFactory;
import com.ss.android.socialbase.downloader.impls.LocalDownloadProxy;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The downloader's entry: builds tasks (with) and pauses, resumes, restarts, cancels and looks up
 * downloads through the task controller of this process.
 */
public class Downloader {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile Downloader instance;

    /**
     * Created once in the private constructor and never replaced, so all task calls through this
     * instance share one proxy.
     */
    private final DownloadTaskController controller;
    private volatile ReserveWifiStatusListener reserveWifiStatusListener;
    /**
     * Null or empty means unset, and getGlobalSaveDir then falls back to the app's own
     * directories.
     */
    private volatile String defaultSavePath;

    private Downloader() {
        this.controller = new LocalDownloadProxy();
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    // The context matters only on the first call; later calls return the existing
                    // instance and ignore it, and a null context leaves the facade's context as it
                    // was.
                    if (context != null) {
                        DownloadFacade.setAppContext(context);
                    }
                    // Without a host builder the downloader starts with its defaults and the
                    // built-in OkHttp service.
                    if (!DownloadFacade.isInitialized()) {
                        // Runs before the instance is built, so the facade is ready for the proxy
                        // and for any task created afterwards; when context was null the default
                        // builder holds a null context.
                        DownloadFacade.init(new DownloaderBuilder(context)
                                .httpService(DownloadFacade.getDefaultHttpService()));
                    }
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /** A new task to fill with the chained setters and start with download(). */
    public static DownloadTask with(Context context) {
        // Called first so a DownloadTask is never built before the facade is initialised.
        getInstance(context);
        return new DownloadTask(context);
    }

    public static Context getAppContext() {
        return DownloadFacade.getAppContext();
    }

    public static ExecutorService getCpuExecutor() {
        return DownloadFacade.getCpuExecutor();
    }

    // ------------------------------------------------------------------ tasks

    /** A task that asks for the independent process goes there when downloads run multi-process. */
    public void startTask(DownloadTask task) {
        DownloadInfo info = task.getDownloadInfo();
        // A task without a DownloadInfo, one not asking for the independent process, or any task
        // while downloads run in a single process goes to the local controller.
        boolean independent = info != null && info.isNeedIndependentProcess() && DownloadFacade.isDownloadInMultiProcess();
        (independent ? DownloadHandlerFactory.getHandler(true) : controller).startTask(task);
    }

    /** Hands the listeners of a task to the running task of the same download. */
    public void addListenersOf(DownloadTask task) {
        int id = task.getDownloadId();
        for (DownloadMode mode : DownloadMode.values()) {
            SparseArray<IDownloadListener> list = task.getDownloadListeners(mode);
            // Each listener is registered under its key in the task's array, and only MAIN mode
            // passes true as the last flag; a task with two MAIN listeners and one of another mode
            // makes three calls, two of them with true.
            for (int i = 0; i < list.size(); i++) {
                controller.startDownload(id, list.keyAt(i), list.valueAt(i), mode, mode == DownloadMode.MAIN);
            }
        }
    }

    public void pause(int id) {
        controller.pause(id);
    }

    public void pauseAll() {
        controller.pauseAll();
    }

    public void resume(int id) {
        controller.resume(id);
    }

    public boolean canResume(int id) {
        DownloadInfo info = getDownloadInfo(id);
        return info != null && (info.getStatus() == -2 || info.getStatus() == -1 || info.getStatus() == -5);
    }

    public void restart(int id) {
        controller.restart(id);
    }

    public void cancel(int id) {
        cancel(id, true);
    }

    /** Cancels the download; deleteFiles also removes what was downloaded. */
    public void cancel(int id, boolean deleteFiles) {
        // Only the deleting path goes through the controller; keeping the files is handed to the
        // facade's download setting with false as its second argument.
        if (deleteFiles) {
            controller.cancelTask(id);
        } else {
            DownloadFacade.getDownloadSetting().cancelDownload(id, false);
        }
    }

    /** Removes the download and its files and record. */
    public void clearDownloadData(int id) {
        controller.deleteTask(id);
    }

    public void restartAllFailedDownloadTasks(List<String> mimeTypes) {
        // Only records with status -1 are resumed; a mime type listed twice resumes its records
        // twice, since infosByMimes keeps duplicates.
        for (DownloadInfo info : infosByMimes(mimeTypes)) {
            if (info.getStatus() == -1) {
                controller.resume(info.getId());
            }
        }
    }

    public void restartAllPauseReserveOnWifiDownloadTasks(List<String> mimeTypes) {
        for (DownloadInfo info : infosByMimes(mimeTypes)) {
            if (info.getStatus() == -2 && info.isPauseReserveOnWifi()) {
                controller.resume(info.getId());
            }
        }
    }

    private List<DownloadInfo> infosByMimes(List<String> mimeTypes) {
        List<DownloadInfo> out = new ArrayList<>();
        // A null list gives an empty result, and null lists and null records from the controller
        // are skipped, so callers can iterate without checks.
        if (mimeTypes == null) {
            return out;
        }
        for (String mime : mimeTypes) {
            List<DownloadInfo> list = controller.getDownloadInfoListByMime(mime);
            if (list != null) {
                for (DownloadInfo info : list) {
                    if (info != null) {
                        out.add(info);
                    }
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ listeners and hooks

    public void setMainThreadListener(int id, IDownloadListener listener) {
        setMainThreadListener(id, listener, false);
    }

    /** Adds a main-thread listener to the download; replayed statuses when notifyStatus is set. */
    public void setMainThreadListener(int id, IDownloadListener listener, boolean notifyStatus) {
        if (listener == null) {
            return;
        }
        // The listener's hashCode serves as its id, so the same listener object registered again
        // for a download gets the same key.
        controller.startDownloadAsync(id, listener.hashCode(), listener, DownloadMode.MAIN, true, notifyStatus);
    }

    public void removeTaskMainListener(int id) {
        controller.removeTaskListener(id);
    }

    public DownloadNotificationListener getDownloadNotificationEventListener(int id) {
        return controller.getTaskConfig(id);
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider(int id) {
        return controller.getFileUriProvider(id);
    }

    public ReserveWifiStatusListener getReserveWifiStatusListener() {
        return reserveWifiStatusListener;
    }

    public void setReserveWifiStatusListener(ReserveWifiStatusListener listener) {
        this.reserveWifiStatusListener = listener;
    }

    // ------------------------------------------------------------------ queries

    public DownloadInfo getDownloadInfo(int id) {
        return controller.getDownloadInfo(id);
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        return controller.getDownloadInfoByPair(url, savePath);
    }

    public List<DownloadInfo> getDownloadInfoList(String url) {
        return controller.getDownloadInfoListByUrl(url);
    }

    public int getDownloadId(String url, String savePath) {
        return controller.findTaskId(url, savePath);
    }

    public int getStatus(int id) {
        return controller.getTaskStatus(id);
    }

    public boolean isDownloading(int id) {
        return controller.isDownloading(id);
    }

    public boolean isDownloadServiceForeground(int id) {
        // The answer comes from the facade's notification sender as a whole, whatever the id;
        // without a sender it is false.
        DownloadServiceDelegate delegate = DownloadFacade.getNotificationSender();
        return delegate != null && delegate.isForeground();
    }

    /** A download marked succeeded whose file is no longer there. */
    public boolean isDownloadSuccessAndFileNotExist(DownloadInfo info) {
        if (info == null || info.getStatus() != -3) {
            return false;
        }
        String target = info.getTargetFilePath();
        // A succeeded record with no target path counts as missing; any other status gives false
        // even when the file is gone.
        return target == null || !new File(target).exists();
    }

    public List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType) {
        return filterByMime(mimeType, 1);
    }

    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        return filterByMime(mimeType, 2);
    }

    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(String mimeType) {
        return filterByMime(mimeType, 3);
    }

    /** kind 1: succeeded; 2: not succeeded; 3: downloading. */
    private List<DownloadInfo> filterByMime(String mimeType, int kind) {
        List<DownloadInfo> out = new ArrayList<>();
        List<DownloadInfo> list = controller.getDownloadInfoListByMime(mimeType);
        if (list == null) {
            return out;
        }
        for (DownloadInfo info : list) {
            if (info == null) {
                continue;
            }
            int status = info.getStatus();
            // Kind 2 takes every status other than -3, so any record that
            // DownloadStatus.isDownloading accepts and that is not -3 is returned by both kind 2
            // and kind 3.
            if ((kind == 1 && status == -3) || (kind == 2 && status != -3)
                    || (kind == 3 && DownloadStatus.isDownloading(status))) {
                out.add(info);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ save directory

    public void setDefaultSavePath(String savePath) {
        this.defaultSavePath = savePath;
    }

    /** The directory downloads go to when a task names none. */
    public File getGlobalSaveDir() {
        // Order of choice: a set default path, then the app's external Downloads directory, then a
        // downloads folder under internal files when external storage gives null; null only while
        // there is no app context.
        if (!TextUtils.isEmpty(defaultSavePath)) {
            return new File(defaultSavePath);
        }
        Context context = DownloadFacade.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), "downloads");
    }
}
