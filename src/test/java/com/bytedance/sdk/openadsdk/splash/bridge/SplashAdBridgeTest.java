package com.bytedance.sdk.openadsdk.splash.bridge;

import static org.junit.Assert.assertEquals;

import com.bykv.api.proto.values.builder.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.splash.bridge.model.BridgedAdError;
import com.bytedance.sdk.openadsdk.splash.bridge.model.BridgedSplashAd;

import org.junit.Test;

/** Splash results coming back over the bridge (ids 114102-114105) reach the host's listener. */
public class SplashAdBridgeTest {

    static class Listener implements TTAdNative.CSJSplashAdListener {
        final StringBuilder log = new StringBuilder();

        @Override public void onSplashLoadSuccess(BridgedSplashAd ad) { log.append("load;"); }
        @Override public void onSplashLoadFail(BridgedAdError error) { log.append("loadFail;"); }
        @Override public void onSplashRenderSuccess(BridgedSplashAd ad) { log.append("render;"); }
        @Override public void onSplashRenderFail(BridgedSplashAd ad, BridgedAdError error) { log.append("renderFail;"); }

        // the no-argument success callback that an older SDK (< 5700) looks up by name
        public void sd368129acc780e38() { log.append("legacyLoad;"); }
    }

    private static Bridge adWithVersion(int version) {
        ValueSet values = ValueSetBuilder.create().add(1, version).build();
        return new Bridge() {
            @Override public <T> T call(int type, ValueSet args, Class<T> clazz) { return null; }
            @Override public ValueSet values() { return values; }
        };
    }

    private static ValueSet args(Object... slots) {
        ValueSetBuilder b = ValueSetBuilder.create();
        for (int i = 0; i < slots.length; i++) b.add(i, slots[i]);
        return b.build();
    }

    @Test
    public void eachCallIdReachesItsCallback() {
        Listener listener = new Listener();
        SplashAdBridge bridge = new SplashAdBridge(listener);
        Bridge ad = adWithVersion(5800);
        bridge.call(114102, args(ad), Void.class);
        bridge.call(114103, args(adWithVersion(0)), Void.class);
        bridge.call(114104, args(ad), Void.class);
        bridge.call(114105, args(ad, adWithVersion(0)), Void.class);
        bridge.call(1, args(), Void.class);
        assertEquals("load;loadFail;render;renderFail;", listener.log.toString());
    }

    @Test
    public void olderAdVersionUsesTheNamedNoArgCallbackAndMissingAdIsSkipped() {
        Listener listener = new Listener();
        SplashAdBridge bridge = new SplashAdBridge(listener);
        bridge.call(114102, args(adWithVersion(5600)), Void.class);
        bridge.call(114102, args(), Void.class);
        assertEquals("legacyLoad;", listener.log.toString());
    }
}
