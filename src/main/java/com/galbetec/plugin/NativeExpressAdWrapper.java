/*
 * Gives template native ads the same two routes as the other wrappers, but exposes only
 * construction and loadAd. The constructor builds either the built-in
 * UnifiedVivoNativeExpressAdPlugin or an instance of a class loaded through LightApp, and
 * whichever is built receives the listener. loadAd forwards to whichever one exists. It does
 * nothing if neither was created, and exceptions are only logged.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

import java.lang.reflect.Constructor;

/**     
 * @desc 模板化native广告加载类
 */
public class NativeExpressAdWrapper {
    private final static String LOG_TAG = "g";

    /**
     * Non-null only when PluginLoader.canUsePlugin() returned false. In that case pluginClass and
     * pluginInstance stay null.
     */
    private UnifiedVivoNativeExpressAdPlugin plugin;
    private Class pluginClass;
    private Object pluginInstance;

    /**          
     * @desc 加载模板化native广告请求类
     * @param activity 当前页面Activity实例
     * @param adParams 广告请求参数
     * @param listener 广告加载监听
     */
    public NativeExpressAdWrapper(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        if (PluginLoader.canUsePlugin()) {
            // If loadPluginClass returns null, or the class lacks the three-argument public
            // constructor, the exception is logged and pluginInstance stays null.
            pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{7504, 51, 63, 61, 126, 38, 57, 38, 63, 126, 61, 63, 50, 57, 60, 53, 49, 52, 126, 37, 62, 57, 54, 57, 53, 52, 126, 62, 49, 36, 57, 38, 53, 49, 52, 126, 5, 62, 57, 54, 57, 53, 52, 6, 57, 38, 63, 30, 49, 36, 57, 38, 53, 21, 40, 32, 34, 53, 35, 35, 17, 52, 0, 60, 37, 55, 57, 62}));
            try {
                // 获取构造方法
                Constructor constructor = pluginClass.getConstructor(Activity.class, AdParams.class, UnifiedVivoNativeExpressAdListener.class);
                // 创建对象
                pluginInstance = constructor.newInstance(activity, adParams, listener);
                VADLog.d(LOG_TAG, decrypt_string.decrypt(new int[]{50051, 214, 237, 234, 229, 234, 230, 231, 213, 234, 245, 236, 193, 226, 237, 237, 230, 241, 194, 231, 211, 239, 246, 228, 234, 237, 163, 224, 241, 230, 226, 247, 230, 163, 229, 234, 237, 234, 240, 235}));
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            plugin = new UnifiedVivoNativeExpressAdPlugin(activity, adParams, listener);
        }
    }

    /**          
     * @desc 加载模板化native广告
     */
    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else {
            // After a failed construction this branch is skipped, so loadAd has no effect and the
            // wrapper itself never notifies the listener of the failure.
            if (pluginClass != null && pluginInstance != null) {
                try {
                    ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{48644, 104, 107, 101,
                            96, 69, 96}), null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }
}
