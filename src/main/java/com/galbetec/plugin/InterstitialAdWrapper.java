/*
 * Wraps an interstitial ad so callers get one API whether the ad runs on a class loaded at runtime
 * through LightApp or on the built-in UnifiedVivoInterstitialAdPlugin. The constructor picks the
 * route once from PluginLoader.canUsePlugin() and sets either plugin or the pluginClass and
 * pluginInstance pair, never both. Each later method tries plugin first. Otherwise it calls the
 * loaded instance's method of the same role by name through ReflectUtils. Errors are logged
 * through VADLog and never rethrown, so a failed construction leaves a wrapper whose methods do
 * nothing.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginLoader;

import java.lang.reflect.Constructor;

public class InterstitialAdWrapper {
    private final static String LOG_TAG = "f";

    /**
     * Set only on the direct route. Every method tests this first to choose a direct call over
     * reflection.
     */
    private UnifiedVivoInterstitialAdPlugin plugin;

    /**
     * Set only on the plugin route. Methods need both this and pluginInstance to be non-null
     * before calling through reflection.
     */
    private Class pluginClass;
    private Object pluginInstance;

    public InterstitialAdWrapper(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        if (PluginLoader.canUsePlugin()) {
            // The class name passed to loadPluginClass comes from decrypt_string.decrypt at
            // runtime. If loading returns null, getConstructor below throws NullPointerException,
            // which the catch logs, and pluginInstance stays null.
            pluginClass = LightApp.getInstance().loadPluginClass(activity, decrypt_string.decrypt(new int[]{12235,
                    168, 164, 166, 229, 189, 162, 189, 164, 229, 166, 164, 169, 162, 167, 174, 170, 175, 229, 190,
                    165, 162, 173, 162, 174, 175, 229, 162, 165, 191, 174, 185, 184, 191, 162, 191, 162, 170, 167,
                    229, 158, 165, 162, 173, 162, 174, 175, 157, 162, 189, 164, 130, 165, 191, 174, 185, 184, 191,
                    162, 191, 162, 170, 167, 138, 175, 155, 167, 190, 172, 162, 165}));
            try {
                // The loaded class needs a public constructor taking exactly Activity, AdParams
                // and UnifiedVivoInterstitialAdListener, in that order. Otherwise
                // NoSuchMethodException is thrown and the wrapper ends up inert.
                Constructor constructor = pluginClass.getConstructor(Activity.class, AdParams.class, UnifiedVivoInterstitialAdListener.class);
                pluginInstance = constructor.newInstance(activity, adParams, listener);
                VADLog.d(LOG_TAG, decrypt_string.decrypt(new int[]{50134, 131, 184, 191, 176, 191, 179, 178, 128, 191, 160, 185, 148, 183, 184, 184, 179, 164, 151, 178, 134, 186, 163, 177, 191, 184, 246, 181, 164, 179, 183, 162, 179, 246, 176, 191, 184, 191, 165, 190}));
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            // Direct route: the listener goes straight to the built-in plugin, so all ad callbacks
            // come from it.
            plugin = new UnifiedVivoInterstitialAdPlugin(activity, adParams, listener);
        }
    }

    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // Null type and argument arrays describe a no-argument method. The method name
                    // is resolved from decrypt_string.decrypt on each call.
                    ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{31165, 209, 210, 220, 217, 252, 217}), null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void loadVideoAd() {
        if (plugin != null) {
            plugin.loadVideoAd();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{29725, 113, 114, 124, 121, 75, 116, 121, 120, 114, 92, 121}), null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void showVideoAd(Activity activity) {
        if (plugin != null) {
            plugin.showVideoAd(activity);
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // The single parameter type Activity.class and the matching argument array
                    // pass the caller's activity through to the loaded instance.
                    ReflectUtils.invokeMethod(pluginInstance,
                            decrypt_string.decrypt(new int[]{25240, 235, 240, 247, 239, 206, 241, 252, 253, 247, 217, 252}),
                            new Class[]{Activity.class}, new Object[]{activity});
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void showAd() {
        if (plugin != null) {
            plugin.showAd();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{58967, 36, 63, 56, 32, 22, 51}), null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public String getPriceLevel() {
        // This default comes from decrypt_string.decrypt. It is returned both when there is no
        // instance and when the reflective call throws, so callers cannot tell those cases apart.
        String price = decrypt_string.decrypt(new int[]{5172});
        if (plugin != null) {
            price = plugin.getPriceLevel();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // A null result is returned as null. A result that is not a String throws
                    // ClassCastException, which is caught and logged, and the default is kept.
                    price = (String) ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{11531, 108, 110, 127, 91, 121, 98, 104, 110, 71, 110, 125, 110, 103}), null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
        return price;
    }

    public void setMediaListener(MediaListener mediaListener) {
        if (plugin != null) {
            plugin.setMediaListener(mediaListener);
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // One-element arrays pair the MediaListener type with the listener value.
                    // Their order must match for the lookup and the call.
                    Class[] classes = new Class[1];
                    classes[0] = MediaListener.class;
                    Object[] values = new Object[1];
                    values[0] = mediaListener;
                    ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{62907, 200, 222, 207, 246, 222, 223, 210, 218, 247, 210, 200, 207, 222, 213, 222, 201}), classes, values);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public int getPrice() {
        // Fallback price. For example, if construction failed, pluginInstance is null and the
        // method returns -1001 unchanged.
        int price = -1001;
        if (plugin != null) {
            price = plugin.getPrice();
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // The cast unboxes the returned Integer. A null return throws
                    // NullPointerException, which the Throwable catch handles, so price stays
                    // -1001.
                    price = (int) ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{18551, 16, 18, 3, 39, 5, 30, 20, 18}), null, null);
                } catch (Throwable e) {
                    VADLog.print(e);
                }
            }
        }
        return price;
    }

    public void sendWinNotification(int i) {
        if (plugin != null) {
            plugin.sendWinNotification(i);
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // The argument i is autoboxed to Integer in the Object array, while int.class
                    // describes the parameter type.
                    ReflectUtils.invokeMethod(pluginInstance, decrypt_string.decrypt(new int[]{59122, 129, 151, 156, 150, 165, 155, 156, 188, 157, 134, 155, 148, 155, 145, 147, 134, 155, 157, 156}), new Class[]{int.class}, new Object[]{i});
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String cur) {
        if (plugin != null) {
            plugin.sendLossNotification(winnerPrice, lossReason, adnId, cur);
        } else {
            if (pluginClass != null && pluginInstance != null) {
                try {
                    // The four types and the four values must follow the same order as the loaded
                    // method's parameters: winner price, loss reason, adn id, currency.
                    ReflectUtils.invokeMethod(pluginInstance,
                            decrypt_string.decrypt(new int[]{42600, 27, 13, 6, 12, 36, 7, 27, 27, 38, 7, 28, 1, 14, 1, 11, 9, 28, 1, 7, 6}), new Class[]{int.class, int.class, int.class, String.class},
                            new Object[]{winnerPrice, lossReason, adnId, cur});
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }
}
