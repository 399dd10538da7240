/*
 * Tracks Android activity lifecycle callbacks to keep a shared per-activity state map in
 * CrashStateManager, where 1 marks a started or resumed activity and 2 any other tracked stage.
 * Every callback except save-instance-state and destroy first records the activity's short
 * component name (state 1) or a decoded fallback (state 2) as adId and syncs it. When lifecycle
 * auto-detection is enabled, the map is then updated under its own lock and the foreground flag is
 * recomputed. Changes in foreground status are reported to onForegroundChanged, and the map
 * becoming empty calls markCrashed.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.util.Logger;

import java.util.Map;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Last value sent to onForegroundChanged; starting false means the first state-1 activity
     * reports true.
     */
    private boolean foreground = false;
    /**
     * Starts false, so the first time the map is seen empty triggers markCrashed.
     */
    private boolean noActivities = false;

    private void updateActivityState(Activity activity, int state) {
        if (1 == state) {
            CrashStateManager.adId = activity.getComponentName().flattenToShortString();
        } else {
            CrashStateManager.adId = decrypt_string.decrypt(new int[] {31423});
        }
        // adId is synced before the config check, so it changes even when lifecycle detection is
        // off.
        CrashStateManager.syncAdId();
        if (CrashConfig.isAutoDetectLifeCycle()) {
            CrashStateManager.loadState();
            synchronized (CrashStateManager.activityStates) {
                CrashStateManager.activityStates.put(activity, state);
                // Must run inside this lock because updateForegroundState reads the same map
                // without locking it.
                updateForegroundState(state);
            }
        }
    }

    private void updateForegroundState(int state) {
        // While CrashInfo.isActive holds, the method only logs and returns, leaving both flags
        // untouched.
        if (CrashInfo.isActive()) {
            Logger.info(decrypt_string.decrypt(new int[] {22885,6,23,4,22,13,22,1,14}), 
                    decrypt_string.decrypt(new int[] {45075,72,95,122,117,118,80,106,112,127,118,78,51,122,116,125,124,97,118,51,96,103,114,103,118,51,112,123,114,125,116,118,51,100,123,122,127,118,51,112,97,114,96,123,122,125,116}));
            return;
        }
        boolean isForeground = false;
        if (1 == state) {
            isForeground = true;
        } else {
            // Check if there are other activities.
            boolean exists = false;
            // Example: A resumed (1) and B paused (2) leaves the app foreground because A is still
            // 1.
            for (Map.Entry<Activity, Integer> entry : CrashStateManager.activityStates.entrySet()) {
                Integer value = entry.getValue();
                if (null != value && 1 == value.intValue()) {
                    exists = true;
                    break;
                }
            }
            isForeground = exists;
        }
        if (foreground != isForeground) {
            CrashStateManager.onForegroundChanged(isForeground);
            foreground = isForeground;
        }
        // Only a removal in onActivityDestroyed can empty the map, since every other path puts an
        // entry.
        boolean noActivities = CrashStateManager.activityStates.isEmpty();
        if (this.noActivities != noActivities) {
            if (noActivities) {
                CrashStateManager.markCrashed();
            }
            this.noActivities = noActivities;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        updateActivityState(activity, 2);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        updateActivityState(activity, 1);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        updateActivityState(activity, 1);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        updateActivityState(activity, 2);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        updateActivityState(activity, 2);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (CrashConfig.isAutoDetectLifeCycle()) {
            CrashStateManager.loadState();
            synchronized (CrashStateManager.activityStates) {
                // Removing before the recompute keeps a destroyed activity's old state 1 from
                // holding the app in foreground.
                CrashStateManager.activityStates.remove(activity);
                updateForegroundState(2);
            }
        }
    }
}
