/*
 * Wraps a rewarded video ad behind one API, backed either by the built-in
 * UnifiedVivoRewardVideoAdPlugin or by a class loaded through LightApp, as chosen once from
 * PluginLoader.canUsePlugin(). Unlike the interstitial and splash wrappers, it is built from a
 * Context, which is passed to both class loading and the constructor. loadAd and showAd look
 * methods up on pluginClass with getDeclaredMethod. The other methods use
 * ReflectUtils.invokeMethod and test only pluginInstance. Failures are logged and fall back to
 * default return values.
 */
package com.galbetec.plugin;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

import java.lang.reflect.Constructor;

/**     
 * @desc 视频激励加载类
 */
public class RewardVideoAdWrapper {
    private final static String LOG_TAG = "h";

    /**
     * Non-null only on the direct route. Each method checks it before any reflective path.
     */
    private UnifiedVivoRewardVideoAdPlugin plugin;

    /**
     * Set only when plugins are allowed. pluginInstance stays null if the load or the construction
     * throws.
     */
    private Class pluginClass;
    private Object pluginInstance;

    /**          
     * @desc 加载视频激励广告请求类
     * @param context 上下文
     * @param adParams 广告请求参数
     * @param listener 广告加载监听
     */
    public RewardVideoAdWrapper(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        if (PluginLoader.canUsePlugin()) {
            // A null class from loadPluginClass makes getConstructor throw NullPointerException,
            // which is caught below. The wrapper then acts as a no-op.
            pluginClass = LightApp.getInstance().loadPluginClass(context, decrypt_string.decrypt(new int[]{21524, 119, 123, 121, 58, 98, 125, 98, 123, 58, 121, 123, 118, 125, 120, 113, 117, 112, 58, 97, 122, 125, 114, 125, 113, 112, 58, 102, 113, 99, 117, 102, 112, 58, 65, 122, 125, 114, 125, 113, 112, 66, 125, 98, 123, 70, 113, 99, 117, 102, 112, 66, 125, 112, 113, 123, 85, 112, 68, 120, 97, 115, 125, 122}));
            try {
                // 获取构造方法
                Constructor constructor = pluginClass.getConstructor(Context.class, AdParams.class, UnifiedVivoRewardVideoAdListener.class);
                // 创建对象
                pluginInstance = constructor.newInstance(context, adParams, listener);
                VADLog.d(LOG_TAG, decrypt_string.decrypt(new int[]{58221, 56, 3, 4, 11, 4, 8, 9, 59, 4, 27, 2, 63, 8, 26, 12, 31, 9, 59, 4, 9, 8, 2, 44, 9, 61, 1, 24, 10, 4, 3, 77, 14, 31, 8, 12, 25, 8, 77, 11, 4, 3, 4, 30, 5}));
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            plugin = new UnifiedVivoRewardVideoAdPlugin(context, adParams, listener);
        }
    }

    public void destroy() {
        if (plugin != null) {
            plugin.destroy();
        } else {
            // Only pluginInstance is tested. It can be non-null only after pluginClass loaded and
            // its constructor succeeded.
            if (pluginInstance != null) {
                try {
                    ReflectUtils.invokeMethod(pluginInstance,
                            decrypt_string.decrypt(new int[]{14775, 211, 210, 196, 195, 197, 216, 206}), null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    /**          
     * @desc 加载视频激励广告
     */
    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // getDeclaredMethod searches only methods declared by pluginClass itself, not
                    // inherited ones. The invoke passes no arguments.
                    pluginClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{116, 24, 27, 21, 16, 53, 16}))
                            .invoke(pluginInstance);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    /**          
    * @desc 用于播放激励视频广告
    * @param activity 广告所在页面的activity实例
    */
    public void showAd(Activity activity) {
        if (plugin != null) {
            plugin.showAd(activity);
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // The lookup uses the name and Activity.class, and the given activity is the
                    // single argument passed to the loaded method.
                    pluginClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{48894, 141, 150, 145, 137, 191, 154}), Activity.class)
                            .invoke(pluginInstance, activity);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    /**
     * get price value
     * @return int
     */
    public int getPrice() {
        if (plugin != null) {
            return plugin.getPrice();
        } else {
            // Fallback price. For example, with no loaded instance, or a call that throws, the
            // caller gets -1001.
            int price = -1001;
            if (pluginInstance != null) {
                try {
                    // The cast unboxes the returned Integer. A null result throws
                    // NullPointerException, which the catch logs, and -1001 is kept.
                    price = (int) ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{63536, 87, 85, 68, 96, 66, 89, 83, 85}), null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
            return price;
        }

    }

    public String getPriceLevel() {
        // This default comes from decrypt_string.decrypt and is returned whenever the loaded
        // instance is missing or the call fails.
        String priceLevel = decrypt_string.decrypt(new int[]{27931});
        if (plugin != null) {
            priceLevel = plugin.getPriceLevel();
        } else {
            if (pluginInstance != null) {
                try {
                    priceLevel = (String) ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{43038, 121, 123, 106, 78, 108, 119, 125, 123, 82, 123, 104, 123, 114}), null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
        return priceLevel;
    }
    
    public void setMediaListener(MediaListener mediaListener) {
        if (plugin != null) {
            plugin.setMediaListener(mediaListener);
        } else {
            if (pluginInstance != null) {
                try {
                    // The type and value arrays are kept the same length and order for the single
                    // MediaListener parameter.
                    Class[] parameterTypes = {MediaListener.class};
                    Object[] parameters = {mediaListener};
                    ReflectUtils.invokeMethod(pluginInstance,
                            decrypt_string.decrypt(new int[]{30480, 99, 117, 100, 93, 117, 116, 121, 113, 92, 121, 99, 100, 117, 126, 117, 98}),
                            parameterTypes, parameters);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    /**
     * 向厂商发送竞价赢得的消息
     *
     * @param price
     */
    public void sendWinNotification(int price) {
        if (plugin != null) {
            plugin.sendWinNotification(price);
        } else {
            if (pluginInstance != null) {
                try {
                    // The price is autoboxed into the Object array. int.class describes the
                    // parameter type for the name lookup.
                    ReflectUtils.invokeMethod(pluginInstance,
                            decrypt_string.decrypt(new int[]{15564, 191, 169, 162, 168, 155, 165, 162, 130, 163, 184, 165, 170, 165, 175, 173, 184, 165, 163, 162}),
                            new Class[] { int.class }, new Object[] { price });
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }

    }

    /**
     * 向厂商发送竞价失败的消息
     * @param winnerPrice, winner price
     * @param lossReason, reason
     * @param adnId, adx code
     * @param cur, priceCurrency
     */
    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String cur) {
        if (plugin != null) {
            plugin.sendLossNotification(winnerPrice, lossReason, adnId, cur);
        } else {
            if (pluginInstance != null) {
                try {
                    // Values are passed in the order winner price, loss reason, adn id, currency,
                    // matching the type array one to one.
                    ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{15950, 61, 43, 32, 42, 2, 33, 61, 61, 0, 33, 58, 39, 40, 39, 45, 47, 58, 39, 33, 32}),
                            new Class[] { int.class, int.class, int.class, String.class },
                            new Object[] { winnerPrice, lossReason, adnId, cur });
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }

    }
}
