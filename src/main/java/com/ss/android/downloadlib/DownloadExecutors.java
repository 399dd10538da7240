/*
 * Hands Runnables to four lazily built executors and offers a background task that wipes stored
 * download data. Each getter creates its pool on first use with double-checked locking on the
 * DownloadExecutors class object, the same lock that clearAllData's task holds while it runs.
 * execute sends work to the pool from getDownloadPool, executeDownload to the pool from
 * getCachedPool, executeWork to the work pool and schedule to the scheduled pool. The two-argument
 * execute forms can instead run the task on the calling thread when the caller asks for it and is
 * off the main thread.
 */
package com.ss.android.downloadlib;

import android.content.SharedPreferences;
import android.util.SparseArray;
import android.content.Context;

import com.bytedance.sdk.component.executor.pool.ManagedScheduledThreadPoolExecutor;
import com.bytedance.sdk.component.executor.pool.ManagedThreadPoolExecutor;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.CacheDownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.schedule.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class DownloadExecutors {

    /**
     * Set only by getCachedPool, so it backs executeDownload; like the other three pool fields it
     * starts null and is assigned at most once, under the class lock.
     */
    private ExecutorService downloadPool;
    private ExecutorService workPool;
    /**
     * Set only by getDownloadPool, so the execute methods and clearAllData submit their work to
     * it.
     */
    private ExecutorService cachedPool;
    private ScheduledExecutorService scheduledPool;

    /**
     * Holder class: INSTANCE is built when getInstance first reads it, and JVM class
     * initialization makes that happen once even with concurrent callers.
     */
    private static class ExecutorsHolder {
        private static DownloadExecutors INSTANCE = new DownloadExecutors();
    }

    public static DownloadExecutors getInstance() {
        return ExecutorsHolder.INSTANCE;
    }

    private DownloadExecutors() {
    }

    /**
     * Passes false, so a non-null runnable is always handed to the getDownloadPool pool and never
     * run inline.
     */
    public void execute(final Runnable runnable) {
        execute(runnable, false);
    }

    public void executeDownload(final Runnable runnable) {
        executeDownload(runnable, false);
    }

    /**
     * A null runnable is dropped silently. With isCheckSuspendSdk true, a caller off the main
     * thread runs the task itself and blocks until it ends; a main-thread caller, or any caller
     * passing false, has the task submitted to the getDownloadPool pool.
     */
    public void execute(final Runnable runnable, boolean isCheckSuspendSdk) {
        if (runnable == null) {
            return;
        }
        if (isCheckSuspendSdk && !ToolUtils.isMainThread()) {
            runnable.run();
        } else {
            getDownloadPool().execute(runnable);
        }
    }

    /**
     * Unlike the other submit methods there is no inline option: a non-null runnable always goes
     * to the work pool.
     */
    public void executeWork(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getWorkPool().execute(runnable);
    }

    /**
     * Same rules as execute(Runnable, boolean), but submitted work goes to the pool returned by
     * getCachedPool.
     */
    public void executeDownload(final Runnable runnable, boolean isCheckSuspendSdk) {
        if (runnable == null) {
            return;
        }
        if (isCheckSuspendSdk && !ToolUtils.isMainThread()) {
            runnable.run();
        } else {
            getCachedPool().execute(runnable);
        }
    }

    /**
     * The delay j is in milliseconds. There is no null check; whatever the schedule call throws,
     * including a rejection, is printed and swallowed, so the caller never sees a failure.
     */
    public void schedule(final Runnable runnable, final long j) {
        try {
            getScheduledPool().schedule(runnable, j, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Lazily builds the pool stored in cachedPool: the unlocked null check skips the lock once the
     * pool exists, and the second check inside the lock stops two racing threads from each
     * building one.
     */
    public ExecutorService getDownloadPool() {
        if (this.cachedPool == null) {
            synchronized (DownloadExecutors.class) {
                if (this.cachedPool == null) {
                    // Read as ThreadPoolExecutor arguments: core size 0, an unbounded maximum and
                    // a SynchronousQueue that holds no tasks, so each task goes straight to an
                    // idle thread or a new one, and idle threads end after 30 seconds.
                    this.cachedPool = new ManagedThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(DownloadInfoProvider.class.getName() + decrypt_string.decrypt(new int[]{40260, 105, 7, 20, 17, 16, 44, 54, 33, 37, 32, 20, 43, 43, 40})));
                }
            }
        }
        return this.cachedPool;
    }

    /**
     * Same double-checked creation as getDownloadPool, but the result is kept in the downloadPool
     * field.
     */
    public ExecutorService getCachedPool() {
        if (this.downloadPool == null) {
            synchronized (DownloadExecutors.class) {
                if (this.downloadPool == null) {
                    this.downloadPool = new ManagedThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(DownloadInfoProvider.class.getName() + decrypt_string.decrypt(new int[]{34099, 30, 122, 124, 103, 91, 65, 86, 82, 87, 99, 92, 92, 95})));
                }
            }
        }
        return this.downloadPool;
    }

    public ScheduledExecutorService getScheduledPool() {
        if (this.scheduledPool == null) {
            synchronized (DownloadExecutors.class) {
                if (this.scheduledPool == null) {
                    // Scheduled pool with core size 0; as with the other pools, its thread names
                    // are the DownloadInfoProvider class name plus a fixed suffix.
                    this.scheduledPool = new ManagedScheduledThreadPoolExecutor(0, new NamedThreadFactory(DownloadInfoProvider.class.getName() + decrypt_string.decrypt(new int[]{10865, 92, 34, 18, 25, 20, 21, 4, 29, 20, 21, 37, 25, 3, 20, 16, 21, 33, 30, 30, 29})));
                }
            }
        }
        return this.scheduledPool;
    }

    public ExecutorService getWorkPool() {
        if (this.workPool == null) {
            synchronized (DownloadExecutors.class) {
                if (this.workPool == null) {
                    // Same arguments as the other two pools except for a core size of 5, so up to
                    // five threads stay alive when idle instead of ending after 30 seconds.
                    this.workPool = new ManagedThreadPoolExecutor(5, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(DownloadInfoProvider.class.getName() + decrypt_string.decrypt(new int[]{33751, 250, 158, 185, 164, 163, 182, 187, 187, 145, 190, 185, 190, 164, 191, 148, 191, 178, 180, 188, 148, 135, 130, 131, 191, 165, 178, 182, 179, 135, 184, 184, 187})));
                }
            }
        }
        return this.workPool;
    }

    // Clears the stored preference files and every cached download record.
    public void clearAllData() {
        // Uses execute without the flag, so the wipe always runs on a pool thread and this method
        // returns at once.
        execute(new Runnable() {
            @Override
            public void run() {
                // A getter whose pool is still null takes this same class lock, so it waits until
                // the wipe ends.
                synchronized (DownloadExecutors.class) {
                    try {
                        // Thirteen preference file names; the loop below opens each one with
                        // MODE_PRIVATE and empties it.
                        String[] prefNames = {
                                decrypt_string.decrypt(new int[]{19467, 120, 123, 84, 106, 111, 84, 111, 100, 124,
                                        101, 103, 100, 106, 111, 84, 110, 125, 110, 101, 127}),
                                decrypt_string.decrypt(new int[]{29042, 1, 2, 45, 22, 29, 5, 28, 30, 29, 19, 22, 45,
                                        20, 27, 28, 27, 1, 26, 45, 17, 19, 17, 26, 23}),
                                decrypt_string.decrypt(new int[]{28899, 144, 147, 188, 135, 134, 143, 130, 154, 188,
                                        140, 147, 134, 145, 130, 151, 138, 140, 141, 188, 138, 141, 133, 140}),
                                decrypt_string.decrypt(new int[]{15370, 121, 122, 85, 126, 126, 110, 101, 125, 100,
                                        102, 101, 107, 110, 111, 120, 85, 103, 110, 63}),
                                decrypt_string.decrypt(new int[]{48033, 210, 209, 254, 207, 192, 204, 196, 254, 200,
                                        207, 210, 213, 192, 205, 205, 196, 197, 254, 192, 209, 209}),
                                decrypt_string.decrypt(new int[]{10674, 223, 219, 193, 209, 237, 209, 221, 220, 212,
                                        219, 213}),
                                decrypt_string.decrypt(new int[]{9656, 203, 200, 231, 217, 220, 231, 209, 214, 203,
                                        204, 217, 212, 212, 231, 218, 217, 219, 211, 231, 220, 209, 217, 212, 215, 223}),
                                decrypt_string.decrypt(new int[]{14964, 7, 4, 43, 0, 0, 16, 27, 3, 26, 24, 27, 21,
                                        16, 17, 6, 43, 23, 24, 17, 21, 26}),
                                decrypt_string.decrypt(new int[]{38070, 197, 198, 233, 217, 196, 210, 211, 196, 233,
                                        210, 217, 193, 216, 218, 217, 215, 210}),
                                decrypt_string.decrypt(new int[]{38034, 225, 226, 205, 243, 205, 240, 205, 241}),
                                decrypt_string.decrypt(new int[]{25870, 125, 126, 81, 111, 102, 81, 109, 97, 96,
                                        104, 103, 105}),
                                decrypt_string.decrypt(new int[]{51632, 195, 192, 239, 212, 223, 199, 222, 220,
                                        223, 209, 212, 239, 217, 222, 214, 223}),
                                decrypt_string.decrypt(new int[]{38203, 72, 75, 100, 90, 75, 75, 95, 84, 76, 85,
                                        87, 84, 90, 95, 94, 73})};
                        int length = prefNames.length;
                        int i = 0;
                        while (i < length) {
                            String str = prefNames[i];
                            // apply() writes to disk
                            // asynchronously, so a file may still hold data just after this loop
                            // returns.
                            SharedPreferences sharedPreferences = DownloadConfigHolder.getContext().getSharedPreferences(str, Context.MODE_PRIVATE);
                            if (sharedPreferences != null) {
                                sharedPreferences.edit().clear().apply();
                            }
                            i++;
                        }
                        DownloadStore downloadStore = DownloadFacade.getTaskStore();
                        // Cached records are removed only when the task store is a
                        // CacheDownloadManager; any other store leaves them in place.
                        if (downloadStore instanceof CacheDownloadManager) {
                            SparseArray<DownloadInfo> downloadInfoMap = ((CacheDownloadManager) downloadStore).getCache().getInfoMap();
                            // The walk runs from the last index to the first, so if
                            // clearDownloadData removes entries from this same SparseArray, the
                            // indexes still to be visited stay valid.
                            for (int size = downloadInfoMap.size() - 1; size >= 0; size--) {
                                DownloadInfo downloadInfo = downloadInfoMap.get(downloadInfoMap.keyAt(size));
                                if (downloadInfo != null) {
                                    Downloader.getInstance(DownloadConfigHolder.getContext()).clearDownloadData(downloadInfo.getId());
                                }
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
            }
        });
    }
}
