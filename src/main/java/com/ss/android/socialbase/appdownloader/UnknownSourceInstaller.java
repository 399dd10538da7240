/*
 * Decides for each request whether to start installing a downloaded file now or to queue its
 * download id for later. requestInstall is the entry point. startInstall calls
 * DownloadInstaller.installDownloadedFile and records the attempt time and the inFlight flag.
 * processPendingQueue takes one queued id per run on the main-thread handler and re-posts itself
 * until the queue is empty. The foreground listener registered in the private constructor and
 * onDownloadInfoUpdated also advance the queue.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

// 管理待安装任务的队列：在前台时直接触发安装，否则加入队列，等回到前台或有下载数据更新时再处理。

public class UnknownSourceInstaller {

    /**
     * Holds download ids in arrival order. poll, offer and trimming run while synchronized on the
     * queue itself.
     */
    private final Queue<Integer> pendingQueue = new ArrayDeque<>();

    // 已触发一次安装后置为 true，队列处理完后复位
    private boolean inFlight = false;

    /**
     * A soft reference, so the activity can still be reclaimed; takeActivity hands it out at most
     * once.
     */
    private SoftReference<JumpUnknownSourceActivity> activityRef;

    // 存储上次跳转的时间
    private long lastJumpTime;

    private long lastAttemptTime; // 上次尝试安装时间
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks and hasCallbacks find every pending queue step.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            processPendingQueue();
        }
    };


    /**
     * On API 29 and above, an app in the background returns early without re-posting, so draining
     * pauses until onForeground or onDownloadInfoUpdated runs again. With ids A, B and C queued, A
     * installs now, B 20 s later and C after 40 s. At 60 s poll returns null and inFlight is
     * cleared.
     */
    private void processPendingQueue() {
        // Android 10（API 29）及以上，如果应用当前未在前台，则不处理队列
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ActivityLifecycleMonitor.getInstance().isForeground()) {
            return;
        }

        Integer downloadId;
        synchronized (pendingQueue) {
            downloadId = pendingQueue.poll();
        }

        mainHandler.removeCallbacks(retryRunnable);

        if (downloadId != null) {
            Context context = DownloadFacade.getAppContext();
            // startInstall always runs on the main thread; when called from another thread it is
            // posted instead of called.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startInstall(context, downloadId, false);
                    }
                });
            } else {
                startInstall(context, downloadId, false);
            }

            // 20秒后继续处理队列
            mainHandler.postDelayed(retryRunnable, 20000);
        } else {
            inFlight = false;
        }
    }


    void onDownloadInfoUpdated(DownloadInfo downloadInfo, String packageName) {
        if (downloadInfo != null && !TextUtils.isEmpty(packageName)) {
            processPendingQueue();
        }
    }

    private UnknownSourceInstaller() {
        ActivityLifecycleMonitor.getInstance().addListener(new ActivityLifecycleMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                if (pendingQueue.isEmpty()) {
                    return;
                }

                // The interval defaults to 120000 ms. If the last jump was 30000 ms ago, the queue
                // step is posted 90000 ms later instead. On API 29 and above this is skipped when
                // a step is already pending.
                long interval = DownloadSettings.getDefault().getLongWithDefault(decrypt_string.decrypt(new int[]{48159, 118, 113, 108, 107, 126, 115, 115, 64, 112, 113, 64, 109, 122, 108, 106, 114, 122, 64, 118, 113, 108, 107, 126, 115, 115, 64, 118, 113, 107, 122, 109, 105, 126, 115}), 120000L);
                long timeSinceLastJump = System.currentTimeMillis() - lastJumpTime;

                if (timeSinceLastJump < interval) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !mainHandler.hasCallbacks(retryRunnable)) {
                        mainHandler.postDelayed(retryRunnable, interval - timeSinceLastJump);
                    }
                    return;
                }

                // Recorded before processing, so the next foreground event within the interval is
                // deferred.
                lastJumpTime = System.currentTimeMillis();

                processPendingQueue();
            }

            @Override
            public void onBackground() {
            }
        });
    }


    /**
     * InstanceHolder's class initialization creates the instance once, on the first call.
     */
    public static UnknownSourceInstaller getInstance() {
        return UnknownSourceInstaller.InstanceHolder.INSTANCE;
    }


    private static class InstanceHolder {
        private static final UnknownSourceInstaller INSTANCE = new UnknownSourceInstaller();
    }

    /**
     * Returns the installer's result when installation runs now, and 1 when the request is
     * deferred, queued or skipped for silent install.
     */
    public int requestInstall(final Context context, final int downloadId, final boolean isMainThread) {
        if (isMainThread) {
            return startInstall(context, downloadId, isMainThread);
        }
        // 1 秒内的重复请求延后执行
        if (isThrottled()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestInstall(context, downloadId, isMainThread);
                }
            }, 1000);
            return 1;
        }

        if (ActivityLifecycleMonitor.getInstance().isForeground()) {
            Logger.info(decrypt_string.decrypt(new int[]{7423, 147, 154, 158, 137, 154, 140}), decrypt_string.decrypt(new int[]{22021, 106, 107, 37, 67, 106, 119, 96, 98, 119, 106, 112, 107, 97}));
            return startInstall(context, downloadId, isMainThread);
        } else {
            if (AppInstallHelper.isSilentInstallEnabled()) {
                return 1;
            }
            // Android 10 以下的操作逻辑。
            boolean isBefore10 = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            // Below API 29, a background request installs at once when nothing is queued or in
            // flight.
            if (pendingQueue.isEmpty() && !inFlight && isBefore10) {
                return startInstall(context, downloadId, isMainThread);
            }

            // The limit defaults to 3, and the oldest ids are dropped first. Trimming runs before
            // the new id is offered, so afterwards the queue can hold one more than the limit.
            int queueSize = DownloadSettings.getDefault().getIntWithDefault(decrypt_string.decrypt(new int[]{27591, 174, 169, 180, 179, 166, 171, 171, 152, 182, 178, 162, 178, 162, 152, 180, 174, 189, 162}), 3);

            synchronized (pendingQueue) {
                // 如果队列大小超过配置的上限，则丢弃旧的任务
                while (pendingQueue.size() > queueSize) {
                    pendingQueue.poll();
                }
            }

            if (isBefore10) {
                mainHandler.removeCallbacks(retryRunnable);
                // A per-download timeout, 20000 ms by default, replaces any pending queue step.
                long timeout = DownloadSettings.getSettings(downloadId).
                        getLongWithDefault(decrypt_string.decrypt(new int[]{1425, 248, 255, 226, 229, 240, 253, 253, 206, 224, 228, 244, 228, 244, 206, 229, 248, 252, 244, 254, 228, 229}), 20000L);
                mainHandler.postDelayed(retryRunnable, timeout);
            }

            synchronized (pendingQueue) {
                if (!pendingQueue.contains(downloadId)) {
                    pendingQueue.offer(downloadId);
                }
            }
        }
        return 1;
    }

    /**
     * lastAttemptTime starts at 0, so the first request is never throttled.
     */
    private boolean isThrottled() {
        return System.currentTimeMillis() - lastAttemptTime < 1000;
    }

    /**
     * Only a result of 1 marks an install in flight, but the attempt time is updated on every
     * outcome.
     */
    private int startInstall(Context context, int downloadId, boolean isMainThread) {
        int secondTryRet = DownloadInstaller.installDownloadedFile(context, downloadId, isMainThread);
        if (secondTryRet == 1) {
            inFlight = true;
        }
        lastAttemptTime = System.currentTimeMillis();
        return secondTryRet;
    }

    public void setActivity(JumpUnknownSourceActivity jumpUnknownSourceActivity) {
        activityRef = new SoftReference<>(jumpUnknownSourceActivity);
    }

    public JumpUnknownSourceActivity takeActivity() {
        JumpUnknownSourceActivity activity = activityRef == null ? null : activityRef.get();
        activityRef = null;
        return activity;
    }

}
