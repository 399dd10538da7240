/*
 * Registers broadcast receivers through a manager object found by reflection once, when the class
 * loads. One of two class names is tried. On success, the manager instance and its two-argument
 * register method are kept in static fields, and register forwards each receiver and filter to
 * that method. If both lookups fail, the instance stays null and register does nothing. Errors at
 * lookup and at call time are logged, not thrown.
 */
package com.qq.e.comm.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;

import java.lang.reflect.Method;

public final class ReceiverRegistrar {
    private static final String TAG = "b";

    private static Class fallbackClass;

    private static Class receiverClass;

    /**
     * Set by whichever lookup succeeds; null means neither did.
     */
    private static Object receiverInstance;

    private static Method registerMethod;

    // Resolves the manager instance and its register method by reflection; a second class is tried if the first fails.
    static {
        try {
            Class<?> forName = Class.forName(decrypt_string.decrypt(new int[]{26209,0,15,5,19,14,8,5,79,18,20,17,17,14,19,21,79,23,85,79,2,14,15,21,4,15,21,79,45,14,2,0,13,35,19,14,0,5,2,0,18,21,44,0,15,0,6,4,19}));
            receiverClass = forName;
            // Got from a static factory method taking a Context, called with a null target and the
            // plugin's app context.
            receiverInstance = forName.getMethod(decrypt_string.decrypt(new int[]{10060,43,41,56,5,34,63,56,45,34,47,41}), Context.class).invoke(null, PluginManager.getInstance().getAppContext());
            receiverClass.getMethod(decrypt_string.decrypt(new int[]{34686,13,27,16,26,60,12,17,31,26,29,31,13,10}), Intent.class);
            registerMethod = receiverClass.getMethod(decrypt_string.decrypt(new int[]{34530,144,135,133,139,145,150,135,144,176,135,129,135,139,148,135,144}), BroadcastReceiver.class, IntentFilter.class);
        } catch (Throwable error) {
            try {
                Class<?> fallbackName = Class.forName(decrypt_string.decrypt(new int[]{699,218,213,223,201,212,210,223,195,149,215,212,216,218,215,217,201,212,218,223,216,218,200,207,214,218,213,218,220,222,201,149,216,212,213,207,222,213,207,149,247,212,216,218,215,249,201,212,218,223,216,218,200,207,246,218,213,218,220,222,201}));
                fallbackClass = fallbackName;
                receiverInstance = fallbackName.getMethod(decrypt_string.decrypt(new int[]{10060,43,41,56,5,34,63,56,45,34,47,41}), Context.class).invoke(null, PluginManager.getInstance().getAppContext());
                fallbackClass.getMethod(decrypt_string.decrypt(new int[]{34686,13,27,16,26,60,12,17,31,26,29,31,13,10}), Intent.class);
                registerMethod = fallbackClass.getMethod(decrypt_string.decrypt(new int[]{34530,144,135,133,139,145,150,135,144,176,135,129,135,139,148,135,144}), BroadcastReceiver.class, IntentFilter.class);
            } catch (Throwable fallbackError) {
                // All three fields are cleared together. Only the first lookup's error is logged;
                // the fallback's own error is dropped.
                fallbackClass = null;
                receiverInstance = null;
                registerMethod = null;
                Logger.logError(TAG, error.getMessage(), error);
            }
        }
    }

    public static void register(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // After class setup, a non-null instance always has a non-null registerMethod, since every
        // failure path clears both. A null instance skips the call.
        Object instance = receiverInstance;
        if (instance != null) {
            try {
                registerMethod.invoke(instance, broadcastReceiver, intentFilter);
            } catch (Throwable error) {
                Logger.logError(TAG, error.getMessage(), error);
            }
        }
    }
}
