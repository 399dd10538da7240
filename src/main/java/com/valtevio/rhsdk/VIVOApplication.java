/*
 * Application-level listener for the vivo build. On proxy creation it logs, loads VIVOSDK's
 * parameters from YDSDK's SDK params and then starts VivoUnionSDK with the application and
 * VIVOSDK's app id. The other three hooks do nothing.
 */
package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VIVOApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        Log.d(decrypt_string.decrypt(new int[]{35297, 184, 165, 178, 165, 170}), decrypt_string.decrypt(new int[]{46893, 123, 100, 123, 98, 108, 93, 93, 65, 68, 78, 76, 89, 68, 66, 67, 13, 0, 0, 19, 13, 66, 67, 125, 95, 66, 85, 84, 110, 95, 72, 76, 89, 72}));
        // Parameters are parsed here, before getAPP_ID is read for initSdk on the next line.
        VIVOSDK.getInstance().parseSDKParams(YDSDK.getInstance().getSDKParams());
        VivoUnionSDK.initSdk(YDSDK.getInstance().getApplication(), VIVOSDK.getInstance().getAPP_ID(), false);
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onProxyTerminate() {
    }
}
