/*
 * Tracks DownloadTaskRunner instances by download id in a SparseArray and runs each on an executor
 * from DownloadFacade chosen by the task's executor group. Every method except updateProgress
 * holds the TaskScheduler class lock while it touches the map, so all instances share that lock.
 * submit starts a runner, records it and dispatches it; pollTask and cancelTask stop a runner,
 * take it off its executor queue and drop it from the map. Runners that have stopped running are
 * pruned lazily. Dispatch failures are reported through DownloadMonitor with code 1003 instead of
 * being thrown.
 */
package com.ss.android.socialbase.downloader.schedule;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.FeatureFlags;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    /**
     * Static pool with two core and two maximum threads, an unbounded queue and named threads;
     * only execute uses it.
     */
    private static ExecutorService executor = new com.bytedance.sdk.component.executor.pool.ManagedThreadPoolExecutor(
            2,
            2,
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue(),
            new NamedThreadFactory(decrypt_string.decrypt(new int[] {31303, 3, 40, 48, 41, 43, 40, 38, 35, 24, 8, 23, 24, 19, 47, 53, 34, 38, 35}))
    );
    /**
     * Keyed by download id, so a later submit with the same id replaces the earlier runner.
     */
    private volatile SparseArray<DownloadTaskRunner> tasks = new SparseArray<>();
    private int putCount = 0;

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void submit(DownloadTaskRunner downloadTaskRunner) {
        // The runner is started before it is registered or given to an executor.
        downloadTaskRunner.start();
        synchronized (TaskScheduler.class) {
            // Every 500 submissions, drop runners that are no longer running
            if (this.putCount >= 500) {
                evictFinished();
                // Counting from 0, the prune runs on the 501st submit and then on every 501st
                // after it, because the call that resets does not increment.
                this.putCount = 0;
            } else {
                this.putCount++;
            }
            this.tasks.put(downloadTaskRunner.getDownloadId(), downloadTaskRunner);
        }
        DownloadTask downloadTask = downloadTaskRunner.getDownloadTask();
        try {
            ExecutorService ioExecutor = DownloadFacade.getIoExecutor();
            if (!(downloadTask == null || downloadTask.getDownloadInfo() == null)) {
                // For one specific MIME type, and when a setting whose default is 1 equals 1, the
                // task info stores 3 under a constant key before dispatch.
                if (decrypt_string.decrypt(new int[] {44669, 16, 20, 16, 24, 34, 9, 4, 13, 24, 34, 13, 17, 26}).equals(downloadTask.getDownloadInfo().getMimeType())) {
                    if (DownloadSettings.getDefault().getIntWithDefault(decrypt_string.decrypt(new int[] {50309, 225, 236, 243, 236, 225, 224, 218, 245, 233, 240, 226, 236, 235}), 1) == 1) {
                        downloadTask.getDownloadInfo().safePutToDBJsonData(decrypt_string.decrypt(new int[] {13496, 221, 192, 221, 219, 205, 204, 215, 202, 231, 223, 202, 215, 205, 200}), 3);
                    }
                }
                // Groups 3 and 4 use their own executors; any other group keeps the default IO
                // executor.
                switch (downloadTask.getDownloadInfo().getExecutorGroup()) {
                    case 3:
                        ioExecutor = DownloadFacade.getMixFrequentExecutor();
                        break;
                    case 4:
                        ioExecutor = DownloadFacade.getApkExecutor();
                        break;
                }
            }
            // With no executor the failure is reported as 1003 and the runner is not run, though
            // it stays in the map.
            if (ioExecutor == null) {
                MonitorDepend monitorDepend = downloadTask.getMonitorDepend();
                DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                DownloadMonitor.reportToDepend(monitorDepend, downloadInfo, new BaseException(1003, decrypt_string.decrypt(new int[] {9987, 102, 123, 102, 96, 118, 119, 102, 35, 101, 98, 106, 111, 102, 103, 35, 96, 115, 118, 35, 119, 107, 113, 102, 98, 103, 35, 102, 123, 102, 96, 118, 119, 108, 113, 35, 112, 102, 113, 117, 106, 96, 102, 35, 106, 112, 35, 109, 118, 111, 111})), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
                return;
            }
            DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadTaskRunner.getDownloadId());
            String key = decrypt_string.decrypt(new int[] {16017, 225, 240, 228, 226, 244, 206, 230, 248, 229, 249, 206, 248, 255, 229, 244, 227, 227, 228, 225, 229});
            // With this per-download setting on, the Future is kept so removeFromExecutor can
            // cancel it; execute leaves no handle.
            if (downloadSettings.getBooleanWithDefault(key, false)) {
                downloadTaskRunner.setFuture(ioExecutor.submit(downloadTaskRunner));
            } else {
                ioExecutor.execute(downloadTaskRunner);
            }
        } catch (Exception e) {
            if (downloadTask != null) {
                DownloadMonitor.reportToDepend(downloadTask.getMonitorDepend(), downloadTask.getDownloadInfo(), new BaseException(1003, IoUtils.getExceptionMessage(e, decrypt_string.decrypt(new int[] {46860, 72, 99, 123, 98, 96, 99, 109, 104, 88, 100, 126, 105, 109, 104, 92, 99, 99, 96, 73, 116, 105, 111, 121, 120, 105}))), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            if (downloadTask != null) {
                DownloadMonitor.reportToDepend(downloadTask.getMonitorDepend(), downloadTask.getDownloadInfo(), new BaseException(1003, decrypt_string.decrypt(new int[] {54784, 101, 120, 101, 99, 117, 116, 101, 32, 79, 79, 77})), downloadTask.getDownloadInfo() != null ? downloadTask.getDownloadInfo().getStatus() : 0);
            }
            e.printStackTrace();
        }
    }

    /**
     * Ids are collected first and removed afterwards, because removing while stepping by index
     * would shift later entries. Every caller already holds the class lock.
     */
    private void evictFinished() {
        try {
            List finishedIds = new ArrayList();
            for (int i = 0; i < this.tasks.size(); i++) {
                int keyAt = this.tasks.keyAt(i);
                if (!this.tasks.get(keyAt).isRunning()) {
                    finishedIds.add(keyAt);
                }
            }
            for (int i = 0; i < finishedIds.size(); i++) {
                try {
                    Integer num = (Integer) finishedIds.get(i);
                    if (num != null) {
                        this.tasks.remove(num.intValue());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void removeTask(DownloadTaskRunner downloadTaskRunner) {
        if (downloadTaskRunner != null) {
            synchronized (TaskScheduler.class) {
                try {
                    // With feature flag 524288, the runner is found by identity among the values,
                    // so a newer runner under the same id is not removed; otherwise removal goes
                    // by id.
                    if (FeatureFlags.isEnabled(524288)) {
                        int indexOfValue = this.tasks.indexOfValue(downloadTaskRunner);
                        if (indexOfValue >= 0) {
                            this.tasks.removeAt(indexOfValue);
                        }
                    } else {
                        this.tasks.remove(downloadTaskRunner.getDownloadId());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    public boolean isRunning(int downloadId) {
        boolean running = false;
        synchronized (TaskScheduler.class) {
            // An empty map or an unknown id gives false.
            if (this.tasks != null && this.tasks.size() > 0) {
                DownloadTaskRunner downloadTaskRunner = this.tasks.get(downloadId);
                if (downloadTaskRunner != null) {
                    running = downloadTaskRunner.isRunning();
                    return running;
                }
            }
        }
        return running;
    }

    public DownloadTaskRunner pollTask(int downloadId) {
        synchronized (TaskScheduler.class) {
            // Pruning first means a runner that has stopped gives null here. A found runner is
            // cancelled, removed and returned.
            evictFinished();
            DownloadTaskRunner downloadTaskRunner = this.tasks.get(downloadId);
            if (downloadTaskRunner == null) {
                return null;
            }
            downloadTaskRunner.cancel();
            removeFromExecutor(downloadTaskRunner);
            this.tasks.remove(downloadId);
            return downloadTaskRunner;
        }
    }

    public void cancelTask(int downloadId) {
        synchronized (TaskScheduler.class) {
            evictFinished();
            DownloadTaskRunner downloadTaskRunner = this.tasks.get(downloadId);
            if (downloadTaskRunner != null) {
                // Unlike pollTask, this pauses the runner and returns nothing.
                downloadTaskRunner.pause();
                removeFromExecutor(downloadTaskRunner);
                this.tasks.remove(downloadId);
            }
        }
    }

    private void removeFromExecutor(DownloadTaskRunner downloadTaskRunner) {
        if (downloadTaskRunner != null) {
            try {
                ExecutorService ioExecutor = DownloadFacade.getIoExecutor();
                DownloadTask downloadTask = downloadTaskRunner.getDownloadTask();
                if (downloadTask != null && downloadTask.getDownloadInfo() != null) {
                    // The same group choice as submit, so the lookup reaches the executor the
                    // runner was queued on.
                    switch (downloadTask.getDownloadInfo().getExecutorGroup()) {
                        case 3:
                            ioExecutor = DownloadFacade.getMixFrequentExecutor();
                            break;
                        case 4:
                            ioExecutor = DownloadFacade.getApkExecutor();
                            break;
                        default:
                            break;
                    }
                }
                // remove drops the runner only while it is still queued. The Future is cancelled
                // with interruption only when the setting is on, and executors that are not a
                // ThreadPoolExecutor are left alone.
                if (ioExecutor instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) ioExecutor).remove(downloadTaskRunner);
                    if (DownloadSettings.getSettings(downloadTaskRunner.getDownloadId()).getBooleanWithDefault(decrypt_string.decrypt(new int[] {36064, 144, 129, 149, 147, 133, 191, 151, 137, 148, 136, 191, 137, 142, 148, 133, 146, 146, 149, 144, 148}), false)) {
                        Future future = downloadTaskRunner.getFuture();
                        if (future != null) {
                            future.cancel(true);
                            return;
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<Integer> getTaskIds() {
        synchronized (TaskScheduler.class) {
            // Only runners still running after the prune are listed, in ascending id order,
            // because SparseArray keeps its keys sorted.
            evictFinished();
            List<Integer> arrayList = new ArrayList<>();
            for (int i = 0; i < this.tasks.size(); i++) {
                DownloadTaskRunner downloadTaskRunner = this.tasks.get(this.tasks.keyAt(i));
                if (downloadTaskRunner != null) {
                    arrayList.add(downloadTaskRunner.getDownloadId());
                }
            }
            return arrayList;
        }
    }

    public void updateProgress(int downloadId, long progress) {
        // This reads the map without the class lock; unknown ids are ignored.
        DownloadTaskRunner downloadTaskRunner = this.tasks.get(downloadId);
        if (downloadTaskRunner != null) {
            downloadTaskRunner.notifyProgress(progress);
        }
    }
}
