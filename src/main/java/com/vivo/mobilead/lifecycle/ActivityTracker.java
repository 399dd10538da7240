/*
 * Tracks the app's activities through one lifecycle callback object. It keeps an ordered list of
 * activity names (newest last), a count of started activities, pause and background flags, and the
 * last resumed activity. Each event is passed to the registered ActivityCallback objects, an
 * optional Listener and an optional ActivityAdListener. The ad listener only hears an event when
 * ActivityFilter allows the activity and VivoAdHelper reports init. init hands the callback object
 * to LifecycleDispatcher, which first replays activities already running and then registers it
 * with the Application.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.smallcard.ActivityAdListener;
import com.vivo.mobilead.smallcard.ActivityFilter;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.ActivityReleaser;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker {
    private static final String TAG = "c";
    /**
     * Names come from getActivityName and appear at most once each. They are appended on create
     * and removed on destroy, and the last element is treated as the top activity.
     */
    private final LinkedList<String> activityStack;
    private Activity currentActivity;

    private boolean paused;
    /**
     * Incremented on every start and decremented on every stop; when it reaches zero the app
     * counts as stopped (in the background).
     */
    private int startedCount;
    private boolean stopped;
    private ActivityReleaser releaser;

    /**
     * Copy-on-write, so a callback can add or remove callbacks while an event is being delivered
     * without breaking the loop.
     */
    private final List<ActivityCallback> callbacks;
    private Listener listener;
    private LifecycleDispatcher dispatcher;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private ActivityAdListener adListener;

    public interface Listener {
        void onPaused();

        void onResumed();
    }


    /**
     * Private; the only instance is built by SingletonHolder.
     */
    private ActivityTracker() {
        new Handler(Looper.getMainLooper());
        activityStack = new LinkedList<String>();
        paused = false;
        startedCount = 0;
        stopped = false;
        callbacks = new CopyOnWriteArrayList<ActivityCallback>();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{40960, 45, 45, 45, 45, 45, 62, 32, 111, 110, 65, 99,
                        116, 105, 118, 105, 116, 121, 67, 114, 101, 97, 116, 101, 100}));
                // The name is recorded before any callback runs, so code inside onActivityCreated
                // already sees the new activity as the top of the stack.
                addActivity(activity);
                for (ActivityCallback callback : callbacks) {
                    callback.onActivityCreated(activity, bundle);
                }
                if (adListener != null) {
                    if (ActivityFilter.getInstance().isAllowed(activity)
                            && VivoAdHelper.from().isInit()) {
                        adListener.onActivityCreated(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // stopped is set when startedCount reached zero; the first start after that clears
                // it, marking the return from the background.
                if (stopped) {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{22569, 4, 4, 4, 4, 4, 23, 9, 68142, 68196, 68569,
                            71343}));
                    stopped = false;
                }
                for (ActivityCallback callback : callbacks) {
                    callback.onActivityStarted(activity);
                }
                if (adListener != null) {
                    if (ActivityFilter.getInstance().isAllowed(activity)
                            && VivoAdHelper.from().isInit()) {
                        adListener.onActivityStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{59904, 45, 45, 45, 45, 45, 62, 32, 111, 110, 65, 99,
                        116, 105, 118, 105, 116, 121, 82, 101, 115, 117, 109, 101, 100}));
                paused = false;
                if (listener != null) {
                    listener.onResumed();
                }
                AdConfigManager.getInstance().onResume();
                // paused was cleared just above, so this always reports foreground on resume.
                AdConfigManager.getInstance().setForeground(!paused);
                // Assigned only here, so after a pause or destroy it still refers to the last
                // resumed activity.
                currentActivity = activity;
                for (ActivityCallback callback : callbacks) {
                    callback.onActivityResumed(activity);
                }
                if (adListener != null) {
                    if (ActivityFilter.getInstance().isAllowed(activity)
                            && VivoAdHelper.from().isInit()) {
                        adListener.onActivityResumed(activity);
                    }
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{17042, 191, 191, 191, 191, 191, 172, 178, 253, 252,
                        211, 241, 230, 251, 228, 251, 230, 235, 194, 243, 231, 225, 247, 246}));
                // Only a pause of the top-of-stack activity changes paused, Listener or
                // AdConfigManager state. For example, with A then B created, pausing A while B is
                // on top changes nothing. isTopActivity also answers true when the stack is empty
                // or no name can be derived.
                if (isTopActivity(activity)) {
                    paused = true;
                    if (listener != null) {
                        listener.onPaused();
                    }
                    AdConfigManager.getInstance().onPause();
                    AdConfigManager.getInstance().setForeground(!paused);
                    if (adListener != null) {
                        if (ActivityFilter.getInstance().isAllowed(activity)
                                && VivoAdHelper.from().isInit()) {
                            adListener.onActivityPaused(activity);
                        }
                    }
                }
                // Registered callbacks get every pause, whether or not the activity is on top.
                for (ActivityCallback callback : callbacks) {
                    callback.onActivityPaused(activity);
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{19037, 112, 112, 112, 112, 112, 99, 125, 50, 51, 28,
                        62, 41, 52, 43, 52, 41, 36, 14, 41, 50, 45, 45, 56, 57}));
                startedCount--;
                for (ActivityCallback callback : callbacks) {
                    callback.onActivityStopped(activity);
                    // The zero check sits inside the loop, so each callback gets onBackground
                    // right after its own onActivityStopped. stopped is therefore only set when at
                    // least one callback is registered.
                    if (startedCount == 0) {
                        VADLog.d(TAG, decrypt_string.decrypt(new int[]{13439, 82, 82, 82, 82, 82, 65, 95, 91768,
                                90225, 92047, 97017}));
                        stopped = true;
                        callback.onBackground();
                    }
                }
                if (adListener != null) {
                    if (ActivityFilter.getInstance().isAllowed(activity)
                            && VivoAdHelper.from().isInit()) {
                        adListener.onActivityStopped(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{10044, 17, 17, 17, 17, 17, 2, 28, 83, 82, 125, 95, 72,
                        85, 74, 85, 72, 69, 120, 89, 79, 72, 78, 83, 69, 89, 88}));
                if (releaser != null) {
                    releaser.release();
                    throw null;
                }
                removeActivity(activity);
                // Once the last tracked name is removed, the network helper is released.
                if (activityStack.size() == 0) {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{28818, 191, 191, 191, 191, 191, 172, 178, 243,
                            241, 230, 251, 228, 251, 230, 235, 178, 251, 225, 178, 247, 255, 226, 230, 235}));
                    NetworkUtils.release();
                }
                for (ActivityCallback callback : callbacks) {
                    callback.onActivityDestroyed(activity);
                }
                if (adListener != null) {
                    if (ActivityFilter.getInstance().isAllowed(activity)
                            && VivoAdHelper.from().isInit()) {
                        adListener.onActivityDestroyed(activity);
                    }
                }
            }
        };
        new LinkedHashMap<>();
        dispatcher = new LifecycleDispatcher();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter what this tracker
     * treats as the top activity.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            // On an empty stack a fixed decoded string is returned instead of a name.
            return decrypt_string.decrypt(new int[]{47032});
        }
        return activityStack.getLast();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Derives the name the same way addActivity does. Because duplicates are never added, two live
     * instances of one activity share a single entry, and destroying either removes it.
     */
    private void removeActivity(Activity activity) {
        String activityName;
        if (activity != null && activity.getClass() != null
                && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String className = activity.getClass().getSimpleName();
            Intent intent = activity.getIntent();
            if (intent != null) {
                activityName = getActivityName(intent, className);
            } else {
                activityName = className;
            }
            activityStack.remove(activityName);
        }
    }

    /**
     * A null activity or an empty simple class name is ignored. An already present name is not
     * added again, so the entry keeps its original position.
     */
    private void addActivity(Activity activity) {
        String activityName;
        if (activity != null && activity.getClass() != null
                && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String className = activity.getClass().getSimpleName();
            Intent intent = activity.getIntent();
            if (intent != null) {
                activityName = getActivityName(intent, className);
            } else {
                activityName = className;
            }
            if (!activityStack.contains(activityName)) {
                activityStack.add(activityName);
            }
        }
    }

    /**
     * Returns true when the stack is empty or the activity has no usable class name. Otherwise the
     * derived name is compared with the last stack entry.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityStack.size() == 0 || activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }

        String activityName = activity.getClass().getSimpleName();
        Intent intent = activity.getIntent();
        if (intent != null) {
            activityName = getActivityName(intent, activityName);
        }
        // A name taken from the intent extra is empty when the extra ends with the separator
        // character.
        if (TextUtils.isEmpty(activityName)) {
            return false;
        } else {
            return activityName.equals(activityStack.get(activityStack.size() - 1));
        }
    }

    /**
     * Uses the text after the last separator in a string extra of the intent. If the separator is
     * absent, lastIndexOf gives -1, so substring(0) keeps the whole extra. A null or empty extra
     * falls back to defaultName.
     */
    private static String getActivityName(Intent intent, String defaultName) {
        String intentName =
                intent.getStringExtra(decrypt_string.decrypt(new int[]{25889, 113, 126, 96, 126, 111}));
        String activityName;
        if (!TextUtils.isEmpty(intentName)) {
            activityName = intentName
                    .substring(intentName.lastIndexOf(decrypt_string.decrypt(new int[]{31001, 55})) + 1);
        } else {
            activityName = defaultName;
        }
        return activityName;
    }

    /**
     * Null is ignored. The same callback added twice is stored twice and receives every event
     * twice; removeCallback drops one occurrence per call.
     */
    public void addCallback(ActivityCallback callback) {
        if (callback != null) {
            this.callbacks.add(callback);
        }
    }

    public void removeCallback(ActivityCallback callback) {
        if (callback != null) {
            this.callbacks.remove(callback);
        }
    }

    /**
     * A null application is ignored. The dispatcher only registers on its first call, so repeated
     * init calls have no further effect.
     */
    public void init(Application application) {
        if (application == null) {
            return;
        }
        dispatcher.register(application, lifecycleCallbacks);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, with class
     * initialization making that thread-safe.
     */
    private static class SingletonHolder {
        private static final ActivityTracker instance = new ActivityTracker();
    }

    public static ActivityTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Replaces any earlier listener; null turns notifications off, since every use checks for
     * null.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAdListener(ActivityAdListener adListener) {
        this.adListener = adListener;
    }
}
