/*
 * Gives callers one banner ad object whether or not plugins are in use. The constructor fixes the
 * mode once: with plugins it loads a class through LightApp and builds it by reflection with the
 * activity, params and listener; otherwise it creates UnifiedVivoBannerAdPlugin directly. destroy
 * and loadAd call whichever object exists, invoking methods by decoded name on the reflective
 * instance. If reflective construction fails, both calls do nothing.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdPlugin;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

public class BannerAdWrapper {

    private static final String TAG = "d";
    private UnifiedVivoBannerAdPlugin bannerPlugin;
    private Object pluginInstance;
    private Class pluginClass;

    public BannerAdWrapper(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        // The plugin check happens only here, so later changes to plugin availability do not
        // switch an existing wrapper.
        if (PluginLoader.canUsePlugin()) {
            String apiClassName = decrypt_string.decrypt(new int[]{63844, 7, 11, 9, 74, 18, 13, 18, 11, 74, 9, 11, 6,
                    13, 8, 1, 5, 0, 74, 17, 10, 13, 2, 13, 1, 0, 74, 6, 5, 10, 10, 1, 22, 74, 49, 10, 13, 2, 13, 1, 0,
                    50, 13, 18, 11, 38, 5, 10, 10, 1, 22, 37, 0, 52, 8, 17, 3, 13, 10});
            pluginClass = LightApp.getInstance().loadPluginClass(activity, apiClassName);
            try {
                // The argument types must match a public constructor of the loaded class exactly,
                // or construction throws and is caught below.
                pluginInstance = ReflectUtils.newInstance(pluginClass, new Class[]{Activity.class, AdParams.class, UnifiedVivoBannerAdListener.class},
                        new Object[]{activity, adParams, listener});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{14009, 236, 215, 208, 223, 208, 220, 221, 239, 208,
                        207, 214, 251, 216, 215, 215, 220, 203, 248, 221, 233, 213, 204, 222, 208, 215, 153, 218, 203,
                        220, 216, 205, 220, 153, 223, 208, 215, 208, 202, 209}));
            } catch (Throwable e) {
                // pluginInstance stays null, which turns destroy and loadAd into no-ops.
                VADLog.print(e);
            }

        } else {
            bannerPlugin = new UnifiedVivoBannerAdPlugin(activity, adParams, listener);
        }
    }

    public void destroy() {
        // A direct banner is checked first; the reflective branch also needs a non-null class and
        // instance.
        if (bannerPlugin != null) {
            bannerPlugin.destroy();
        } else if (pluginClass != null) {
            if (pluginInstance != null) {
                String methodName = decrypt_string.decrypt(new int[]{4866, 102, 103, 113, 118, 112, 109, 123});
                try {
                    // Null parameter types and arguments select a no-argument method on the plugin
                    // object.
                    ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void loadAd() {
        if (bannerPlugin != null) {
            bannerPlugin.loadAd();
        } else if (pluginClass != null) {
            if (pluginInstance != null) {
                String methodName = decrypt_string.decrypt(new int[]{57206, 26, 25, 23, 18, 55, 18});
                try {
                    // Exceptions thrown by the plugin's load are logged and not passed on to the
                    // caller.
                    ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }
}
