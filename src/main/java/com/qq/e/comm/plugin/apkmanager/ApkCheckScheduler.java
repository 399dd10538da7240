/*
 * Decides when to fire a callback for an APK file that exists but whose package is not yet
 * installed. checkApk is the entry point: it can queue a one-shot delayed check, and when the app
 * is in the background it also adds a check that runs when the app next comes to the foreground.
 * Each path is gated by an ApkConfigFlags mode, throttles itself against the shared lastRunTime,
 * sets a trigger type on the cached TaskInfo (6 for the delayed path, 7 for the foreground path),
 * and then calls onDone. A single lazily created instance holds the context, interval and last run
 * time.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfigFlags;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.apkmanager.install.TaskInfo;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.apkmanager.install.TaskInfo;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 检查已下载但尚未安装的 APK
 */
public class ApkCheckScheduler {

    private final Context context;  //应用Context
    private final long intervalMillis; //间隔
    /**
     * Shared by both check paths and written from executor threads, so a run on one path also
     * suppresses the other within its throttle window.
     */
    private long lastRunTime;    //最近一次触发回调的时间

    private ApkCheckScheduler() {
        context = PluginManager.getInstance().getAppContext();
        // The config value is read as seconds, defaulting to 60, and converted to milliseconds;
        // for example, 60 becomes 60000 ms.
        intervalMillis = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{12504, 170, 172, 177, 185, 188}), 60) * 1000L;
    }

    static ApkCheckScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ApkCheckScheduler INSTANCE = new ApkCheckScheduler();
    }

    /**
     * Runs once after intervalMillis; it is not a repeating schedule, and nothing is rescheduled
     * if the check declines to fire.
     */
    private void scheduleCheck(final File file, final String packageName, final CheckCallback callback) {//定时任务，定时检查
        if (!ApkConfigFlags.isStrictMode()) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{57216, 193, 240, 235, 210, 229, 233, 238, 243, 244, 225, 236, 236, 205, 225, 238, 225, 231, 229, 242}),decrypt_string.decrypt(new int[]{1413, 88947, 100954, 103496, 101968, 88709, 87286, 90799, 92118, 88709}));
            return;
        }

        ThreadPools.scheduledExecutorRef.schedule(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                long deltaTime = currentTime - lastRunTime;
                // With the default 60000 ms interval this gives 12000 ms, so a run within 12
                // seconds of the previous one is dropped.
                long minInterval = intervalMillis/5; //间隔的1/5
                String tag = decrypt_string.decrypt(new int[]{44445, 220, 237, 246, 207, 248, 244, 243, 238, 233, 252, 241, 241, 208, 252, 243, 252, 250, 248, 239});
                if (deltaTime < minInterval){//防过度密集
                    Logger.logMessage(tag,decrypt_string.decrypt(new int[]{38691, 117205, 71932, 67310, 72950, 92207, 72446, 126616, 121129, 130050, 67310, 72950, 117930, 73702, 127701, 66263, 117548, 121261}) + intervalMillis/5000 + decrypt_string.decrypt(new int[]{47475, 114849, 83583, 128894, 75966, 78502}));
                    return;
                }

                // All three conditions must hold: the file still exists, the app is visible, and
                // the package is not installed. Otherwise only a log line is written.
                if (file.exists() && ActivityTracker.getInstance().isForeground() && !ApkFileHelper.isPackageInstalled(context, packageName)) {
                    // The timestamp is set before the callback, so a check on the other path that
                    // starts within its window is throttled.
                    lastRunTime = System.currentTimeMillis();
                    TaskInfo cur = TaskInfoCache.get(packageName);
                    cur.triggerType = 6;
                    Logger.logMessage(tag, decrypt_string.decrypt(new int[]{55552, 99840, 98507, 100342, 87775, 84173, 86741}));
                    callback.onDone();
                } else {
                    Logger.logMessage(tag, decrypt_string.decrypt(new int[]{7378, 82468, 103181, 101663, 104199, 123870, 82502, 92666, 86751, 84986, 85663, 85794, 97988, 82208, 83803, 103447, 123870, 86751, 101663, 104199}));
                }
            }
        }, intervalMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Nothing runs now; an ActivityTracker task is added, and the check runs when the tracker
     * reports a move to the foreground.
     */
    private void checkWhenConnected(final File file, final String packageName, final CheckCallback callback) {
        if (!ApkConfigFlags.isLooseMode()) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{53283, 98, 83, 72, 113, 70, 74, 77, 80, 87, 66, 79, 79, 110, 66, 77, 66, 68, 70, 81}),decrypt_string.decrypt(new int[]{59074, 111759, 111922, 96015, 93463, 113090, 112561, 98792, 99473, 113090})
            );
            return;
        }

        ActivityTracker.AppStateTask task = new ActivityTracker.AppStateTask() {
            @Override
            public boolean shouldRemoveOnForeground() {
                ThreadPools.scheduledExecutorRef.submit(new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = System.currentTimeMillis();
                        long timeDelta = currentTime - lastRunTime;

                        String tag = decrypt_string.decrypt(new int[]{29631, 254, 207, 212, 237, 218, 214, 209, 204, 203, 222, 211, 211, 242, 222, 209, 222, 216, 218, 205});
                        // This path uses a fixed 2000 ms gap instead of the scheduled path's
                        // interval/5.
                        if (timeDelta < 2000) {
                            Logger.logMessage(tag, decrypt_string.decrypt(new int[]{18743, 72570, 72391, 121082, 115426, 112187, 115946, 77964, 67389, 74262, 121082, 115426, 70334, 115186, 76993, 122051, 70968, 67513, 5, 68, 112187, 67386, 121082, 115426}));
                            return;
                        }

                        // No foreground test is needed here, because this code runs in response to
                        // the app coming to the foreground.
                        if (file.exists() && !ApkFileHelper.isPackageInstalled(context, packageName)) {
                            lastRunTime = System.currentTimeMillis();
                            TaskInfo cur = TaskInfoCache.get(packageName);
                            cur.triggerType = 7;
                            Logger.logMessage(tag, decrypt_string.decrypt(new int[]{54507, 101355, 101664, 100006, 100123, 83238, 89918, 102242, 89134}));
                            callback.onDone();
                        }
                    }
                });

                // The check is submitted to the executor, so this callback returns immediately. It
                // answers true on foreground, while the background callback answers false.
                return true;
            }

            @Override
            public boolean shouldRemoveOnBackground() {
                return false;
            }
        };

        ActivityTracker.getInstance().addTask(task);
    }

    /**
     * A null callback makes the call a no-op. When shouldSchedule is true and the app is in the
     * background, both paths are armed and either may fire first.
     */
    void checkApk(File file, String packageName, boolean shouldSchedule, CheckCallback callback) {
        if (callback == null) {
            return;
        }

        if (shouldSchedule) {
            scheduleCheck(file, packageName, callback);
        }

        if (!ActivityTracker.getInstance().isForeground()) {
            checkWhenConnected(file, packageName, callback);
        }
    }


    interface CheckCallback {
        void onDone();
    }
}
