/*
 * Tests the JavaScript bridges that ad pages call, under Robolectric. The first test records
 * JsBridge callbacks through a dynamic proxy, logging each JsCallback method by name with the
 * message's target and data. The other two tests take the interface a view registered with the
 * WebView shadow and call it as a page would. They check that calls reach a
 * LightComponentsListener in order, and that JsWebView turns page commands into VideoBridge calls
 * and reports video progress back through evaluated script.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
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
        // The proxy logs any JsCallback method without the test having to implement each one. It
        // treats the first argument as a JsMessage and returns null, which suits void methods.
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
        // Target cb-1 and data state 2 come back through onSetVideoState exactly as they were
        // sent.
        bridge.setVideoState(message.toString());
        // An empty object still reaches onCloseWebview, with null target and null data.
        bridge.closeWebview("{}");
        // Text that is not JSON produces no callback.
        bridge.sendTrack("not json");
        // reduceTime with a well-formed message adds no entry to calls, as the final list shows.
        bridge.reduceTime(message.toString());
        assertEquals("[onSetVideoState cb-1 {\"state\":2}, onCloseWebview null null]", calls.toString());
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
        // The bridge is called in the order a page would use it, and the listener must see the
        // calls in that same order, with region 3 passed through to onClick.
        bridge.onLoadFinish();
        bridge.commonClick(3);
        bridge.onClose();
        assertEquals("[loaded, click 3, close]", events.toString());
    }

    @Test
    public void adPageDrivesTheWebViewsVideoAndHearsItsVideoEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsWebView view = new JsWebView(activity, false);
        final List<String> video = new ArrayList<>();
        view.setJSVideoBridge(new JsWebView.VideoBridge() {
            public void stop() { video.add("stop"); }
            public void play() { video.add("play"); }
            public void release() { video.add("release"); }
            public void reducePlayTime(int playTime) { video.add("reduce " + playTime); }
        });
        // The ad's cache config and SDK params, under the hidden names AdConfig reads them with.
        view.loadAd(new AdConfig(new JSONObject()
                .put(decrypt_string.decrypt(new int[]{19121, 212, 208, 194, 200, 225, 221, 208, 200, 208, 211, 221, 212}), new JSONObject())
                .put(decrypt_string.decrypt(new int[]{3140, 39, 43, 42, 34, 45, 35}), new JSONObject())), null, "scene");
        // loadAd, given two empty objects, runs before the interface is fetched from the shadow.
        JsBridge bridge = (JsBridge) shadowOf(view).getJavascriptInterface(
                decrypt_string.decrypt(new int[]{49074, 220, 211, 198, 219, 196, 215, 245, 222, 221, 208, 211, 222}));
        // The target and data keys come from the same decrypt_string arrays as the message in the
        // first test. The state key is the field the page uses inside data.
        String target = decrypt_string.decrypt(new int[]{63834, 5, 5, 57, 59, 54, 54, 56, 59, 57, 49, 5, 51, 62});
        String data = decrypt_string.decrypt(new int[]{985, 169, 184, 171, 184, 180, 170});
        String state = decrypt_string.decrypt(new int[]{41108, 231, 224, 245, 224, 241});
        // Per the final assertion, state 0 leads to play and state 1 leads to stop.
        bridge.setVideoState(new JSONObject().put(data, new JSONObject().put(state, 0)).toString());
        bridge.setVideoState(new JSONObject().put(data, new JSONObject().put(state, 1)).toString());
        // Registering cb-8 names the script callback that later progress reports are sent to.
        bridge.registerVideoStateChange(new JSONObject().put(target, "cb-8").toString());
        // Progress 1500 of 3000 is reported while playing. The evaluated script must name cb-8 and
        // contain the state key set to playing, followed by progress 1500.
        view.onVideoProgress(1500, 3000);
        // Idling the main looper lets any posted bridge work run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[play, stop]", video.toString());
        String script = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("cb-8") && script.contains("\"" + state + "\":\"playing\",\"progress\":1500"));
    }
}
