/*
 * Runs download tasks through one static TaskScheduler that every instance shares, and runs chunk
 * work on the chunk executor that DownloadFacade provides. The first constructor call creates the
 * scheduler. putTaskInMap wraps each task in a DownloadTaskRunner and submits it. getTaskInMaps,
 * removeTaskFromMaps, removeTask, getAllTaskIds and onThrottleNetSpeedChanged pass their task id
 * or runner on to that scheduler. The static helpers send chunk callables or runnables to the
 * executor, and pollQueuedTask lets a caller take back a submitted chunk that no worker has
 * started yet.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.schedule.DownloadTaskRunner;
import com.ss.android.socialbase.downloader.schedule.TaskScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadDispatcher extends DownloadTaskManager {
    /**
     * Static, so all instances use the same scheduler; most methods check it for null before use.
     */
    private static TaskScheduler taskScheduler;

    /**
     * invokeAll blocks until every callable has finished; with no chunk executor the list is
     * silently not run.
     */
    public static void invokeAllTasks(List<Callable<Object>> list) throws InterruptedException {
        ExecutorService chunkExecutor = DownloadFacade.getChunkExecutor();
        if (chunkExecutor != null) {
            chunkExecutor.invokeAll(list);
        }
    }

    /**
     * Futures come back in the same order as the runnables, ready to be handed to pollQueuedTask.
     */
    public static List<Future> submitAll(List<Runnable> list) {
        ExecutorService chunkExecutor = DownloadFacade.getChunkExecutor();
        List<Future> futures = new ArrayList<>(list.size());
        for (Runnable runnable : list) {
            futures.add(chunkExecutor.submit(runnable));
        }
        return futures;
    }

    public DownloadDispatcher() {
        if (taskScheduler == null) {
            taskScheduler = new TaskScheduler();
        }
    }

    /**
     * Removes the first of the given futures that is still waiting in the chunk executor's queue
     * and returns it, or null if none is queued.
     */
    public static Runnable pollQueuedTask(List<Future> list) {
        if (list != null && !list.isEmpty()) {
            try {
                ExecutorService chunkExecutor = DownloadFacade.getChunkExecutor();
                // Only a ThreadPoolExecutor exposes its work queue, so any other executor type
                // falls through to a null result.
                if (chunkExecutor instanceof ThreadPoolExecutor) {
                    Queue queue = ((ThreadPoolExecutor) chunkExecutor).getQueue();
                    if (queue != null && !queue.isEmpty()) {
                        Iterator<Future> iterator = list.iterator();
                        Runnable runnable;
                        while (true) {
                            if (!iterator.hasNext()) {
                                runnable = null;
                                break;
                            }
                            Future future = iterator.next();
                            // ThreadPoolExecutor queues the Runnable future that submit returned,
                            // so removing it only succeeds while no worker has taken it; e.g. with
                            // [A running, B queued, C queued], B is removed and returned.
                            if (future instanceof Runnable && queue.remove(future)) {
                                runnable = (Runnable) future;
                                break;
                            }
                        }
                        if (runnable != null) {
                            // Dropping the claimed future from the caller's list means the next
                            // call returns C instead of finding B again.
                            list.remove(runnable);
                            return runnable;
                        }
                        return null;
                    }
                }
            } catch (Throwable e) {
                String message = decrypt_string.decrypt(new int[]{3893, 82, 80, 65, 96, 91, 70, 65, 84, 71, 65, 80, 81, 97,
                        84, 70, 94, 29, 28, 21, 80, 71, 71, 90, 71, 15, 21}) + e.toString();
                Logger.warn(decrypt_string.decrypt(new int[]{47771, 223, 254, 253, 250,
                        238, 247, 239, 223, 244, 236, 245, 247, 244, 250, 255, 222, 245, 252, 242, 245, 254}), message);
            }
        }
        return null;
    }

    @Override
    public boolean isDownloadCallbackPresent(int i) {
        DownloadInfo downloadInfo;
        // False when there is no scheduler, the scheduler does not report the id as running, or no
        // DownloadInfo exists for it.
        if (this.taskScheduler == null || !this.taskScheduler.isRunning(i) || (downloadInfo = getDownloadInfo(i)) == null) {
            return false;
        }
        if (DownloadStatus.isDownloading(downloadInfo.getStatus())) {
            return true;
        }
        // The scheduler still holds the id but the status is no longer downloading, so the stale
        // entry is cancelled and later checks report false.
        removeTaskFromMaps(i);
        return false;
    }

    @Override
    public void removeTask(DownloadTaskRunner downloadTaskRunner) {
        if (this.taskScheduler != null) {
            this.taskScheduler.removeTask(downloadTaskRunner);
        }
    }

    @Override
    public void putTaskInMap(int i, DownloadTask downloadTask) {
        if (downloadTask != null) {
            Logger.debug(decrypt_string.decrypt(new int[]{64960, 132, 175, 183, 174, 172, 175, 161, 164, 148, 161, 179, 171}), decrypt_string.decrypt(new int[]{28076, 223, 216, 205, 222, 216, 140, 200, 195, 232, 195, 219, 194, 192, 195, 205, 200, 140, 202, 195, 222, 140, 216, 205, 223, 199, 140, 150, 140}) + i);
            // The runner gets the handler inherited from DownloadTaskManager; a null task is
            // ignored.
            this.taskScheduler.submit(new DownloadTaskRunner(downloadTask, this.handler));
        }
    }

    @Override
    public void removeTaskFromMaps(int i) {
        if (this.taskScheduler != null) {
            this.taskScheduler.cancelTask(i);
        }
    }

    @Override
    protected DownloadTaskRunner getTaskInMaps(int i) {
        if (this.taskScheduler != null) {
            // Returns whatever the scheduler's pollTask gives, and null when there is no
            // scheduler.
            return this.taskScheduler.pollTask(i);
        }
        return null;
    }

    @Override
    public List<Integer> getAllTaskIds() {
        // No null check here, so this relies on a constructor having already created the
        // scheduler.
        return this.taskScheduler.getTaskIds();
    }

    @Override
    public void onThrottleNetSpeedChanged(int i, long speed) {
        if (this.taskScheduler != null) {
            // Passes the throttled speed for this task id to the scheduler.
            this.taskScheduler.updateProgress(i, speed);
        }
    }
}
