/*
 * Turns process-wide lifecycle events into foreground and background callbacks for a single
 * registered listener. Initialize creates one observer and attaches it to the process lifecycle,
 * and setCallback then stores the callback on that instance. onStart reports foreground and onStop
 * reports background, while the other lifecycle methods only defer to the default implementations.
 */
package com.belrolin.apputility;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public class AppStateListener implements DefaultLifecycleObserver {
    private static AppStateListener instance = null;

    public static void Initialize() {
        if (instance == null) {
            instance = new AppStateListener();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
        }
    }

    /**
     * Must run after Initialize, because it writes through the static instance, which is null
     * until then; a later call replaces the earlier callback, and passing null stops
     * notifications.
     */
    public static void setCallback(AppStateCallback appStateCallback) {
        instance.appStateCallback = appStateCallback;
    }

    private AppStateCallback appStateCallback;

    private void invokeAppForeground(boolean isForeground) {
        if (appStateCallback == null) return;

        if (isForeground)
            appStateCallback.onForeground();
        else
            appStateCallback.onBackground();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        invokeAppForeground(true);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        invokeAppForeground(false);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }
}
