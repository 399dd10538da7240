package com.vivo.mobilead.smallcard;

import android.app.Activity;

/**
 * Activity events of the media's activities, for ads that follow the page they are shown on.
 */
public interface ActivityAdListener {

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
