/*
 * Registers bridge handlers for an AdSession on a RequestManager and invokes page calls through
 * the config's engine. The first test registers everything with registerAll plus AdInfoHandler,
 * sends an ad-info call and a generic call, and checks the answers by token in call order. The
 * second registers the pause and close handlers, then checks that the session is paused and that
 * its close callback ran once. Each test builds its own config and engine, with example.com as the
 * only trusted host.
 */
package com.bytedance.sdk.component.core;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdInfoHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.JsBridgeRegistry;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's bridge calls on an ad session: the ad-info call answers the ad's JSON, and a generic
 * call registered by registerAll reaches the session (whose function dispatch is hidden, so it
 * answers no result).
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeSessionTest {

    @Test
    public void adInfoCallAnswersTheSessionsAdAndGenericCallsReachTheSession() throws Exception {
        List<String> answers = new ArrayList<>();
        ComponentConfig config = new ComponentConfig(null);
        config.serializer = JsonConverter.create(null);
        config.trustedHosts = Collections.singleton("example.com");
        config.engine = new BridgeEngine() {
            @Override
            public void deliver(String result, RequestInfo info) {
                // Answers are recorded as token=result, so the two calls can be told apart in the
                // expected list.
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
        AdData ad = new AdData();
        // The session's material is a fresh AdData, and its JSON snapshot is what the ad-info call
        // must return.
        AdSession session = new AdSession(RuntimeEnvironment.getApplication()).setMaterialMeta(ad);
        JsBridgeRegistry.registerAll(manager, session);
        AdInfoHandler.register(manager, session);

        String adInfo = decrypt_string.decrypt(new int[]{60881, 182, 180, 165, 144, 161, 161, 156, 176, 191, 176, 182, 180});
        String generic = decrypt_string.decrypt(new int[]{39769, 56, 41, 41, 16, 55, 63, 54});
        // One page context is shared by both calls; the host of its URL is the trusted
        // example.com.
        RequestContext page = new RequestContext(null, "https://example.com/ad");
        // Both calls pass an empty JSON object as params, and the tokens "a" and "b" identify
        // their answers.
        config.engine.invoke(RequestInfo.newBuilder().setKey(adInfo).setSecret("{}").setToken("a").build(), page);
        config.engine.invoke(RequestInfo.newBuilder().setKey(generic).setSecret("{}").setToken("b").build(), page);

        // The page gets the ad's JSON snapshot (what core.AdParser.parse reads back), and the
        // generic call the converter's answer for no result.
        assertEquals(List.of("a=" + ad.getJsonSnapshot(), "b=" + decrypt_string.decrypt(new int[]{26092, 151, 145})), answers);
    }

    /** The render page's pause and close calls (dr.handler) reach the page's session. */
    @Test
    public void pauseAndCloseCallsReachTheSession() throws Exception {
        ComponentConfig config = new ComponentConfig(null);
        config.serializer = JsonConverter.create(null);
        config.trustedHosts = Collections.singleton("example.com");
        config.engine = new BridgeEngine() {
            // Nothing is delivered back here; this test checks the session's state instead of the
            // answers.
            @Override
            public void deliver(String result, RequestInfo info) {
            }

            @Override
            void onInit(ComponentConfig config) {
            }

            @Override
            void sendEvent(String key, String json) {
            }
        };
        RequestManager manager = new RequestManager(config);
        List<String> heard = new ArrayList<>();
        // The close callback adds "closed" to heard, so the list shows how many times the session
        // was closed.
        AdSession session = new AdSession(RuntimeEnvironment.getApplication()).setCloseCallback(() -> heard.add("closed"));
        com.bytedance.sdk.openadsdk.dr.handler.PauseHandler.register(manager, session);
        com.bytedance.sdk.openadsdk.dr.handler.CloseHandler.register(manager, session);

        RequestContext page = new RequestContext(null, "https://example.com/ad");
        String pause = decrypt_string.decrypt(new int[]{48151, 101, 114, 96, 118, 101, 115, 71, 123, 118, 110, 86, 112, 118, 126, 121});
        String close = decrypt_string.decrypt(new int[]{59027, 252, 227, 246, 253, 195, 255, 242, 234, 242, 241, 255, 246});
        // Pause is sent before close, and the assertions check that both took effect on the
        // session.
        config.engine.invoke(RequestInfo.newBuilder().setKey(pause).setSecret("{}").setToken("p").build(), page);
        config.engine.invoke(RequestInfo.newBuilder().setKey(close).setSecret("{}").setToken("c").build(), page);

        // The session must report paused after the pause call, and heard must hold exactly one
        // "closed".
        assertEquals(true, session.isPaused());
        assertEquals(List.of("closed"), heard);
    }
}
