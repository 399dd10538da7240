/*
 * Tracks which activity is visible and whether the app is in the foreground, using lifecycle
 * callbacks that attach registers on the Application. Start and resume callbacks record the hash
 * of the latest activity: if the stored hash was zero beforehand, the app counts as coming to the
 * foreground, and if a stopped activity matches the stored hash, it counts as going to the
 * background. Each transition sets the state field at once and then, through ThreadUtil.execute,
 * asks each registered AppStateTask whether to drop it. Adding and removing tasks runs as
 * runnables that go through ThreadUtil.post instead while the dispatching flag is set. Timed tasks
 * are also removed after a configured delay and told they timed out.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 跟踪器，用于监听 Activity 生命周期和管理前台状态
 *
 * 职责特点：
 * 1. 监听 Activity 生命周期事件
 * 2. 跟踪当前前台 Activity
 * 3. 管理前台/后台状态转换
 * 4. 管理和分发待执行的任务
 * 5. 支持定时任务管理
 */
public class ActivityTracker {

    /**
     * 应用状态
     */
    static class State {
        /**
         * UNKNOWN means no transition has happened yet and isForeground has not resolved it;
         * BACKGROUND takes the int default of 0.
         */
        static int UNKNOWN = -1;
        static int BACKGROUND;
        static int FOREGROUND = 1;
    }

    /**
     * Holder
     */
    private static class Holder {
        /**
         * Holder is initialised on the first getInstance call, so the tracker is built lazily
         * without explicit locking.
         */
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    /**
     * Stays null until attach runs; SystemUtil.isAppForeground receives it in addTimedTask and
     * isForeground.
     */
    private Context appContext;

    /**
     * Set on resume and cleared on stop only when the stopped activity is this same instance.
     */
    private volatile Activity currentActivity;
    private final List<AppStateTask> tasks = new ArrayList<AppStateTask>();
    /**
     * True only while a dispatch loop is handling a single task; addTask and removeTask read it to
     * decide between post and execute.
     */
    private volatile boolean dispatching;
    /**
     * Stays -1 until the first resumed activity with a non-null intent, then becomes 0 if that
     * intent has no source bounds and 1 if it has them; it is never set again after that.
     */
    private volatile int sourceBoundsState = -1;
    private volatile int state = State.UNKNOWN;
    /**
     * Zero means no visible activity is recorded, which the callbacks treat as background;
     * otherwise it holds the hash of the activity most recently started or resumed.
     */
    private int lastActivityHash;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            logLifecycle(decrypt_string.decrypt(new int[]{37547, 196, 197, 234, 200, 223, 194, 221, 194, 223, 210, 232, 217, 206, 202, 223, 206, 207}), activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            logLifecycle(decrypt_string.decrypt(new int[]{23745, 174, 175, 128, 162, 181, 168, 183, 168, 181, 184, 146, 181, 160, 179, 181, 164, 165}), activity);
            // Example: at launch the hash is 0, so starting A calls onForeground; resuming A then
            // sees A's hash and does nothing; starting B sees A's hash, so no second foreground
            // call.
            int hashBeforeUpdate = lastActivityHash;
            // A null activity keeps the previous hash instead of resetting it.
            lastActivityHash = activity != null ? activity.hashCode() : hashBeforeUpdate;
            if (hashBeforeUpdate == 0) {
                onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            logLifecycle(decrypt_string.decrypt(new int[]{43569, 94, 95, 112, 82, 69, 88, 71, 88, 69, 72, 99, 84, 66, 68, 92, 84, 85}), activity);
            currentActivity = activity;

            int hashBeforeUpdate = lastActivityHash;
            if (activity != null) {
                lastActivityHash = activity.hashCode();
            }
            // Covers an activity that resumes while no hash is recorded, so the foreground
            // transition still fires.
            if (hashBeforeUpdate == 0) {
                onForeground();
            }

            // Runs only while the value is still -1, so only the first qualifying activity decides
            // it.
            if (sourceBoundsState < 0 && null != currentActivity && null != currentActivity.getIntent()) {
                if (null == currentActivity.getIntent().getSourceBounds()) {
                    sourceBoundsState = 0;
                } else {
                    sourceBoundsState = 1;
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            logLifecycle(decrypt_string.decrypt(new int[]{13434, 21, 20, 59, 25, 14, 19, 12, 19, 14, 3, 42, 27, 15, 9, 31, 30}), activity);
            // Records the paused activity when no hash is stored, so its later stop can still
            // match and trigger background.
            if (lastActivityHash == 0 && activity != null) {
                lastActivityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logLifecycle(decrypt_string.decrypt(new int[]{11815, 72, 73, 102, 68, 83, 78, 81, 78, 83, 94, 116, 83, 72, 87, 87, 66, 67}), activity);
            // Identity check, so stopping an older activity after a newer one resumed leaves the
            // newer one in place.
            if (currentActivity == activity) {
                currentActivity = null;
            }
            // Only stopping the most recently recorded activity counts as leaving; in the trace
            // above A stops after B started, the hashes differ and no background call follows.
            // Resetting to 0 makes the next start fire onForeground.
            if (activity != null && activity.hashCode() == lastActivityHash) {
                lastActivityHash = 0;
                onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logLifecycle(decrypt_string.decrypt(new int[]{54068, 91, 90, 117, 87, 64, 93, 66, 93, 64, 77, 112, 81, 71, 64, 70, 91, 77, 81, 80}), activity);
        }
    };

    private ActivityTracker() {
    }
    
    /**
     * 生命周期事件回调，当前为空实现
     * 
     * @param event 生命周期事件名称
     * @param activity 当前 Activity
     */
    private void logLifecycle(String event, Activity activity) {
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static ActivityTracker getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 切到后台，通知任务
     */
    private void onBackground() {
        // State changes before the tasks run, so isForeground reflects the transition immediately.
        state = State.BACKGROUND;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<AppStateTask> each = tasks.iterator();
                while (each.hasNext()) {
                    AppStateTask task = each.next();
                    // The flag covers each task's callback, which may itself call addTask or
                    // removeTask.
                    dispatching = true;
                    // Tasks returning true are removed through the iterator during the walk.
                    if (task.shouldRemoveOnBackground()) {
                        each.remove();
                    }
                    dispatching = false;
                }
            }
        });
    }

    /**
     * 切到前台，通知任务
     */
    private void onForeground() {
        state = State.FOREGROUND;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<AppStateTask> each = tasks.iterator();
                while (each.hasNext()) {
                    AppStateTask task = each.next();
                    dispatching = true;
                    if (task.shouldRemoveOnForeground()) {
                        each.remove();
                    }
                    dispatching = false;
                }
            }
        });
    }

