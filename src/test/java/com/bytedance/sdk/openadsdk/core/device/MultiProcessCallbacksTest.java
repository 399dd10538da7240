/*
 * Checks MultiProcessCallbacks' keyed result delivery: one callback registered under two keys must
 * hear success for "a" only once despite two notifyComplete calls, then the error text for "b".
 * The SDK is initialised first with the Robolectric application.
 */
package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;


import com.bytedance.sdk.openadsdk.TTAdSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A callback registered with its page hears its key's result once. */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessCallbacksTest {

    @Test
    public void resultReachesCallbackOnce() {
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        final StringBuilder heard = new StringBuilder();
        MultiProcessCallbacks.ResultCallback callback = new MultiProcessCallbacks.ResultCallback() {
            @Override
            public void onSuccess() {
                heard.append("ok;");
            }

            @Override
            public void onError(String str) {
                heard.append("error ").append(str).append(';');
            }
        };
        // Both keys share the callback; since heard is one StringBuilder, the expected string also
        // fixes the delivery order, a's success before b's error.
        MultiProcessCallbacks.registerWithActivity("a", new String[]{"perm"}, callback);
        MultiProcessCallbacks.registerWithActivity("b", new String[]{"perm"}, callback);

        MultiProcessCallbacks.notifyComplete("a");
        // A second completion for "a" must add nothing, so the entry for a key is gone after its
        // first result.
        MultiProcessCallbacks.notifyComplete("a");
        MultiProcessCallbacks.notifyResult("b", "denied");

        assertEquals("ok;error denied;", heard.toString());
    }
}
