/*
 * Configures the UMeng analytics SDK when the application proxy is created; the attach,
 * configuration-change and terminate callbacks do nothing.
 */
package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.commonsdk.UMConfigure;

public class UMengApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        String tag = decrypt_string.decrypt(new int[]{5085, 132, 153, 142, 153, 150});
        String msg = decrypt_string.decrypt(new int[]{13300, 161, 185, 145, 154, 147, 181, 132, 132, 152, 157, 151, 149, 128, 157, 155, 154, 212, 217, 217, 202, 212, 155, 154, 164, 134, 155, 140, 141, 183, 134, 145, 149, 128, 145});
        try {
            Log.d(tag, msg);
            // The SDK parameters are parsed first so that the debug flag, app key and channel read
            // on the next lines are set before preInit uses them. Any exception is swallowed,
            // leaving UMeng unconfigured without stopping startup.
            UMengSDK.getInstance().parseSDKParams(YDSDK.getInstance().getSDKParams());
            UMConfigure.setLogEnabled(UMengSDK.getInstance().isDEBUG_MODES());
            UMConfigure.preInit(YDSDK.getInstance().getApplication(), UMengSDK.getInstance().getAppKey(), UMengSDK.getInstance().getChannel());
        } catch (Exception e) {

        }
    }

    @Override
    public void onProxyAttachBaseContext(Context paramContext) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration paramConfiguration) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
