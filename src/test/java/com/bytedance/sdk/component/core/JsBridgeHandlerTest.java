/*
 * Builds a RequestManager on a ComponentConfig whose engine records each delivered answer as
 * token=result. It registers TouchEventHandler for an SSWebView, then invokes a bridge call from a
 * page on the trusted host. The test expects one answer, the success JSON under token "cb", after
 * which the web view intercepts touches.
 */
package com.bytedance.sdk.component.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.jsbridge.TouchEventHandler;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page's bridge call reaches the SDK's handler registered on the page's RequestManager and is
 * answered with the handler's JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeHandlerTest {

    @Test
    public void touchEventCallBlocksThePageTouchesAndAnswersSuccess() throws Exception {
        List<String> answers = new ArrayList<>();
        ComponentConfig config = new ComponentConfig(null);
        config.serializer = JsonConverter.create(null);
        // Only example.com is trusted, which matches the host of the page URL given to invoke.
        config.trustedHosts = Collections.singleton("example.com");
        config.engine = new BridgeEngine() {
            @Override
            public void deliver(String result, RequestInfo info) {
                answers.add(info.token + "=" + result);
            }

            @Override
            void onInit(ComponentConfig config) {
            }

            @Override
            void sendEvent(String key, String json) {
            }
        };
        RequestManager manager = new RequestManager(config);
        SSWebView webView = new SSWebView(RuntimeEnvironment.getApplication());
        TouchEventHandler.register(manager, webView);

        // The method and flag names come from decrypt_string.decrypt, and params is a JSON object
        // with that flag set to true.
        String method = decrypt_string.decrypt(new int[]{47390, 110, 108, 123, 104, 123, 112, 106, 74, 113, 107, 125, 118, 91, 104, 123, 112, 106});
        String flag = decrypt_string.decrypt(new int[]{52865, 232, 242, 209, 243, 228, 247, 228, 239, 245});
        String params = new JSONObject().put(flag, true).toString();
        config.engine.invoke(RequestInfo.newBuilder().setKey(method).setSecret(params).setToken("cb").build(),
                new RequestContext(null, "https://example.com/ad"));

        String ok = decrypt_string.decrypt(new int[]{12731, 200, 206, 216, 216, 222, 200, 200});
        // Exactly one answer is expected: the success key set to true, delivered under the token
        // "cb".
        assertEquals(List.of("cb=" + new JSONObject().put(ok, true)), answers);
        // onInterceptTouchEvent must return true, even for a null event, once the handler has run.
        assertTrue(webView.onInterceptTouchEvent(null));
    }
}
