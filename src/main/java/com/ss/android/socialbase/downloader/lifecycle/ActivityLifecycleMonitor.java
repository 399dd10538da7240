/*
 * Tracks whether the app's activities are in the foreground. register installs Application
 * lifecycle callbacks once. From then on, the callbacks set a shared foreground state and notify
 * listeners when an activity starts or resumes while none is tracked, or when the tracked activity
 * stops. The callbacks write activeActivityHash, paused and foregroundState, and isForeground and
 * isForegroundVisible read them. Until the first transition, isForeground seeds the state from
 * whether the process name equals the package name. Listeners live in a synchronized list and are
 * notified from a snapshot, so a listener may add or remove listeners inside its callback.
 */
package com.ss.android.socialbase.downloader.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听 App 是否处于前台
 * 需先调用 register 方法注册生命周期回调
 */
public class ActivityLifecycleMonitor {

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's
     * class-initialisation locking makes that creation thread-safe without explicit
     * synchronisation.
     */
    private static class SingletonHolder {
        private static final ActivityLifecycleMonitor instance = new ActivityLifecycleMonitor();
    }

    public static ActivityLifecycleMonitor getInstance() {
        return SingletonHolder.instance;
    }

    private Application application;
    private final List<ForegroundListener> listeners = new ArrayList<>();
    /**
     * Written by the two dispatch methods and by the first lazy seed in isForeground; volatile so
     * that reads on other threads see the latest transition.
     */
    private volatile int foregroundState = -1; // -1=未知, 0=后台, 1=前台
    /**
     * True from onActivityPaused until the next start, resume or stop.
     */
    private volatile boolean paused = false;
    /**
     * Hash of the activity most recently started or resumed. 0 means no activity is tracked, and
     * that is the signal that the next start or resume is a return to the foreground.
     */
    private int activeActivityHash;
    /**
     * A weak reference, so the monitor does not keep a started activity alive.
     */
    private WeakReference<Activity> foregroundActivity;
    private StateCallback stateCallback;

    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    public interface StateCallback {
    }

    private ActivityLifecycleMonitor() {
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    foregroundActivity = new WeakReference<>(activity);
                    // Saving the old hash lets the method tell a switch from a return. With A
                    // tracked, starting B only replaces the hash. After A's stop has reset the
                    // hash to 0, starting B dispatches foreground. A null activity keeps the
                    // previous hash.
                    int prevHash = activeActivityHash;
                    activeActivityHash = activity != null
                            ? activity.hashCode() : prevHash;
                    paused = false;
                    boolean wasBackground = prevHash == 0;
                    if (wasBackground) {
                        dispatchForeground();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume repeats the start check, so a resume alone restores the foreground
                    // state if a stop cleared the hash after the last start.
                    int prevHash = activeActivityHash;
                    paused = false;
                    activeActivityHash = activity != null
                            ? activity.hashCode() : prevHash;
                    boolean wasBackground = prevHash == 0;
                    if (wasBackground) {
                        dispatchForeground();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // isForegroundVisible drops to false here, while foregroundState stays
                    // unchanged.
                    paused = true;
                    // If nothing is tracked yet, for example because register ran after the first
                    // activity resumed, this activity is adopted so that its stop can still
                    // dispatch background.
                    if (activeActivityHash == 0 && activity != null) {
                        activeActivityHash = activity.hashCode();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Only the tracked activity's stop counts. When B starts before A stops, the
                    // hash is already B's, so A's stop is ignored and no background event fires.
                    if (activity != null && activity.hashCode() == activeActivityHash) {
                        activeActivityHash = 0;
                        dispatchBackground();
                    }
                    paused = false;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity,
                                                        Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    /**
     * 注册
     */
    public void register(Context context) {
        // Only the first Application passed in is registered, so the callbacks are never added
        // twice. Contexts that are not an Application are ignored.
        if (application == null && context instanceof Application) {
            synchronized (this) {
                if (application == null) {
                    application = (Application) context;
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        }
    }

    /**
     * 当前是否在前台
     * <p>
     * 状态未知时，以当前进程是否为主进程作为初始值
     */
    public boolean isForeground() {
        // Example: before any transition, in a process whose name equals the package name, state
        // becomes 1 and stays cached until a stop dispatches background. Before register it
        // settles on 0, because isMainProcess has no Application to query.
        int state = foregroundState;
        if (state == -1) {
            state = isMainProcess() ? 1 : 0;
            foregroundState = state;
        }
        return state == 1;
    }

    /**
     * App 在前台且当前 Activity 未处于 paused 状态
     */
    public boolean isForegroundVisible() {
        // After onActivityPaused this returns false, even though foregroundState stays 1 until the
        // tracked activity stops.
        return isForeground() && !paused;
    }

    /**
     * 添加监听
     */
    public void addListener(ForegroundListener listener) {
        // Null is ignored, and a listener already present by equals is not added again, so each
        // listener hears each event once.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(ForegroundListener listener) {
        // Removing a listener that is not present changes nothing.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copying under the lock lets the callbacks run outside it. The method returns null when the
     * list is empty, so dispatch skips the loop.
     */
    private Object[] copyListeners() {
        Object[] copy = null;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                copy = listeners.toArray();
            }
        }
        return copy;
    }

    private void dispatchForeground() {
        // The state is set before notifying, so listeners that call isForeground see the new
        // value.
        foregroundState = 1;
        Object[] copy = copyListeners();
        if (copy != null) {
            for (Object listener : copy) {
                ((ForegroundListener) listener).onForeground();
            }
        }
    }

    private void dispatchBackground() {
        foregroundState = 0;
        Object[] copy = copyListeners();
        if (copy != null) {
            for (Object listener : copy) {
                ((ForegroundListener) listener).onBackground();
            }
        }
    }

    private boolean isMainProcess() {
        try {
            Context ctx = application;
            if (ctx == null) {
                return false;
            }
            ActivityManager am = (ActivityManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{32998, 135, 133, 146, 143, 144, 143, 146, 159}));
            // A secondary process, whose name differs from the package name, counts as not main.
            // Any thrown error also yields false.
            return TextUtils.equals(ctx.getPackageName(), IoUtils.getProcessName(ctx));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
