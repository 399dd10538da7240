/*
 * Mirrors the app's activities in a SparseArray keyed by each activity's hashCode, with one
 * ActivityInfo per activity updated from Application lifecycle callbacks. Each callback passes a
 * number to updateActivityState: created 1, started 2, resumed 3, paused 4, stopped 5, destroyed
 * 6. Subclasses override updateActivityState to act on a transition before or after the map
 * changes.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityTracker {

    protected SparseArray<ActivityInfo> activities = new SparseArray<>();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            updateActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            updateActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            updateActivityState(activity, 5);
        }

        // Saving instance state is not treated as a transition, so the map is left unchanged.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            updateActivityState(activity, 6);
        }
    };

    /**
     * Returns the live array rather than a copy, so changes made by callers change what is
     * tracked.
     */
    public SparseArray<ActivityInfo> getActivities() {
        return this.activities;
    }

    /**
     * The cast requires the application context to be an Application, and unregisterCallbacks must
     * pass the same callbacks object for removal to match.
     */
    public void registerCallbacks(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void unregisterCallbacks(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    protected void updateActivityState(Activity activity, int state) {
        int hash = activity.hashCode();
        String message = decrypt_string.decrypt(new int[]{59081,187,172,170,166,187,173,233,168,170,189,160,191,160,189,176,233}) + hash + decrypt_string.decrypt(new int[]{15860,216,212}) + state;
        LOG.d(decrypt_string.decrypt(new int[]{50250,11,41,62,35,60,35,62,51,8,43,57,47,24,47,41,37,56,46,47,56}), message);
        // Destroyed entries are removed rather than marked, so the map size counts live
        // activities. An event for an activity not yet tracked, such as a pause, creates an entry
        // with that state.
        if (state == 6) {
            this.activities.remove(hash);
        } else if (this.activities.get(hash) != null) {
            this.activities.get(hash).mState = state;
        } else {
            this.activities.put(hash, new ActivityInfo(activity, state));
        }
    }
}
