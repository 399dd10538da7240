package com.qq.e.comm.plugin.router.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web view and JS router: the built ad web view (the pool's plugin web view) takes a JSON request
 * from the page (a prompt its chrome client routes to its bridge) and hands it to the handler
 * registered under its action; bad JSON and unknown hosts are refused. The message
 * keys, protocol and built-in host are hidden strings, so the test writes the stand-in's tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRouterTest {
    private static String key(int... ints) {
        return decrypt_string.decrypt(ints);
    }

    @Test
    public void routesPageRequestToItsHandler() throws Exception {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        AdWebView page = new AdWebViewBuilder(RuntimeEnvironment.getApplication()).build();
        final ActionRequest[] seen = new ActionRequest[1];
        page.getBridge().registerHandler(new ActionHandler() {
            @Override
            public String getKey() {
                return "close";
            }

            @Override
            public void handle(AdWebView webView, ActionRequest request) {
                seen[0] = request;
            }
        });
        String protocol = key(14761, 206, 205, 221, 227, 235), protocolValue = key(18638, 137, 138, 154, 132, 189, 140, 188, 167, 170, 169, 171);
        String host = key(10055, 52, 34, 53, 49, 46, 36, 34), builtin = key(11174, 210, 195, 203, 214, 202, 199, 210, 195);
        String action = key(51224, 121, 123, 108, 113, 119, 118), data = key(16072, 184, 169, 186, 169, 165, 187);
        JSONObject msg = new JSONObject().put(protocol, protocolValue).put(host, builtin).put(action, "close")
                .put(data, "{\"why\":3}");

        WebView view = (WebView) page.getView();
        JsPromptResult answer = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
            }
        });
        assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, "", msg.toString(), "", answer));
        assertEquals("close", seen[0].getAction());
        assertEquals(3, seen[0].getParams().getInt("why"));

        assertEquals(-1, page.getBridge().route("not json").getCode());
        assertEquals(1000, page.getBridge().route(msg.put(host, "elsewhere").toString()).getCode());
        assertSame(page, page.getView());
    }
}
