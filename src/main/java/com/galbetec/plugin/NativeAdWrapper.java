/*
 * Gives callers one native ad object whether or not plugins are in use. The constructor chooses
 * once: with plugins it loads a class through LightApp and calls its constructor by reflection;
 * otherwise it creates ProVivoNativeAdPlugin directly. loadAd calls whichever object exists,
 * invoking a decoded method name on the reflective instance.
 */
package com.galbetec.plugin;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

public class NativeAdWrapper {

    private static final String TAG = "b";

    private ProVivoNativeAdPlugin plugin;
    private Object pluginInstance;
    private Class pluginClass;

    public NativeAdWrapper(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        if (PluginLoader.canUsePlugin()) {
            String apiClassName = decrypt_string.decrypt(new int[]{251, 152, 148, 150, 213, 141, 146, 141, 148, 213,
                    150, 148, 153, 146, 151, 158, 154, 159, 213, 142, 149, 146, 157, 146, 158, 159, 213, 141, 149, 154,
                    143, 146, 141, 158, 213, 171, 137, 148, 173, 146, 141, 148, 181, 154, 143, 146, 141, 158, 186, 159,
                    171, 151, 142, 156, 146, 149});
            // The class is kept so loadAd can check it alongside the instance.
            pluginClass = LightApp.getInstance().loadPluginClass(context, apiClassName);
            try {
                // Uses getConstructor directly, so only a public constructor with exactly these
                // parameter types matches; a null class raises an exception that the catch below
                // handles.
                pluginInstance = pluginClass.getConstructor(Context.class, AdParams.class, ProVivoNativeAdListener.class)
                        .newInstance(context, adParams, listener);
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{23378, 2, 32, 61, 4, 59, 36, 61, 28, 51, 38, 59, 36,
                        55, 19, 54, 2, 62, 39, 53, 59, 60, 114, 49, 32, 55, 51, 38, 55, 114, 52, 59, 60, 59, 33, 58}));
            } catch (Throwable e) {
                // Any failure leaves pluginInstance null, which makes loadAd do nothing.
                VADLog.print(e);
            }

        } else {
            plugin = new ProVivoNativeAdPlugin(context, adParams, listener);
        }
    }

    /**
     * Only loading is exposed, so this wrapper offers no destroy call.
     */
    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            // The reflective path runs only when both the class and the instance exist.
            String methodName = decrypt_string.decrypt(new int[]{54820, 72, 75, 69, 64, 101, 64});
            try {
                // Null parameter types select a no-argument method.
                ReflectUtils.invokeMethod(pluginInstance, methodName, null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }

        }
    }
}
