package com.vivo.mobilead.unified.base.jsbridge;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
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
}
