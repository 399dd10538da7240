/*
 * Builds a bare AdWebView that only records the scripts it is asked to run, and hands it to a
 * LegacyRouter with a null second argument. route on an empty JSON object answers success.
 * evaluateScript and reportEvent post their scripts to the main looper instead of running them at
 * once, and the scripts reach the page in call order once the looper is idled.
 */
package com.qq.e.comm.plugin.router.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.comm.plugin.webview.AdWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JS router: scripts and events for the page run on the main looper in the host web view; route
 * answers success. Bridge URLs stop at the router's path pattern, which is a hidden string.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRouterTest {
    @Test
    public void scriptsAndEventsReachThePageOnTheMainLooper() throws Exception {
        final List<String> scripts = new ArrayList<>();
        // Only runScript records anything; every other member returns null or does nothing.
        AdWebView page = new AdWebView() {
            @Override
            public void runScript(String script) {
                scripts.add(script);
            }

            @Override
            public JsBridge getBridge() {
                return null;
            }

            @Override
            public android.view.View getView() {
                return null;
            }

            @Override
            public void loadUrl(String url) {
            }

            @Override
            public void setWebClientListener(com.qq.e.comm.plugin.webview.WebClientListener listener) {
            }

            @Override
            public void setInteractive(boolean interactive) {
            }

            @Override
            public com.qq.e.comm.plugin.addata.AdData getAdData() {
                return null;
            }

            @Override
            public void dispatchAction(com.qq.e.comm.plugin.page.action.Action action) {
            }
        };
        LegacyRouter router = new LegacyRouter(page, null);
        assertTrue(router.route("{}").isSuccess());

        router.evaluateScript(new JsCallScript("onReady", new JSONObject().put("k", 1)));
        router.reportEvent(new ActionEvent(new ActionRequest("cb7"), ActionEvent.FailureType.HANDLER_NOT_FOUND, "none"));
        // Nothing has run yet, which shows both calls went through the main looper.
        assertEquals(0, scripts.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, scripts.size());
        assertTrue(scripts.get(0).contains("onReady"));
        // The event's script carries the request's callback id cb7 and the message none.
        assertTrue(scripts.get(1).contains("cb7"));
        assertTrue(scripts.get(1).contains("none"));
    }
}
