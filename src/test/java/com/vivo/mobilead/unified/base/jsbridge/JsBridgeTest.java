package com.vivo.mobilead.unified.base.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.bridge.AdJsBridge;
import com.vivo.mobilead.unified.base.bridge.LightComponentsListener;
import com.vivo.mobilead.unified.base.lightcomponent.LightComponentView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageCallsReachTheListenerParsedAndMalformedOnesAreDropped() throws Exception {
        final List<String> calls = new ArrayList<>();
        InvocationHandler recorder = (proxy, method, args) -> {
            JsMessage message = (JsMessage) args[0];
            calls.add(method.getName() + " " + message.getTarget() + " " + message.getData());
            return null;
        };
        JsBridge bridge = new JsBridge();
        bridge.setListener((JsBridge.JsCallback) Proxy.newProxyInstance(JsBridge.class.getClassLoader(),
                new Class<?>[]{JsBridge.JsCallback.class}, recorder));
        // The message's field names are hidden strings; the page sends them as the tokens they
        // become here.
        JSONObject message = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{63834, 5, 5, 57, 59, 54, 54, 56, 59, 57, 49, 5, 51, 62}), "cb-1")
                .put(decrypt_string.decrypt(new int[]{985, 169, 184, 171, 184, 180, 170}), new JSONObject().put("state", 2));
        bridge.setVideoState(message.toString());
        bridge.closeWebview("{}");
        bridge.sendTrack("not json");
        bridge.reduceTime(message.toString());
        assertEquals("[setVideoState2 cb-1 {\"state\":2}, closeWebview2 null null]", calls.toString());
    }

    @Test
    public void lightComponentPageReachesItsListenerThroughTheAdBridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightComponentView view = new LightComponentView(activity);
        final List<String> events = new ArrayList<>();
        view.setLightComponentsListener(new LightComponentsListener() {
            public void onClick(int region, AdClickInfo clickInfo) { events.add("click " + region); }
            public void onClose() { events.add("close"); }
            public void onLoadFinish() { events.add("loaded"); }
        });
        // The page finds the bridge under a hidden name: the token it becomes here.
        AdJsBridge bridge = (AdJsBridge) shadowOf(view).getJavascriptInterface(
                decrypt_string.decrypt(new int[]{47893, 116, 113, 70, 118, 103, 124, 101, 97}));
        bridge.onLoadFinish();
        bridge.commonClick(3);
        bridge.onClose();
        assertEquals("[loaded, click 3, close]", events.toString());
    }
}
