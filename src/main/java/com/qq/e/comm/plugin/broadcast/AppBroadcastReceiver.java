/*
 * Registers one shared receiver for an action built from the app's package name plus a fixed
 * suffix. Registration is skipped when a helper setting reads as 0 or is absent. Each broadcast
 * received passes one string extra to gdtadv.getVresult with a fixed code.
 */
package com.qq.e.comm.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import yaq.gdtadv;

public class AppBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "com.qq.e.comm.plugin.g.a";
    /**
     * Built when the class initializes, so PluginManager must already have an app context by then.
     */
    private static final String ACTION = PluginManager.getInstance().getAppContext().getPackageName()
            + decrypt_string.decrypt(new int[]{57900,2,107,104,120,115,109,111,120,101,99,98});

    public static void register() {
        if (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{19406,162,172,163,171}), 0) == 0) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // The holder class creates the single receiver on first use, so every call passes that
        // same instance.
        ReceiverRegistrar.register(InstanceHolder.INSTANCE, intentFilter);
    }

    private void reportVolume(String str) {
        gdtadv.getVresult(443, 0, this, str);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final Bundle bundleExtra = intent.getExtras();
        // Intents with no extras are ignored. A bundle without the key passes null on to the
        // report.
        if (bundleExtra == null) {
            return;
        }
        String string = bundleExtra.getString(decrypt_string.decrypt(new int[]{53853,60,62,41,52,50,51}));
        reportVolume(string);
    }

    private static class InstanceHolder {
        private static final AppBroadcastReceiver INSTANCE = new AppBroadcastReceiver();
    }
}
