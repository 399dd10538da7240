/*
 * Adapts the Bridge call interface to a CSJSplashAdListener. Each call id selects one listener
 * callback, and the Bridge objects inside the ValueSet are wrapped as BridgedSplashAd or
 * BridgedAdError before delivery. values exposes ValueSets.DEFAULT, and afterCall gives subclasses
 * a hook after dispatch.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.bridge.proto.value.impl.ValueSets;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.splash.bridge.model.BridgedAdError;
import com.bytedance.sdk.openadsdk.splash.bridge.model.BridgedSplashAd;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class SplashAdBridge implements Bridge {
    private final TTAdNative.CSJSplashAdListener listener;
    private ValueSet values;

    public SplashAdBridge(TTAdNative.CSJSplashAdListener listener) {
        this.listener = listener;
        this.values = ValueSets.DEFAULT;
    }

    @Override
    public ValueSet values() {
        return values;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> clazz) {
        // With no listener, call returns null at once and afterCall is skipped as well.
        if (listener == null) return null;
        switch (i) {
            case 114102:
                // Slot 0 holds the ad's Bridge. The wrapper is built even when the slot is null,
                // but the load-success path runs only for a non-null bridge.
                Bridge splashAdBridge = valueSet.objectValue(0, Bridge.class);
                BridgedSplashAd splashAd = new BridgedSplashAd(splashAdBridge);
                if (splashAdBridge != null) {
                    try {
                        // Slot 1 of the ad's own values chooses the path: 5700 or higher calls
                        // onSplashLoadSuccess directly with the wrapped ad.
                        if (splashAdBridge.values().intValue(1) >= 5700) {
                            listener.onSplashLoadSuccess(splashAd);
                        } else {
                            // below 5700 the success callback is looked up on the listener by reflection
                            Class<?> listenerClazz = listener.getClass();
                            // getDeclaredMethod searches only the listener's concrete class and
                            // takes no parameters. When the method is absent it throws
                            // NoSuchMethodException, which the catch below prints. The reflective
                            // call passes no ad.
                            Method splashAdLoadSuccess = listenerClazz.getDeclaredMethod(decrypt_string.decrypt(new int[]{31684, 171, 170, 151, 180, 168, 165, 183, 172, 136, 171, 165, 160, 151, 177, 167, 167, 161, 183, 183}));
                            if (splashAdLoadSuccess != null)
                                splashAdLoadSuccess.invoke(listener);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 114103:
                // The remaining cases call the listener even when a slot holds null.
                Bridge adErrorBridge = valueSet.objectValue(0, Bridge.class);
                BridgedAdError adError = new BridgedAdError(adErrorBridge);
                listener.onSplashLoadFail(adError);
                break;
            case 114104:
                splashAdBridge = valueSet.objectValue(0, Bridge.class);
                splashAd = new BridgedSplashAd(splashAdBridge);
                listener.onSplashRenderSuccess(splashAd);
                break;
            case 114105:
                splashAdBridge = valueSet.objectValue(0, Bridge.class);
                splashAd = new BridgedSplashAd(splashAdBridge);
                // A render failure takes the ad from slot 0 and the error from slot 1.
                adErrorBridge = valueSet.objectValue(1, Bridge.class);
                adError = new BridgedAdError(adErrorBridge);
                listener.onSplashRenderFail(splashAd, adError);
                break;
            default:
                break;
        }
        // Runs for every id, unrecognised ones included, after any listener callback. call then
        // returns null whatever clazz is.
        this.afterCall(i, valueSet, clazz);
        return null;
    }

    /**
     * Called after every handled call; subclasses may override it.
     */
    protected void afterCall(int i, ValueSet valueSet, Class clazz) {
    }
}
