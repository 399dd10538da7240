package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application-level proxy that YDSDK creates from the class named in the manifest meta-data and
 * to which it forwards the Application's steps.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyTerminate();
}
