/*
 * Extends the activity map to remember the last resumed activity accepted by
 * ActivityFilter.matches (the main hash) and the last resumed one it rejects, and turns activity
 * events into manager states. addActivities seeds entries and subscribes to
 * ActivityLifecycleManager. When the replay reaches state 2, the tracker unsubscribes and sets
 * states 3 and 4 from what it holds. After that, updateActivityState calls setState directly: 3 on
 * the first activity, 7 when the main one stops, 5 when it pauses, 4 when a matching one resumes,
 * and 6 when the map empties.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import android.app.Activity;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.lifecycle.ActivityLifecycleManager;
import com.vivo.unionsdk.lifecycle.ActivityListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ForegroundTracker extends ActivityTracker implements ActivityListener {

    /**
     * Both hashes start at 0 and are never cleared; once an activity is destroyed its entry is
     * gone, so a lookup by its old hash returns null.
     */
    private int mainActivityHash;
    private int otherActivityHash;

    public void addActivities(SparseArray<ActivityInfo> activities) {
        ActivityInfo info;
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);
            String message = decrypt_string.decrypt(new int[]{5721,43,60,58,54,43,61,121,41,43,60,47,121,56,58,45,48,47,48,45,32,121}) + key;
            LOG.d(decrypt_string.decrypt(new int[]{62165,148,182,161,188,163,188,161,172,134,161,180,161,176,135,176,182,186,167,177,176,167}), message);
            // Keys already tracked keep their existing entry, and only a newly added entry whose
            // mState is 3 can claim the main hash.
            if (this.activities.get(key) == null) {
                this.activities.put(key, activities.valueAt(i));
                info = activities.valueAt(i);
                if (info.mState == 3) {
                    this.mainActivityHash = key;
                }
            }
        }
        ActivityLifecycleManager.getInstance().addListener(this);
    }

    /**
     * Prefers the main activity, then the other one, and returns null when neither hash maps to a
     * live entry.
     */
    public Activity getForegroundActivity() {
        ActivityInfo mainInfo = this.activities.get(this.mainActivityHash);
        String message = decrypt_string.decrypt(new int[]{57339,144,158,130,198}) + this.mainActivityHash + decrypt_string.decrypt(new int[]{45136,124,112,49,51,36,57,38,57,36,41,109}) + mainInfo;
        LOG.d(decrypt_string.decrypt(new int[]{37268,213,247,224,253,226,253,224,237,199,224,245,224,241,198,241,247,251,230,240,241,230}), message);
        if (mainInfo != null) {
            return mainInfo.mActivity;
        }
        ActivityInfo otherInfo = this.activities.get(this.otherActivityHash);
        if (otherInfo != null) {
            return otherInfo.mActivity;
        }
        return null;
    }

    @Override
    protected void updateActivityState(Activity activity, int state) {
        int hash = activity.hashCode();
        // Measured before super updates the map, so it is true only for an event that arrives
        // while nothing is tracked.
        boolean isFromBackground = this.activities.size() == 0;
        boolean isToBackground = false;
        boolean isMainPaused = false;
        String tag = decrypt_string.decrypt(new int[]{295, 102, 68, 83, 78, 81, 78, 83, 94, 116, 83, 70, 83, 66, 117, 66, 68, 72, 85, 67, 66, 85});
        if (state == 3) {
            if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(tag, decrypt_string.decrypt(new int[]{47898, 127, 116, 105, 111, 104, 127, 58, 104, 127, 105, 111, 119, 127, 126}));
                this.mainActivityHash = hash;
            } else {
                LOG.d(tag, decrypt_string.decrypt(new int[]{34928, 21, 30, 3, 5, 2, 21, 80, 0, 17, 5, 3, 21, 20}));
                this.otherActivityHash = hash;
            }
        } else if (this.mainActivityHash == hash) {
            if (state == 5) {
                LOG.d(tag, decrypt_string.decrypt(new int[]{28199, 87, 85, 66, 67, 78, 68, 83, 7, 84, 83, 72, 87}));
                isToBackground = true;
            }
            if (state == 4) {
                LOG.d(tag, decrypt_string.decrypt(new int[]{65141, 5, 7, 16, 17, 28, 22, 1, 85, 5, 20, 0, 6, 16}));
                isMainPaused = true;
            }
        }
        LOG.i(tag, decrypt_string.decrypt(new int[]{43648, 242, 229, 227, 239, 242, 228, 172, 160, 235, 229, 249, 160, 189, 160} ) + hash + decrypt_string.decrypt(new int[]{30632, 132, 136, 196, 193, 206, 205, 136, 149, 136}) + state);
        // The map must change before the emptiness check below, so destroying the last activity
        // sees size 0.
        super.updateActivityState(activity, state);
        // While the manager is still in state 1 the map stays current but no state is pushed.
        if (ActivityLifecycleManager.getInstance().getState() == 1) {
            return;
        }
        if (isFromBackground) {
            ActivityLifecycleManager.getInstance().setState(3);
        }
        if (isToBackground) {
            ActivityLifecycleManager.getInstance().setState(7);
        }
        // Order matters: a matching resume arriving on an empty map sends the manager 3 and then
        // 4, and any setState that repeats the current value is ignored.
        if (isMainPaused) {
            ActivityLifecycleManager.getInstance().setState(5);
        } else if (state == 3 && ActivityFilter.matches(activity.getClass().getCanonicalName())) {
            ActivityLifecycleManager.getInstance().setState(4);
        }
        if (this.activities.size() == 0) {
            ActivityLifecycleManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int lifecycle) {
        // Only state 2 is handled. Removing the listener here is allowed because setState notifies
        // from a copy, and the replay calls this listener directly.
        switch (lifecycle) {
            case 2:
                ActivityLifecycleManager.getInstance().removeListener(this);
                if (this.activities.size() > 0) {
                    ActivityLifecycleManager.getInstance().setState(3);
                }
                if (this.activities.get(this.mainActivityHash) != null) {
                    ActivityLifecycleManager.getInstance().setState(4);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
