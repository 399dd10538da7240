/*
 * Holds one process-wide integer lifecycle state and passes each change to registered
 * ActivityListener objects. ForegroundTracker pushes the state in as activities move, and start
 * connects that tracker to the application's activity callbacks and seeds it with known
 * activities. A listener added late is replayed the earlier states on the UI thread, so it sees a
 * step-by-step sequence rather than only the current value. setState compares against the stored
 * value, so repeating a state notifies nobody.
 */
package com.vivo.unionsdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.lifecycle.tracker.ForegroundTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityLifecycleManager {

    /**
     * Starts at 1, and ForegroundTracker pushes no transitions while the state is still 1.
     */
    private int state = 1;
    private List<ActivityListener> listeners = new ArrayList<>();
    private ForegroundTracker foregroundTracker = new ForegroundTracker();

    private ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getState() {
        return state;
    }

    public Activity getForegroundActivity() {
        return this.foregroundTracker.getForegroundActivity();
    }

    /**
     * The holder class delays creating the single instance until getInstance first runs, and class
     * initialization ensures only one is built.
     */
    private static class InstanceHolder {

        private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
    }

    /**
     * Callbacks go on the application context, so activities from the whole app feed the tracker;
     * addActivities also subscribes the tracker to this manager.
     */
    public void start(Context context, SparseArray<ActivityInfo> activities) {
        this.foregroundTracker.registerCallbacks(context);
        this.foregroundTracker.addActivities(activities);
    }

    public void setState(int state) {
        int currentState = this.state;
        String tag = decrypt_string.decrypt(new int[]{37756, 59, 29, 17, 25, 48, 21, 26, 25, 31, 5, 31, 16, 25, 49, 29, 18, 29, 27, 25, 14});
        if (currentState == state) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{60106, 175, 167, 163, 190, 234, 166, 163, 172, 175, 169, 179, 169, 166, 175, 234, 185, 171, 167, 175, 234, 175, 188, 175, 164, 190, 234, 247, 234}) + state);
            return;
        }
        this.state = state;
        LOG.d(tag, decrypt_string.decrypt(new int[]{65030, 99, 107, 111, 114, 38, 106, 111, 96, 99, 101, 127, 101, 106, 99, 38, 99, 112, 99, 104, 114, 38, 59, 38}) + state);
        // Iterating a copy lets a listener remove itself inside onStateChanged without a
        // ConcurrentModificationException, as ForegroundTracker does on state 2.
        Iterator<ActivityListener> it = new ArrayList<>(this.listeners).iterator();
        while (it.hasNext()) {
            it.next().onStateChanged(state);
        }
    }

    public void addListener(ActivityListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        // The replay runs on every call, even when the listener was already in the list, so adding
        // the same listener twice replays the states twice.
        notifyListener(listener);
    }

    public void removeListener(ActivityListener listener) {
        this.listeners.remove(listener);
    }

    // Replays the states up to the current one to the given listener on the UI thread.
    private void notifyListener(final ActivityListener listener) {
        // Captured now, so the replay reflects the state at registration even if setState changes
        // it before the UI thread runs the task. For example, state 5 replays 1, 2, 3; state 4
        // replays 1 to 4; states 1 and 7 replay only 1.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }
}
