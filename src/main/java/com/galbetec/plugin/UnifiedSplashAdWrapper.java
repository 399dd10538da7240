/*
 * Wraps a splash ad behind one API, backed either by the built-in UnifiedVivoSplashAdPlugin or by
 * an instance of a class loaded through LightApp, chosen once from PluginLoader.canUsePlugin().
 * Its constructor takes the listener before AdParams, and the loaded class must offer a
 * constructor in that same order. Every reflective call goes through java.lang.reflect on
 * pluginClass directly. getDeclaredMethod is used for the no-argument methods, and getMethod with
 * Integer parameter types for the two notification methods. Exceptions are logged, and getters
 * fall back to defaults.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.galbetec.PluginLoader;

import java.lang.reflect.Constructor;

public class UnifiedSplashAdWrapper {
    private final static String LOG_TAG = "i";

    /**
     * Non-null only when plugins are not allowed. Otherwise pluginClass and pluginInstance carry
     * the reflective route.
     */
    private UnifiedVivoSplashAdPlugin plugin;

    private Class pluginClass;

    private Object pluginInstance;

    public UnifiedSplashAdWrapper(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        if (PluginLoader.canUsePlugin()) {
            // If this returns null, getConstructor below throws NullPointerException. The
            // Throwable catch logs it and leaves pluginInstance null.
            pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{11801,
                    122, 118, 116, 55, 111, 112, 111, 118, 55, 116, 118, 123, 112, 117, 124, 120, 125, 55, 108, 119,
                    112, 127, 112, 124, 125, 55, 106, 105, 117, 120, 106, 113, 55, 76, 119, 112, 127, 112, 124, 125,
                    79, 112, 111, 118, 74, 105, 117, 120, 106, 113, 88, 125, 73, 117, 108, 126, 112, 119}));
            try {
                // 获取构造方法
                Constructor constructor = pluginClass.getConstructor(Activity.class,
                        UnifiedVivoSplashAdListener.class, AdParams.class);
                // 创建对象
                pluginInstance = constructor.newInstance(activity, listener, adParams);
                VADLog.d(LOG_TAG, decrypt_string.decrypt(new int[]{59456, 21, 46, 41, 38, 41, 37, 36, 22, 41, 54,
                        47, 19, 48, 44, 33, 51, 40, 1, 36, 16, 44, 53, 39, 41, 46, 96, 35, 50, 37, 33, 52, 37, 96, 38,
                        41, 46, 41, 51, 40}));
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            plugin = new UnifiedVivoSplashAdPlugin(activity, listener, adParams);
        }
    }
    
    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // Looks up a no-argument method declared on pluginClass itself and invokes it
                    // on the loaded instance.
                    pluginClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{49403, 151, 148, 154, 159, 186, 159}))
                            .invoke(pluginInstance);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public int getPrice() {
        if (plugin != null) {
            return plugin.getPrice();
        } else {
            // Fallback price. For example, when the reflective branch is skipped because
            // construction failed, -1001 is returned.
            int price = -1001;
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // invoke returns Object. The cast unboxes it, so a null result throws
                    // NullPointerException, which is caught, and -1001 is kept.
                    price = (int) pluginClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{43800, 127, 125,
                            108, 72, 106, 113, 123, 125})).invoke(pluginInstance);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
            return price;
        }
    }

    public String getPriceLevel() {
        // This default comes from decrypt_string.decrypt and survives if the instance is missing
        // or the call throws.
        String priceLevel = decrypt_string.decrypt(new int[]{61588});
        if (plugin != null) {
            priceLevel = plugin.getPriceLevel();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    priceLevel = (String) pluginClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{948, 211,
                            209, 192, 228, 198, 221, 215, 209, 248, 209, 194, 209, 216})).invoke(pluginInstance);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
        return priceLevel;
    }

    /**
     * 竞价成功时调用
     *
     * @param price, winner price
     */
    public void sendWinNotification(int price) {
        if (plugin != null) {
            plugin.sendWinNotification(price);
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // getMethod matches public methods, inherited ones included, by exact
                    // parameter types. Integer.class therefore matches only an Integer parameter,
                    // not int. The price is autoboxed when passed to invoke.
                    pluginClass.getMethod(decrypt_string.decrypt(new int[]{46934, 37, 51, 56, 50, 1, 63, 56, 24, 57,
                            34, 63, 48, 63, 53, 55, 34, 63, 57, 56}), Integer.class).invoke(pluginInstance,
                            price);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    /**
     * 竞价失败或超时时调用
     *
     * @param winnerPrice, the price of winner
     * @param lossReason, reason
     * @param adnId, adx code
     * @param cur, priceCurrency
     */
    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String cur) {
        if (plugin != null) {
            plugin.sendLossNotification(winnerPrice, lossReason, adnId, cur);
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // The four parameter types are Integer, Integer, Integer and String, matched
                    // exactly. The arguments winner price, loss reason, adn id and currency follow
                    // the same order.
                    pluginClass.getMethod(decrypt_string.decrypt(new int[]{46912, 51, 37, 46, 36, 12, 47, 51, 51, 14,
                            47, 52, 41, 38, 41, 35, 33, 52, 41, 47, 46}), Integer.class, Integer.class,
                            Integer.class, String.class).invoke(pluginInstance, winnerPrice,
                            lossReason, adnId, cur);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void destroy() {
        if (plugin != null) {
            plugin.destroy();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // Like loadAd, this finds a no-argument method declared directly on
                    // pluginClass and invokes it on the loaded instance.
                    pluginClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{45174, 18, 19, 5, 2, 4, 25, 15}))
                            .invoke(pluginInstance);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

}
