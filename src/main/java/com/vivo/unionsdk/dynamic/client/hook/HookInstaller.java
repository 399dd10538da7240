package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Makes the SDK's pages openable. The built-in client's host activity (PluginActivity) is declared
 * in the app's manifest, so nothing has to be hooked: the follow-up task runs on the main thread.
 */
public class HookInstaller {

    public static void install(Context context, String hookConfig, SafetyTask onInstalled) {
        LOG.d("HookInstaller", "host activity declared, config " + hookConfig);
        if (onInstalled != null) {
            ThreadUtils.runOnUiThread(onInstalled);
        }
    }
}