    /**
     * 获取当前 Activity
     *
     * @return 当前 Activity，可能为 null
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 注册生命周期监听
     *
     * @param applicationContext 应用上下文
     */
    public void attach(Context applicationContext) {
        appContext = applicationContext;
        // With a non-Application context no callbacks are registered, and state then comes only
        // from isForeground's lazy check.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 添加任务；分发过程中添加时延后执行，避免修改正在遍历的列表
     *
     * @param task 任务
     */
    public void addTask(final AppStateTask task) {
        if (task == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Adding a task that is already registered does nothing.
                if (!tasks.contains(task)) {
                    tasks.add(task);
                }
            }
        };
        if (dispatching) {
            ThreadUtil.post(runnable);
        } else {
            ThreadUtil.execute(runnable);
        }
    }

    /**
     * 添加定时任务，超时后移除并回调
     *
     * @param task 任务
     * @return 是否已添加
     */
    public boolean addTimedTask(final TimedTask task) {
        // Returns false without adding the task when in background, unless
        // SystemUtil.isAppForeground returns true.
        if (!isForeground() && !SystemUtil.isAppForeground(appContext)) {
            // The task is not registered and no timeout is scheduled in this case.
            return false;
        }
        addTask(task);
        // The delay is read from the plugin helper's int config and defaults to 2000 ms.
        long maxShowTime = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{45491, 208, 210, 209, 199}), 2000);
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // remove returns true only while the task is still registered, so onTimeout is
                // skipped when a state callback or removeTask already dropped it.
                if (task != null && tasks.remove(task)) {
                    task.onTimeout();
                }
            }
        }, maxShowTime);
        return true;
    }

    /**
     * 移除任务；分发过程中移除时延后执行
     *
     * @param task 任务
     */
    public void removeTask(final AppStateTask task) {
        if (task == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                tasks.remove(task);
            }
        };
        if (dispatching) {
            ThreadUtil.post(runnable);
        } else {
            ThreadUtil.execute(runnable);
        }
    }

    /**
     * 返回当前是否在前台
     *
     * @return 是否在前台
     */
    public boolean isForeground() {
        // Resolved lazily once; after that only the lifecycle transitions change the value.
        if (state == State.UNKNOWN) {
            // 未切到前、后台
            // not on foreground or background
            if (SystemUtil.isAppForeground(appContext)) {
                state = State.FOREGROUND;
            } else {
                state = State.BACKGROUND;
            }
        }
        return state == State.FOREGROUND;
    }

    /**
     * Implementations decide on each transition whether they are done; returning false keeps them
     * for later transitions.
     */
    public interface AppStateTask {
        /**
         * 回到前台时调用，返回 true 则移除任务
         */
        boolean shouldRemoveOnForeground();

        /**
         * 转为后台时调用，返回 true 则移除任务
         */
        boolean shouldRemoveOnBackground();
    }

    public interface TimedTask extends AppStateTask {
        /**
         * Called from the delayed runnable in addTimedTask once the configured delay passes, if
         * the task is still registered.
         */
        void onTimeout();
    }
}
