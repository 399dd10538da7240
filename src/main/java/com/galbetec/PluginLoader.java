/*
 * Decides whether plugin code may be used and builds objects from it. canUsePlugin combines a
 * runtime switch, PluginAvailability's class check and LightApp's plugin mode.
 * createPluginInstance and invokePluginEntry then choose between a class loaded through LightApp
 * and one on the host classpath. refreshLastCheck separately triggers AdSdkManager.ensureCore when
 * the core time changes and has passed.
 */
package com.galbetec;

import android.app.Application;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.plugin.AdSdkManager;

public class PluginLoader {

    /**
     * Defaults to true, and is volatile so a setPluginEnabled call on one thread is seen by
     * canUsePlugin on others.
     */
    private static volatile boolean pluginEnabled = true;

    /**
     * The last core time that triggered ensureCore; -1 means none has yet.
     */
    private static long lastCheckTime = -1;


    /**
     * Hands the callback, for example a PluginUpdater, to LightApp's remote update check.
     */
    public static void checkRemoteUpdate2(com.vivo.adloadsdk.manager.base.a managerCallback) {
        LightApp.getInstance().checkRemoteUpdate(managerCallback);
    }

    /**
     * Calls ensureCore once for each new core time that has already passed.
     */
    public static synchronized void refreshLastCheck() {
        try {
            long time = AdSdkManager.getInstance().getCoreTime();
            if (lastCheckTime != time) {
                // Example: with lastCheckTime 100 and core time 200, ensureCore runs once the
                // clock passes 200 and a repeat of 200 does nothing; a future time is not
                // recorded, so it is tried again on the next call.
                if (System.currentTimeMillis() > time) {
                    lastCheckTime = time;
                    AdSdkManager.getInstance().ensureCore();
                }
            }
        } catch (Exception e) {
            VADLog.print(e);
        }
    }

    public static void setPluginEnabled(boolean enabled) {
        PluginLoader.pluginEnabled = enabled;
    }

    /**
     * The checks run cheapest first: the flag, then the cached class lookup, then LightApp's
     * plugin mode.
     */
    public static boolean canUsePlugin() {
        if (!pluginEnabled) {
            return false;
        }
        if (!PluginAvailability.isPluginAvailable()) {
            return false;
        }
        return LightApp.getInstance().isPluginMode();
    }

    public static Object createPluginInstance(Application application) {
        Object o = null;
        try {
            boolean canUsePlugin = canUsePlugin();
            String clzName = decrypt_string.decrypt(new int[]{14075, 152, 148, 150, 213, 141, 146, 141, 148, 213, 150, 148, 153, 146, 151, 158, 154, 159, 213, 154, 159, 146, 149, 143, 158, 137, 157, 154, 152, 158, 213, 171, 151, 142, 156, 146, 149, 178, 149, 143, 158, 137, 157, 154, 152, 158, 178, 150, 139, 151});
            Class<?> clz = null;
            if (canUsePlugin) {
                clz = LightApp.getInstance().loadPluginClass(application, clzName);
            }
            if (clz == null) {
                // Fall back to the class of the same name on the host classpath
                o = ReflectUtils.newInstance(clzName);
            } else {
                // Instantiate the class loaded from the plugin
                o  = clz.newInstance();
            }
        } catch (Throwable e) {
            // Any failure in loading or instantiating is logged and null is returned, so callers
            // must handle null.
            VADLog.print(e);
        }
        return o;
    }

    public static void invokePluginEntry(Application application, PluginApplication pluginApplication) {
        // Does nothing unless canUsePlugin is true; otherwise it calls a no-argument static method
        // on the plugin class and, if that returns an object, calls an instance method on it with
        // pluginApplication as the Context.
        if (canUsePlugin()) {
            try {
                String clzName = decrypt_string.decrypt(new int[]{20052, 55, 59, 57, 122, 34, 61, 34, 59, 122, 57, 59, 54, 61, 56, 49, 53, 48, 122, 53, 48, 61, 58, 32, 49, 38, 50, 53, 55, 49, 122, 4, 56, 33, 51, 61, 58, 6, 49, 39, 59, 33, 38, 49, 39});
                Class<?> clz = LightApp.getInstance().loadPluginClass(application, clzName);
                if (clz != null) {
                    String method = decrypt_string.decrypt(new int[]{20504, 127, 125, 108, 81, 118, 107, 108, 121, 118, 123, 125});
                    Object o = ReflectUtils.invokeStaticMethod(clz, method, null, null);
                    if (o != null) {
                        String instanceMethod = decrypt_string.decrypt(new int[]{33464, 202, 221, 223, 209, 203, 204, 221, 202, 232, 212, 205, 223, 209, 214, 251, 215, 214, 204, 221, 192, 204});
                        ReflectUtils.invokeMethod(o, instanceMethod, new Class[]{Context.class}, new Object[]{pluginApplication});
                    }
                }
            } catch (Throwable e) {
                VADLog.print(e);
            }
        }
    }
}
