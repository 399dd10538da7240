/*
 * Tests two parts of the router. A RouteRequest built from a one-rule ConfigItem is dispatched by
 * RequestDispatcher to the handler registered for its URL host. A RequestBuilder hook records each
 * lifecycle callback, so their order can be checked. FieldInjector is shown filling the marked
 * fields of an @Injectable class from a map of string parameters.
 */
package com.bytedance.sdk.component.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.component.router.annotation.InjectField;
import com.bytedance.sdk.component.router.annotation.Injectable;
import com.bytedance.sdk.component.router.config.ConfigItem;
import com.bytedance.sdk.component.router.dispatch.RequestDispatcher;
import com.bytedance.sdk.component.router.hook.HookListener;
import com.bytedance.sdk.component.router.inject.FieldInjector;
import com.bytedance.sdk.component.router.request.RouteRequest;
import com.bytedance.sdk.component.router.request.RequestBuilder;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterTest {

    /** A rule whose path is the given address; the keys are the ones ConfigItem reads. */
    private static ConfigItem rule(String path) throws Exception {
        JSONObject json = new JSONObject();
        // Both keys come from decrypt_string.decrypt; the first holds the route address and the
        // second an empty JSON object.
        json.put(decrypt_string.decrypt(new int[]{17230, 61, 45, 38, 43, 35, 43}), path);
        json.put(decrypt_string.decrypt(new int[]{22944, 208, 193, 210, 193, 205, 211}), new JSONObject());
        return new ConfigItem(json);
    }

    private static RouteRequest request(String path, final List<String> events) throws Exception {
        // Empty data and an empty header map, so only the rule's path decides where the request
        // goes.
        RouteRequest request = new RouteRequest(rule(path), new JSONObject(), new HashMap<String, Object>());
        // The hook appends each callback's name to events in call order, and the tests compare
        // that list as a string.
        request.setHook(new RequestBuilder(new HookListener() {
            @Override
            public void onRequest(RouteRequest r, Map<String, Object> headers) {
                events.add("request");
            }

            @Override
            public void onResponse(RouteRequest r, Map<String, Object> data) {
                events.add("response");
            }

            @Override
            public void onSuccess(RouteRequest r) {
                events.add("success");
            }

            @Override
            public void onFailure(RouteRequest r, String message) {
                events.add("failure");
            }
        }, null));
        return request;
    }

    @Test
    public void requestIsDispatchedToTheHandlerOfItsHost() throws Exception {
        List<String> events = new ArrayList<>();
        List<RouteRequest> handled = new ArrayList<>();
        // The handler records the request it got, fires the request hook with its headers and
        // reports success without sending a response.
        RequestDispatcher.getInstance().register("open.local", (req, callback) -> {
            handled.add(req);
            req.notifyRequest(req.getHeaders());
            callback.onSuccess();
        });
        RouteRequest request = request("https://open.local/page?id=7", events);
        request.execute();
        assertEquals(1, handled.size());
        assertSame(request, handled.get(0));
        // notifyRequest produced "request" and the callback's onSuccess produced "success"; no
        // "response" appears because the handler sent none.
        assertEquals("[request, success]", events.toString());

        List<String> noHandler = new ArrayList<>();
        // No handler is registered for nobody.local, so the request ends with the hook's failure
        // callback alone.
        request("https://nobody.local/page", noHandler).execute();
        assertEquals("[failure]", noHandler.toString());
    }

    @Injectable
    public static class OpenAction {
        /**
         * The two marked fields are filled only from the parameter map passed to injectFields.
         */
        @InjectField
        int mSlotId;
        @InjectField
        String mLandingUrl;
    }

    @Test
    public void injectorFillsAnnotatedFieldsFromParameters() {
        Map<String, Object> params = new HashMap<>();
        // Given as a string; the test expects it converted to the int 42 for mSlotId.
        params.put("slot_id", "42");
        params.put("landing_url", "https://open.local/x");
        OpenAction action = new OpenAction();
        // The keys slot_id and landing_url are expected to land in mSlotId and mLandingUrl.
        FieldInjector.getInstance().injectFields(action, params);
        assertEquals(42, action.mSlotId);
        assertEquals("https://open.local/x", action.mLandingUrl);
    }
}
