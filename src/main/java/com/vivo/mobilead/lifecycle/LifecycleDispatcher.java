/*
 * Forwards lifecycle events to a single callback object, first replaying activities that were
 * already running when registration happens. register reads each running activity's record through
 * reflection and feeds its state into onCreated, onResumed, onPaused and onDestroyed. These adjust
 * created and resumed counters and forward an event only on the transitions they guard. A final
 * pause is delayed 700 ms on a main-looper handler before pause and stop are forwarded, so a quick
 * resume cancels it. Only after the replay are the callbacks registered with the Application.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.vivo.mobilead.util.ActivityUtils;
import com.vivo.mobilead.util.VADLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleDispatcher{
    /**
     * Number of replayed activities created and not yet destroyed; zero is one of the conditions
     * for forwarding a stop.
     */
    private int createdCount = 0;

    private int resumedCount = 0;

    /**
     * True until a resume is forwarded and set again when a pause is forwarded; it decides whether
     * a resume is forwarded or only cancels a pending stop.
     */
    private boolean paused = true;

    /**
     * Lets only the first create be forwarded; it is re-armed when a stop is forwarded, so the
     * next first create is forwarded again.
     */
    private boolean createPending = true;

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private Application.ActivityLifecycleCallbacks callbacks = null;

    /**
     * Handles only MSG_STOPPED, whose obj is the activity. It forwards a pause and then a stop,
     * and each is still gated by the counters at the time the message runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = (Activity) msg.obj;
            if (msg.what != 1) {
                return;
            }
            if (ActivityUtils.isValid(activity)) {
                dispatchPaused(activity);
                dispatchStopped(activity);
            }
        }
    };

    public LifecycleDispatcher register(Context context,
                                        Application.ActivityLifecycleCallbacks callbacks) {
        // Only the first call stores the callbacks, replays and registers; later calls return this
        // unchanged.
        if (!initialized.get()) {
            initialized.set(true);
            this.callbacks = callbacks;
            // Replay runs before registration, so the callbacks see the state of existing
            // activities before any live event.
            replayRunningActivities();
            Context applicationContext = context.getApplicationContext();
            // If the application context is not an Application, the replay has still run but no
            // live events are registered.
            if (applicationContext instanceof Application) {
                Application application = (Application) applicationContext;
                application.registerActivityLifecycleCallbacks(this.callbacks);
            }
        }
        return this;
    }
    void onResumed(Activity activity) {
        // On the first resume of a stretch, the resume is forwarded if paused. Otherwise a pending
        // delayed stop is cancelled, so a pause followed by a resume within 700 ms forwards
        // nothing.
        if (++resumedCount == 1) {
            if (paused) {
                if (ActivityUtils.isValid(activity)) {
                    if (callbacks != null) {
                        callbacks.onActivityResumed(activity);
                    }
                }
                paused = false;
            } else {
                handler.removeMessages(MSG_STOPPED);
            }

        }
    }

    void onCreated(Activity activity) {
        // The bundle passed on is null, and created and started are forwarded together, only for
        // the first activity while createPending is set.
        if (++createdCount == 1 && createPending) {
            if (ActivityUtils.isValid(activity)) {
                if (callbacks != null) {
                    callbacks.onActivityCreated(activity, null);
                    callbacks.onActivityStarted(activity);
                }
            }
            createPending = false;
        }
    }

    void onDestroyed(Activity activity) {
        createdCount--;
        // The stop only goes through if no activities remain and a pause has already been
        // forwarded.
        dispatchStopped(activity);
    }

    void dispatchPaused(Activity activity) {
        if (resumedCount == 0) {
            paused = true;
            if (ActivityUtils.isValid(activity)) {
                if (callbacks != null) {
                    callbacks.onActivityPaused(activity);
                }
            }
        }
    }

    void dispatchStopped(Activity activity) {
        if (createdCount == 0 && paused) {
            createPending = true;
            if (ActivityUtils.isValid(activity)) {
                if (callbacks != null) {
                    callbacks.onActivityStopped(activity);
                }
            }
        }
    }

    private final static int MSG_STOPPED = 1;


    /**
     * Only the last pause schedules the delayed pause/stop; earlier pauses just lower the count.
     */
    void onPaused(Activity activity) {
        if (--resumedCount == 0) {
            Message message = new Message();
            message.what = MSG_STOPPED;
            message.obj = activity;
            handler.sendMessageDelayed(message, 700);
        }
    }

    // Reads the records of already running activities via reflection and replays their lifecycle state.
    private void replayRunningActivities() {
        final String TAG =
                decrypt_string.decrypt(new int[]{18294, 38, 4, 25, 21, 19, 5, 5, 58, 31, 16, 19, 21, 15, 21, 26, 19});
        try {
            // Any missing class, method or field, or a failed cast, lands in the Throwable catch
            // below. Records handled before the failure stay replayed.
            Class<?> hostClass =
                    Class.forName(decrypt_string.decrypt(new int[]{36339, 146, 157, 151, 129, 156, 154, 151, 221,
                            146, 131, 131, 221, 178, 144, 135, 154, 133, 154, 135, 138, 167, 155, 129, 150, 146,
                            151}));
            Method instanceMethod = hostClass.getMethod(
                    decrypt_string.decrypt(new int[]{13608, 75, 93, 90, 90, 77, 70, 92, 105, 75, 92, 65, 94, 65, 92,
                            81, 124, 64, 90, 77, 73, 76}));
            Object hostInstance = instanceMethod.invoke(null);

            Field recordsField = hostClass.getDeclaredField(
                    decrypt_string.decrypt(new int[]{34997, 216, 244, 214, 193, 220, 195, 220, 193, 220, 208, 198}));
            recordsField.setAccessible(true);
            Map<Object, Object> records = (Map<Object, Object>) recordsField.get(hostInstance);
            // A null or empty map means nothing to replay; it is logged and skipped.
            if (records == null || records.size() <= 0) {
                VADLog.d(TAG,
                        decrypt_string.decrypt(new int[]{58581, 167, 176, 179, 167, 176, 166, 189, 134, 161, 180, 161,
                                176, 253, 252, 245, 180, 182, 161, 188, 163, 188, 161, 172, 245, 166, 188, 175, 176,
                                245, 188, 166, 245, 229, 244, 244}));
                return;
            }
            for (Object value : records.values()) {
                Class<?> recordClass = value.getClass();
                Field activityField = recordClass.getDeclaredField(
                        decrypt_string.decrypt(new int[]{1635, 2, 0, 23, 10, 21, 10, 23, 26}));
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(value);
                Field pausedField = recordClass.getDeclaredField(
                        decrypt_string.decrypt(new int[]{25603, 115, 98, 118, 112, 102, 103}));
                pausedField.setAccessible(true);
                boolean isPaused = pausedField.getBoolean(value);
                Field stopedField = recordClass.getDeclaredField(
                        decrypt_string.decrypt(new int[]{63729, 130, 133, 158, 129, 129, 148, 149}));
                stopedField.setAccessible(true);
                boolean isStop = stopedField.getBoolean(value);
                VADLog.d(TAG,
                        decrypt_string.decrypt(new int[]{29942, 132, 147, 144, 132, 147, 133, 158, 165, 130, 151, 130,
                                147, 222, 223, 214, 151, 149, 130, 159, 128, 159, 130, 143, 204, 214}) + activity
                                + decrypt_string.decrypt(new int[]{24945, 93, 81, 1, 16, 4, 2, 20, 21, 75, 81})
                                + isPaused
                                + decrypt_string.decrypt(new int[]{9262, 2, 14, 93, 90, 65, 94, 94, 75, 74, 20, 14})
                                + isStop);
                // Example with one stopped record: the create is forwarded as created and started,
                // and the resume is forwarded and clears paused. The pause schedules the 700 ms
                // message. The destroy drops createdCount to 0, but the stop waits, because paused
                // is still false. When the message runs, the pause and then the stop are
                // forwarded.
                if (!isPaused && !isStop) {
                    onCreated(activity);
                    onResumed(activity);
                } else if (isPaused && !isStop) {
                    onCreated(activity);
                    onResumed(activity);
                    onPaused(activity);
                } else {
                    onCreated(activity);
                    onResumed(activity);
                    onPaused(activity);
                    onDestroyed(activity);
                }
            }
        } catch (Throwable e) {
            VADLog.d(TAG,
                    decrypt_string.decrypt(new int[]{10381, 255, 232, 235, 255, 232, 254, 229, 204, 238, 249, 228,
                            251, 228, 249, 228, 232, 254, 222, 249, 236, 249, 232, 165, 164}), e);
        }
    }

}
