package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for androidx lifecycle's ProcessLifecycleOwner (lifecycle-process, an AAR, is not on
 * the class path): the lifecycle of the whole process, counted over the application's activities.
 * It is started when the first activity starts and stopped when the last one stops (AndroidX
 * waits 700 ms before pause and stop; the stand-in does not).
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {

    private static ProcessLifecycleOwner instance;

    private final Application application;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private int started;
    private int resumed;

    private ProcessLifecycleOwner(Application application) {
        this.application = application;
        lifecycle.moveTo(Lifecycle.State.CREATED);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (++started == 1) lifecycle.moveTo(Lifecycle.State.STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (++resumed == 1) lifecycle.moveTo(Lifecycle.State.RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumed > 0 && --resumed == 0) lifecycle.moveTo(Lifecycle.State.STARTED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) lifecycle.moveTo(Lifecycle.State.CREATED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The process owner, for the running application; made again only when the host has started
     * another application in this process (as the test host does for each test).
     */
    public static synchronized ProcessLifecycleOwner get() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new ProcessLifecycleOwner(application);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
