/*
 * Pins an activity to its current orientation and later restores the orientation it originally
 * requested. lock acts only when the activity's requested orientation is in
 * SUPPORTED_ORIENTATIONS. It picks portrait or landscape, or the reverse variant, from the
 * configuration orientation and display rotation, and records the original value per activity.
 * unlock writes every recorded value back and empties the record. The Safely wrappers log
 * IllegalStateException instead of throwing it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.os.Build;

import com.common.decrypt_string;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ScreenOrientationLocker {
    /**
     * Four named modes are always present; a fifth value, 13, is added only on SDK 18 and later.
     * The set is unmodifiable after class initialization.
     */
    private static final Set<Integer> SUPPORTED_ORIENTATIONS;
    /**
     * Weak keys let a destroyed activity be collected without an unlock; the value is the
     * orientation requested before locking.
     */
    private Map<Activity, Integer> lockedOrientations = new WeakHashMap(1);

    static {
        int i = Build.VERSION.SDK_INT;
        Integer unspecifiedMode = -1;
        Integer userMode = 2;
        Integer fullSensorMode = 10;
        Integer sensorMode = 4;
        SUPPORTED_ORIENTATIONS = Collections.unmodifiableSet(i >= 18 ? new HashSet(Arrays.asList(unspecifiedMode, userMode, fullSensorMode, sensorMode, 13)) : new HashSet(Arrays.asList(unspecifiedMode, userMode, fullSensorMode, sensorMode)));
    }

    /**
     * Above FROYO the reverse landscape (8) and reverse portrait (9) requests are used; at or
     * below it, only plain landscape (0) and portrait (1).
     */
    private boolean canUseReverseOrientation() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public void lockSafely(Activity activity) {
        try {
            lock(activity);
        } catch (IllegalStateException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{10110, 18, 17, 29, 21, 49, 12, 23, 27, 16, 10, 31, 10, 23, 17, 16, 94, 27, 6, 29, 27, 14, 10, 23, 17, 16}), e);
        }
    }

    public void unlockSafely() {
        try {
            unlock();
        } catch (IllegalStateException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{52452, 145, 138, 168, 139, 135, 143, 171, 150, 141, 129, 138, 144, 133, 144, 141, 139, 138, 196, 129, 156, 135, 129, 148, 144, 141, 139, 138}), e);
        }
    }

    public void lock(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();
        // The orientations lock applies (0, 1, 8, 9) are not in the set, so locking an already
        // locked activity does nothing and the first recorded original is kept.
        if (SUPPORTED_ORIENTATIONS.contains(Integer.valueOf(requestedOrientation))) {
            int i = activity.getResources().getConfiguration().orientation;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{18737, 82, 94, 95, 87, 88, 86, 17, 126, 99, 120, 116, 127, 101, 112, 101, 120, 126, 127, 12}));
            sb.append(i == 2 ? decrypt_string.decrypt(new int[]{18207, 115, 126, 113, 123, 108, 124, 126, 111, 122}) : decrypt_string.decrypt(new int[]{53726, 174, 191, 170, 172}));
            sb.append(decrypt_string.decrypt(new int[]{50339, 131, 170, 131, 209, 204, 215, 194, 215, 202, 204, 205, 153}));
            sb.append(rotation);
            Logger.logArgs(sb.toString(), new Object[0]);
            // Configuration orientation 2 is landscape. Landscape at rotation 2 or 3 (180 or 270
            // degrees) becomes reverse landscape; portrait at rotation 1 or 2 becomes reverse
            // portrait. For example, portrait at rotation 0 gets 1.
            if (i == 2) {
                if (!canUseReverseOrientation() || (rotation != 2 && rotation != 3)) {
                    activity.setRequestedOrientation(0);
                } else {
                    activity.setRequestedOrientation(8);
                }
            } else if (!canUseReverseOrientation() || (rotation != 2 && rotation != 1)) {
                activity.setRequestedOrientation(1);
            } else {
                activity.setRequestedOrientation(9);
            }
            this.lockedOrientations.put(activity, Integer.valueOf(requestedOrientation));
        }
    }

    public void unlock() {
        Map<Activity, Integer> map = this.lockedOrientations;
        if (map == null) {
            Logger.log(decrypt_string.decrypt(new int[]{61123, 139, 172, 175, 167, 170, 173, 164, 130, 160, 183, 170, 181, 170, 183, 186, 140, 177, 170, 166, 173, 183, 162, 183, 170, 172, 173, 142, 162, 179, 227, 173, 182, 175, 175}));
            return;
        }
        // Several locked activities are only noted in the log; the loop below still restores each
        // of them.
        if (map.size() > 1) {
            Logger.log(decrypt_string.decrypt(new int[]{48597, 157, 186, 185, 177, 188, 187, 178, 148, 182, 161, 188, 163, 188, 161, 172, 154, 167, 188, 176, 187, 161, 180, 161, 188, 186, 187, 152, 180, 165, 245, 188, 166, 245, 189, 186, 185, 177, 188, 187, 178, 245, 152, 186, 167, 176, 245, 161, 189, 180, 187, 245, 186, 187, 176, 245, 176, 187, 161, 167, 172}));
        }
        for (Activity activity : this.lockedOrientations.keySet()) {
            if (activity != null) {
                activity.setRequestedOrientation(this.lockedOrientations.get(activity).intValue());
            }
        }
        // Clearing prevents a later unlock from reapplying stale orientations to these activities.
        this.lockedOrientations.clear();
    }
}
