/*
 * Tracks the app's activities through the platform's lifecycle callbacks once an instance is
 * registered with the Application. A count of started activities decides foreground and
 * background, and the most recently resumed activity is kept as the top one. Tasks queued per
 * activity run when its destroy callback arrives. The count, the top reference and the task map
 * share this object's monitor, while the two listeners are volatile fields read into a local once
 * per callback and called outside the lock.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Follows the app's activities: whether the app is in the foreground, which activity is on top,
 * and tasks to run once a given activity is destroyed.
 */
public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {

    /** Told when the app goes to the background and comes back. */
    public interface ForegroundListener {
        void onEnterBackground();

        void onEnterForeground();
    }

    /** Told of each lifecycle step of the app's activities. */
    public interface LifecycleListener {
        void onCreated();

        void onStarted();

        void onResumed();

        void onPaused();

        void onStopped();

        void onDestroyed();
    }

    /**
     * Counts activities started and not yet stopped. For example, A starts (1), B starts (2), A
     * stops (1), B stops (0): foreground is reported at the first step and background at the last.
     */
    private int startedCount;
    private WeakReference<Activity> topActivity;
    /**
     * Keyed weakly, so an entry whose activity is garbage-collected without a destroy callback
     * disappears with its tasks unrun.
     */
    private final Map<Activity, List<Runnable>> pendingTasks = new WeakHashMap<>();
    private volatile ForegroundListener foregroundListener;
    private volatile LifecycleListener lifecycleListener;

    public void setForegroundListener(ForegroundListener listener) {
        foregroundListener = listener;
    }

    public void setLifecycleListener(LifecycleListener listener) {
        lifecycleListener = listener;
    }

    public void clearLifecycleListener() {
        lifecycleListener = null;
    }

    public synchronized boolean isInBackground() {
        // Also true before any activity has started, since the count begins at 0.
        return startedCount <= 0;
    }

    public synchronized Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    /**
     * True while the activity is alive, that is, a task added for it will run when it goes.
     */
    public synchronized boolean isTracking(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Runs the task once the activity is destroyed; a task for an activity already gone runs now.
     */
    public void addPendingTask(Activity activity, Runnable task) {
        if (activity == null || task == null) {
            return;
        }
        // The check and the insert run under the same lock as the removal in onActivityDestroyed,
        // so a list is never added to while it is being taken out.
        synchronized (this) {
            if (isTracking(activity)) {
                List<Runnable> tasks = pendingTasks.get(activity);
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    pendingTasks.put(activity, tasks);
                }
                tasks.add(task);
                return;
            }
        }
        // Runs on the calling thread and outside the lock, so the task may itself call back into
        // this tracker.
        task.run();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onCreated();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean cameBack;
        synchronized (this) {
            // Read before the increment and in the same lock, so onEnterForeground fires on the
            // step from 0 to 1.
            cameBack = startedCount <= 0;
            startedCount++;
        }
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onStarted();
        }
        ForegroundListener foreground = foregroundListener;
        if (cameBack && foreground != null) {
            foreground.onEnterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            topActivity = new WeakReference<>(activity);
        }
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onPaused();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean wentAway;
        synchronized (this) {
            // The floor keeps the count from going negative. A stop that arrives while the count
            // is already 0 still leaves it at 0, so wentAway is true and onEnterBackground is
            // called again.
            startedCount = Math.max(0, startedCount - 1);
            wentAway = startedCount == 0;
        }
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onStopped();
        }
        ForegroundListener foreground = foregroundListener;
        if (wentAway && foreground != null) {
            foreground.onEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        List<Runnable> tasks;
        synchronized (this) {
            // Removing the list takes it out of the map, so each task runs at most once. The tasks
            // then run outside the lock, in the order they were added, before onDestroyed reaches
            // the listener.
            tasks = pendingTasks.remove(activity);
            Activity top = topActivity == null ? null : topActivity.get();
            // Compared by reference: the top is cleared only when the destroyed activity is still
            // the one last resumed.
            if (top == activity) {
                topActivity = null;
            }
        }
        if (tasks != null) {
            for (Runnable task : tasks) {
                task.run();
            }
        }
        LifecycleListener listener = lifecycleListener;
        if (listener != null) {
            listener.onDestroyed();
        }
    }
}
