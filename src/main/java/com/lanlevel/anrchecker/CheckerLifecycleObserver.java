/*
 * Keeps a flag that process lifecycle pause and resume events set and that reset clears, and
 * TestLoop reads it through getWasPause. AnrChecker resets it when each test starts and registers
 * or unregisters this observer as the loop starts and stops.
 */
package com.lanlevel.anrchecker;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public class CheckerLifecycleObserver implements DefaultLifecycleObserver {
    private boolean wasPause = false;

    public boolean getWasPause(){
        return wasPause;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        wasPause = true;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        wasPause = true;
    }

    /**
     * Posted to the main looper because Lifecycle observers must be added and removed on the main
     * thread, so the change can take effect after this method returns.
     */
    public void registerLifecycleObserver(){
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> {
            // add the observer to the lifecycle
            ProcessLifecycleOwner.get().getLifecycle().addObserver(CheckerLifecycleObserver.this);
        });
    }

    public void reset(){
        wasPause = false;
    }

    public void unregisterLifecycleObserver(){
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> {
            // remove the observer from the lifecycle
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(CheckerLifecycleObserver.this);
        });
    }
}
