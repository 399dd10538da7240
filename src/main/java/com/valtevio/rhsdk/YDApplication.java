package com.valtevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valtevio.oaid.OaidSDK;

/**
 * The game's Application extends this: it hands the application's attach, create, configuration
 * and terminate steps on to YDSDK, which passes them to the IApplicationListeners named in the
 * manifest, fetches the device's OAID for the SDK's requests (YDSDK.setMsaOaid), and counts
 * started activities so that isAppInBackground() can answer.
 */
public class YDApplication extends Application {

    private int startedActivities = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YDSDK.getInstance().SDKAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        YDSDK.getInstance().SDKAppCreate(this);
        OaidSDK.getInstance().fetchOaid(this,
                (oaidParam, from) -> YDSDK.getInstance().setMsaOaid(oaidParam.getOaid()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YDSDK.getInstance().SDKAppConfigurationChangedSDK(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        YDSDK.getInstance().onTerminate();
    }

    /**
     * True while no activity of the app is started (all are stopped or none was opened yet).
     */
    public boolean isAppInBackground() {
        return startedActivities <= 0;
    }
}
