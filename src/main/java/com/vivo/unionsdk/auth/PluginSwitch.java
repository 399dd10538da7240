/*
 * Holds the context, key and config given to init, and start uses them to start the SdkManager
 * client and report a default event. checkSwitch reads an AccountManager flag and inverts its
 * meaning on devices where Helpers.isVivoMobile is false. It forces false for flag value 2 and
 * finally passes the result through resolveFlag. init must run before start, because start calls
 * getPackageName on appContext.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.v.ReportClient;

import java.util.HashMap;

public class PluginSwitch {
    /**
     * Set only by start and never cleared; resolveFlag returns it in place of a false switch on
     * devices where isVivoMobile is false.
     */
    private boolean initialized = false;
    private Context appContext;
    private String sdkKey;
    private VivoConfigInfo configInfo;

    private static class Holder {
        public static PluginSwitch instance = new PluginSwitch();
    }

    public static PluginSwitch getInstance() {
        return Holder.instance;
    }

    public void init(Context context, String sdkKey, VivoConfigInfo configInfo) {
        this.appContext = context.getApplicationContext();
        this.sdkKey = sdkKey;
        this.configInfo = configInfo;
    }

    private PluginSwitch() {
    }

    public void start() {
        initialized = true;
        String msg = decrypt_string.decrypt(new int[]{26990, 10, 1, 42, 11, 9, 28, 15, 10, 11, 47, 13, 26, 7, 1, 0, 64, 64});
        LOG.d(decrypt_string.decrypt(new int[]{12991, 252, 208, 209, 209, 218, 220, 203, 251, 218, 216, 205, 222, 219, 218, 242, 222, 209, 222, 216, 218, 205}), msg);
        SdkManager.getInstance().startClient(appContext, sdkKey, configInfo);
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{24286, 181, 187, 167}), decrypt_string.decrypt(new int[]{36871, 62, 55, 50, 55}));
        ReportClient.reportDefault(params, appContext, 1, appContext.getPackageName(), null);
    }

    public boolean resolveFlag(boolean flag) {
        // Parsed as (!vivo && !flag) ? initialized : flag: on such a device, false becomes true
        // once start has run, true stays true, and on a vivo device the flag is returned
        // unchanged.
        return !Helpers.isVivoMobile() && !flag ? initialized : flag;
    }

    public boolean checkSwitch(Context context, int flag) {
        boolean active;
        if (Helpers.isVivoMobile()) {
            // The two branches query different keys, and the second result is negated, so enabled
            // means off there.
            active = AccountManager.getInstance(context).isEnabled(decrypt_string.decrypt(new int[]{20040, 0, 125, 5, 39, 44, 45, 36, 4, 33, 59, 60}));
        } else {
            active = !AccountManager.getInstance(context).isEnabled(decrypt_string.decrypt(new int[]{13139, 18, 3, 24, 30, 60, 55, 54, 63, 31, 58, 32, 39}));
        }
        String message = decrypt_string.decrypt(new int[]{7363, 170, 176, 149, 170, 181, 172, 142, 172, 161, 170, 175, 166, 249}) + Helpers.isVivoMobile() + decrypt_string.decrypt(new int[]{37009, 177, 177, 177, 217, 164, 220, 254, 245, 244, 253, 171}) + active;
        LOG.d(decrypt_string.decrypt(new int[]{3856, 83, 127, 126, 126, 117, 115, 100, 84, 117, 119, 98, 113, 116, 117, 93, 113, 126, 113, 119, 117, 98}), message);
        // Only the value 2 changes the outcome; any other int leaves the AccountManager result in
        // place.
        if (flag == 2) {
            active = false;
        }
        return getInstance().resolveFlag(active);
    }


}
