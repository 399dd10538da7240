/*
 * Sends ad page requests through web view bridges to the page handlers and checks what each one
 * does. message builds the envelope the router reads: a fixed type token, a host, an action, the
 * callback id "cb1" and the data as a JSON string. The checks read the shadow application's
 * started activities, the last script run in the web view, the actions a hand-made AdWebView
 * records, and the answer strings the APK handler returns. getNextStartedActivity removes each
 * intent it returns, so each check sees only what came after the one before.
 */
package com.qq.e.comm.plugin.download.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.page.action.Action;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.router.action.JsonRouter;
import com.qq.e.comm.plugin.webview.WebClientListener;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad page's requests through the web view's JSON router to the page handlers: a load-url
 * request with the app target opens the ad activity on the url (the click chain), and a
 * settings request answers the page with the values of the keys it names, and a dispatch request
 * hands the page's action to its web view; the APK page handler's open request starts an
 * installed app's launcher (the deep-link side) and answers 12 for a missing one. Message keys,
 * targets and action names are hidden strings, so the test writes the stand-in's tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class PageHandlersTest {
    /**
     * key passes its codes to decrypt_string.decrypt and returns the result unchanged; the tests
     * never spell the keys out.
     */
    private static String key(int... ints) {
        return decrypt_string.decrypt(ints);
    }

    /**
     * The data is put as its toString form rather than a nested object, so the receiving side has
     * to parse it again; every message carries "cb1" as its callback id.
     */
    private static JSONObject message(String host, String action, JSONObject data) throws Exception {
        return new JSONObject().put(key(14761, 206, 205, 221, 227, 235), key(18638, 137, 138, 154, 132, 189, 140, 188, 167, 170, 169, 171))
                .put(key(10055, 52, 34, 53, 49, 46, 36, 34), host).put(key(51224, 121, 123, 108, 113, 119, 118), action)
                .put(key(5964, 47, 45, 32, 32, 46, 45, 47, 39, 5, 40), "cb1")
                .put(key(16072, 184, 169, 186, 169, 165, 187), data.toString());
    }

    @Test
    public void loadUrlWithAppTargetOpensTheAdActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(app, "1101");
        AdWebView page = new AdWebViewBuilder(app).build();
        // The singleton handler is registered on the page's own bridge, and its getKey is used as
        // the message action below.
        page.getBridge().registerHandler(LoadUrlHandler.getInstance());
        JSONObject data = new JSONObject().put(key(50664, 157, 154, 132), "https://ad.example/land")
                .put(key(29865, 203, 219, 198, 222, 218, 204, 219, 221, 208, 217, 204), key(2588, 117, 114, 114, 121, 110, 126, 110, 115, 107, 111, 121, 110));

        // This host token is shared by the load-url and dispatch messages; the settings message
        // instead uses the handler's key as host.
        page.getBridge().route(message(key(11174, 210, 195, 203, 214, 202, 199, 210, 195), LoadUrlHandler.getInstance().getKey(), data).toString());

        // The shadow application keeps activities started during the test; this takes the earliest
        // one not yet read.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://ad.example/land", started.getStringExtra(key(19915, 190, 185, 167)));
        // A default of -1 makes an absent extra fail the check, so the handler must have put 0.
        assertEquals(0, started.getIntExtra(key(59593, 190, 172, 171, 150, 185, 168, 174, 172, 150, 189, 176, 185, 172), -1));
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which this
        // checks was set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // without a url the handler only logs; nothing is opened
        page.getBridge().route(message(key(11174, 210, 195, 203, 214, 202, 199, 210, 195), LoadUrlHandler.getInstance().getKey(), new JSONObject()).toString());
        // null shows the earlier read consumed the only intent and the url-less request started
        // none.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void settingsRequestAnswersThePageWithTheValues() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(app, "1101");
        // The stored value 42 under "ttl" is what the settings request should read back.
        PluginManager.getInstance().getHelper().put("ttl", 42);
        AdWebView page = new AdWebViewBuilder(app).build();
        // This handler is added with registerProcessor under its own key, unlike the load-url and
        // dispatch handlers added with registerHandler.
        ParamHandler handler = new ParamHandler(null);
        page.getBridge().registerProcessor(handler.getKey(), handler);
        // The key list names "ttl", which has a value, and "none", which was never stored; the
        // test only checks for the 42.
        JSONObject data = new JSONObject().put(key(24620, 95, 73, 88, 88, 69, 66, 75, 95), new JSONArray().put("ttl").put("none"));

        page.getBridge().route(message(handler.getKey(), key(55043, 100, 102, 119, 64, 108, 109, 119, 113, 108, 111, 80, 102, 113, 117, 102, 113, 80, 102, 119, 119, 106, 109, 100, 112), data).toString());
        // The answer reaches the web view through the main looper, so it is idled before the last
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the most recently evaluated script is available, so the check must follow each
        // request directly.
        String script = shadowOf((WebView) page.getView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("cb1"));
        assertTrue(script, script.contains("42"));

        // a request without the key list is answered as an error (code 4), not dropped
        page.getBridge().route(message(handler.getKey(), key(55043, 100, 102, 119, 64, 108, 109, 119, 113, 108, 111, 80, 102, 113, 117, 102, 113, 80, 102, 119, 119, 106, 109, 100, 112), new JSONObject()).toString());
        shadowOf(Looper.getMainLooper()).idle();
        script = shadowOf((WebView) page.getView()).getLastEvaluatedJavascript();
        // The answer is embedded in the script as a quoted string, so its quotes appear escaped
        // and the pattern matches \"code\":4.
        assertTrue(script, script.contains("\\\"code\\\":4"));
    }

    @Test
    public void dispatchRequestHandsThePageActionToTheWebView() throws Exception {
        // Collects each action the page is asked to dispatch.
        final List<Action> dispatched = new ArrayList<>();
        // A one-element array lets the anonymous page return a router that is created only after
        // the page, since the router itself needs the page.
        final JsBridge[] bridge = new JsBridge[1];
        // A minimal page with no view and no ad data; only dispatchAction does anything, and it
        // records the action.
        AdWebView page = new AdWebView() {
            public void runScript(String script) {
            }

            public JsBridge getBridge() {
                return bridge[0];
            }

            public android.view.View getView() {
                return null;
            }

            public void loadUrl(String url) {
            }

            public void setWebClientListener(WebClientListener listener) {
            }

            public void setInteractive(boolean interactive) {
            }

            public AdData getAdData() {
                return null;
            }

            public void dispatchAction(Action action) {
                dispatched.add(action);
            }
        };
        // registerHandler returns the router, so registration and assignment happen in one step.
        bridge[0] = new JsonRouter(page).registerHandler(DispatchHandler.getInstance());
        // The action has type "close" and a params object holding delay 3, both checked after
        // routing.
        JSONObject data = new JSONObject().put(key(24979, 231, 234, 227, 246), "close")
                .put(key(52258, 82, 67, 80, 67, 81), new JSONObject().put("delay", 3));

        // This test routes straight through the router built above and never initialises the SDK.
        bridge[0].route(message(key(11174, 210, 195, 203, 214, 202, 199, 210, 195), DispatchHandler.getInstance().getKey(), data).toString());

        assertEquals(1, dispatched.size());
        // The action's type renders as "close", the same value as the type in the message.
        assertEquals("close", dispatched.get(0).getType().toString());
        assertEquals(3, dispatched.get(0).getParams().getInt("delay"));
    }

    @Test
    public void openRequestStartsTheInstalledAppsLauncher() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        GDTAdSdk.init(app, "1101");
        // The package manager learns of one activity and, below, a MAIN/LAUNCHER filter for it, so
        // a launch lookup for com.example.game resolves to it.
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        final AdData ad = new AdData("r1", "p1", "banner", "pl1", AdType.SPLASH, new JSONObject(), null);
        // The built page only lends its bridge and view to the wrapper below.
        AdWebView page = new AdWebViewBuilder(app).build();
        // The wrapper returns the same ad the handler is built with, from getAdData.
        AdWebView adPage = new AdWebView() {
            public void runScript(String script) {
            }

            public JsBridge getBridge() {
                return page.getBridge();
            }

            public android.view.View getView() {
                return page.getView();
            }

            public void loadUrl(String url) {
            }

            public void setWebClientListener(WebClientListener listener) {
            }

            public void setInteractive(boolean interactive) {
            }

            public AdData getAdData() {
                return ad;
            }

            public void dispatchAction(Action action) {
            }
        };
        ApkDownloadActionHandler handler = new ApkDownloadActionHandler(ad);
        String open = key(27367, 136, 151, 130, 137, 166, 151, 151);
        String packageKey = key(15535, 223, 206, 204, 196, 206, 200, 202, 225, 206, 194, 202);

        // The handler is called directly, without the router, and its result's data is the answer
        // string.
        String answer = handler.handle(adPage, new ActionRequest("apk", open, "cb1",
                new JSONObject().put(packageKey, "com.example.game"))).getData();
        // The answer is the status code followed by the same suffix in both cases; 0 here, for a
        // launch that took place.
        assertEquals("0" + key(13932), answer);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent targets the registered launcher component.
        assertEquals(main, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        answer = handler.handle(adPage, new ActionRequest("apk", open, "cb2",
                new JSONObject().put(packageKey, "com.example.absent"))).getData();
        // For a package that is not installed the code is 12.
        assertEquals("12" + key(13932), answer);
        // No activity is started for the missing package.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
