/*
 * Gives callers one floating-icon ad object whether or not plugins are in use. The constructor
 * chooses once: with plugins it loads a class through LightApp and builds it by reflection;
 * otherwise it creates UnifiedVivoFloatIconAdPlugin directly. loadAd, showAd, showAdAt and destroy
 * each try the direct object first, then the reflective instance, calling its methods by decoded
 * name and logging any exception. If construction failed, pluginInstance stays null and every call
 * does nothing.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

public class FloatIconAdWrapper {

    private static final String TAG = "e";
    private UnifiedVivoFloatIconAdPlugin iconPlugin;
    private Object pluginInstance;

    /**
     * Whether plugins are used is fixed here for the lifetime of the wrapper.
     */
    public FloatIconAdWrapper(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        if (PluginLoader.canUsePlugin()) {
            String apiClassName = decrypt_string.decrypt(new int[]{31428, 167, 171, 169, 234, 178, 173, 178, 171, 234,
                    169, 171, 166, 173, 168, 161, 165, 160, 234, 177, 170, 173, 162, 173, 161, 160, 234, 173, 167, 171,
                    170, 234, 145, 170, 173, 162, 173, 161, 160, 146, 173, 178, 171, 130, 168, 171, 165, 176, 141, 167,
                    171, 170, 133, 160, 148, 168, 177, 163, 173, 170});
            Class<?> reflectClass = LightApp.getInstance().loadPluginClass(activity, apiClassName);
            try {
                // The loaded class must expose a constructor taking Activity, AdParams and the
                // icon listener in that order; any failure, including a null class, is caught and
                // leaves pluginInstance null.
                pluginInstance = ReflectUtils.newInstance(reflectClass, new Class[]{Activity.class, AdParams.class, UnifiedVivoFloatIconAdListener.class},
                        new Object[]{activity, adParams, listener});
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{16510, 43, 16, 23, 24, 23, 27, 26, 40, 23, 8, 17, 56,
                        18, 17, 31, 10, 55, 29, 17, 16, 63, 26, 46, 18, 11, 25, 23, 16, 94, 29, 12, 27, 31, 10, 27, 94,
                        24, 23, 16, 23, 13, 22}));
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            iconPlugin = new UnifiedVivoFloatIconAdPlugin(activity, adParams, listener);
        }
    }

    /**
     * Shows the icon at the default position; showAdAt is the variant that takes coordinates.
     */
    public void showAd(Activity activity) {
        if (iconPlugin != null) {
            iconPlugin.showAd(activity);
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{20005, 86, 77, 74, 82, 100, 65});
            try {
                // Declaring Activity as the parameter type selects the one-argument overload on
                // the plugin object.
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{Activity.class}, new Object[]{activity});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void loadAd() {
        if (iconPlugin != null) {
            iconPlugin.loadAd();
        } else if (pluginInstance != null) {
            // Null parameter types select the no-argument method.
            String methodName = decrypt_string.decrypt(new int[]{50191, 99, 96, 110, 107, 78, 107});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Coordinates are passed through unchanged; for example x=100, y=200 reach the plugin as 100
     * and 200.
     */
    public void showAdAt(Activity activity, int x, int y) {
        if (iconPlugin != null) {
            iconPlugin.showAd(activity, x, y);
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{7441, 98, 121, 126, 102, 80, 117});
            try {
                // The int.class types pick the primitive overload, and x and y are boxed to
                // Integer for the reflective call.
                ReflectUtils.invokeMethod(pluginInstance, methodName, new Class[]{Activity.class, int.class, int.class},
                        new Object[]{activity, x, y});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Neither object is cleared after destroy, so later calls still reach the destroyed ad.
     */
    public void destroy() {
        if (iconPlugin != null) {
            iconPlugin.destroy();
        } else if (pluginInstance != null) {
            String methodName = decrypt_string.decrypt(new int[]{36491, 239, 238, 248, 255, 249, 228, 242});
            try {
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                // A failure while destroying is only logged.
                VADLog.print(e);
            }
        }
    }
}
