/*
 * Tracks activities per task from lifecycle callbacks so a caller can read which activity counts
 * as the top one. The created, started, resumed, paused and stopped callbacks write the activity's
 * latest state into a per-task map keyed by its hashCode. Destruction removes the entry unless the
 * activity is changing configuration. Creation looks at the task's last-inserted entry: it drops a
 * stale configuration-change entry, or it marks the new activity as top when the previous one had
 * stopped. The singleton receives events only once it is registered as lifecycle callbacks, and
 * topActivityHash is 0 when no tracked activity holds that role.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.common.decrypt_string;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStackTracker implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityStackTracker instance;
    /**
     * Maps a task id to an insertion-ordered map of activity hashCode to latest state; updating an
     * existing key keeps its position, so the last entry is the most recently added activity, not
     * the most recently changed one.
     */
    SparseArray<LinkedHashMap<Integer, Integer>> tasks;
    /**
     * Hash of the activity created right after a stopped one; it is reset to 0 when that activity
     * is destroyed.
     */
    private int topActivityHash;

    private ActivityStackTracker() {
        tasks = new SparseArray<LinkedHashMap<Integer, Integer>>();
    }

    /**
     * Creates and stores an empty map on first access, so even a read through getLastEntry
     * registers the task.
     */
    private LinkedHashMap<Integer, Integer> getTaskStack(Activity activity) {
        LinkedHashMap<Integer, Integer> stack = tasks.get(activity.getTaskId());
        if (stack == null) {
            stack = new LinkedHashMap<Integer, Integer>();
            tasks.put(activity.getTaskId(), stack);
        }
        return stack;
    }

    // States: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed for a configuration change
    private void recordState(Activity activity, int state) {
        getTaskStack(activity).put(activity.hashCode(), state);
    }

    /**
     * Has an empty body, so the decoded messages passed in by the callbacks produce no output.
     */
    private void logEvent(Activity activity, String message) {
    }

    public static ActivityStackTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityStackTracker.class) {
                if (instance == null) {
                    instance = new ActivityStackTracker();
                }
            }
        }
        return instance;
    }

    /**
     * The whole entry set is walked to reach the tail; returns null for a task with no entries.
     */
    private Map.Entry<Integer, Integer> getLastEntry(Activity activity) {
        Iterator<Map.Entry<Integer, Integer>> it = getTaskStack(activity).entrySet().iterator();
        Map.Entry<Integer, Integer> last = null;
        while (it.hasNext()) {
            last = it.next();
        }
        return last;
    }

    public int getTopActivityHash() {
        return topActivityHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Map.Entry<Integer, Integer> last = getLastEntry(activity);
        if (last != null) {
            // State 6 means the previous instance is being recreated for a configuration change,
            // so its entry is removed before the new instance is recorded under its own hash.
            if (last.getValue() == 6) {
                getTaskStack(activity).remove(last.getKey());
            } else if (last.getValue() == 5) {
                // Example: activity A was stopped (5) and is the last entry; when B is created,
                // B's hash becomes the top hash.
                topActivityHash = activity.hashCode();
            }
        }
        logEvent(activity, decrypt_string.decrypt(new int[]{37363, 156, 157, 178, 144, 135, 154, 133, 154, 135, 138, 176, 129, 150, 146, 135, 150, 151}));
        recordState(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logEvent(activity, decrypt_string.decrypt(new int[]{8409, 182, 183, 152, 186, 173, 176, 175, 176, 173, 160, 138, 173, 184, 171, 173, 188, 189}));
        recordState(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logEvent(activity, decrypt_string.decrypt(new int[]{61508, 43, 42, 5, 39, 48, 45, 50, 45, 48, 61, 22, 33, 55, 49, 41, 33, 32}));

        recordState(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logEvent(activity, decrypt_string.decrypt(new int[]{28825, 246, 247, 216, 250, 237, 240, 239, 240, 237, 224, 201, 248, 236, 234, 252, 253}));

        recordState(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logEvent(activity, decrypt_string.decrypt(new int[]{6566, 201, 200, 231, 197, 210, 207, 208, 207, 210, 223, 245, 210, 201, 214, 214, 195, 194}));

        recordState(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.isChangingConfigurations()) {
            // Keeping the entry with state 6 lets the recreated instance's onActivityCreated find
            // it as the last entry and remove it.
            recordState(activity, 6);
        } else {
            getTaskStack(activity).remove(activity.hashCode());
        }
        if (activity.hashCode() == topActivityHash) {
            topActivityHash = 0;
        }
        logEvent(activity, decrypt_string.decrypt(new int[]{38491, 52, 53, 26, 56, 47, 50, 45, 50, 47, 34, 31, 62, 40, 47, 41, 52, 34, 62, 63}));
    }
}
