/*
 * Gives callers one splash ad object whether or not plugins are in use. Unlike the other wrappers,
 * nothing is built in a constructor: initPlugin must be called first, and before it loadAd and
 * destroy do nothing. initPlugin either builds a plugin-loaded class by reflection or creates
 * ProVivoSplashAdPlugin directly; loadAd and destroy then call whichever exists, using decoded
 * method names on the reflective instance.
 */
package com.galbetec.plugin;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

public class SplashAdWrapper {

    private static final String TAG = "c";
    private ProVivoSplashAdPlugin splashPlugin;
    private Object pluginInstance;

    /**
     * Before initPlugin, or after a failed reflective build, both fields are null and this does
     * nothing.
     */
    public void destroy() {
        if (splashPlugin != null) {
            splashPlugin.destroy();
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{9784, 92, 93, 75, 76, 74, 87, 65});
            try {
                // Null parameter types and arguments select a no-argument method on the plugin
                // object.
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Exceptions thrown by the plugin's load are logged and not passed on to the caller.
     */
    public void loadAd() {
        if (splashPlugin != null) {
            splashPlugin.loadAd();
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{48677, 73, 74, 68, 65, 100, 65});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Calling this again replaces the reflective instance, but a direct plugin from an earlier
     * call takes priority in loadAd and destroy.
     */
    public void initPlugin(Context context, ProVivoSplashAdListener listener, AdParams adParams) {
        if (PluginLoader.canUsePlugin()) {
            String apiClassName = decrypt_string.decrypt(new int[]{58431, 92, 80, 82, 17, 73, 86, 73, 80, 17, 82, 80,
                    93, 86, 83, 90, 94, 91, 17, 74, 81, 86, 89, 86, 90, 91, 17, 76, 79, 83, 94, 76, 87, 17, 79, 77, 80,
                    17, 111, 77, 80, 105, 86, 73, 80, 108, 79, 83, 94, 76, 87, 126, 91, 111, 83, 74, 88, 86, 81});
            Class<?> reflectClass = LightApp.getInstance().loadPluginClass(context, apiClassName);
            try {
                // The argument order here is context, listener, params, which differs from the
                // other wrappers, so the loaded class's constructor must match it.
                pluginInstance = ReflectUtils.newInstance(reflectClass, new Class[]{Context.class, ProVivoSplashAdListener.class, AdParams.class},
                        new Object[]{context, listener, adParams});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{22660, 212, 246, 235, 210, 237, 242, 235, 215, 244,
                        232, 229, 247, 236, 197, 224, 212, 232, 241, 227, 237, 234, 164, 231, 246, 225, 229, 240, 225,
                        164, 226, 237, 234, 237, 247, 236}));
            } catch (Throwable e) {
                // A failure leaves pluginInstance as it was, null on a first call.
                VADLog.print(e);
            }
        } else {
            // The direct route is used when plugins cannot be used at the moment of this call.
            splashPlugin = new ProVivoSplashAdPlugin(context, listener, adParams);
        }
    }
}
