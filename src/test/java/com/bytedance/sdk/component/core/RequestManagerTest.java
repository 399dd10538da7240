/*
 * Drives a RequestManager end to end through a stub BridgeEngine. build wires a ComponentConfig
 * with a JSON serializer, one trusted host, a monitor that logs "method:code" into reports, and an
 * engine whose deliver logs "token=result" into answers. It then registers a synchronous method
 * and a callback-style method. call feeds the engine one request per method, so each test reads
 * every outcome from the two lists alone.
 */
package com.bytedance.sdk.component.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private final List<String> answers = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();

    private ComponentConfig config;

    private void build() {
        config = new ComponentConfig(null);
        config.serializer = JsonConverter.create(null);
        config.trustedHosts = Collections.singleton("example.com");
        // Reports are only recorded here, so a refused or unknown call shows up in this list and
        // never in answers.
        config.monitor = (url, method, code) -> reports.add(method + ":" + code);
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
        // Later calls go through config.engine, not through this local, so the registrations below
        // take effect through the shared config.
        RequestManager manager = new RequestManager(config);
        manager.register("echo", new SyncHandler<JSONObject, JSONObject>() {
            @Override
            public JSONObject handle(JSONObject params, RequestContext context) throws Exception {
                return new JSONObject().put("got", params.getInt("a") + 1);
            }
        });
        // Registers a factory of tasks, not a handler instance; the task answers by calling
        // onSuccess, and that JSON reaches deliver just as a sync result does.
        manager.register("later", () -> new CallbackTask<JSONObject, JSONObject>() {
            @Override
            protected void onExecute(JSONObject params, RequestContext context) throws Exception {
                onSuccess(new JSONObject().put("twice", params.getInt("a") * 2));
            }

            @Override
            protected void onCancel() {
            }
        });
    }

    private void call(String method, String url) {
        // The JSON given to setSecret is what handlers read as params: with a=20, echo answers 21
        // and later answers 40. The token becomes the prefix of each delivered answer.
        RequestInfo info = RequestInfo.newBuilder().setKey(method).setSecret("{\"a\":20}").setToken("cb-" + method).build();
        config.engine.invoke(info, new RequestContext(null, url));
    }

    @Test
    public void callsOfATrustedPageReachTheirMethodsAndAnswerWithTheCallbackToken() {
        build();
        call("echo", "https://example.com/page");
        call("later", "https://example.com/page");
        assertEquals(List.of("cb-echo={\"got\":21}", "cb-later={\"twice\":40}"), answers);
    }

    @Test
    public void anUntrustedPageIsRefusedAndAnUnknownMethodIsReportedWithoutAnswer() {
        build();
        call("echo", "https://other.test/page");
        // The page is trusted but no handler is registered under this name, so only the monitor
        // hears of it.
        call("missing", "https://example.com/page");
        assertEquals(List.of(), answers);
        assertEquals(List.of("echo:1", "missing:2"), reports);
    }
}
