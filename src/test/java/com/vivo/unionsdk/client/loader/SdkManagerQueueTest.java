package com.vivo.unionsdk.client.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.shared.ISdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Calls made before the client loads wait in the proxy's queue and reach the client after its init. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerQueueTest {

    @Test
    public void callsBeforeTheClientLoadsReachItAfterItsInit() {
        SdkManager manager = SdkManager.getInstance();
        manager.getProxyClient().jumpTo(VivoConstants.JumpType.FORUM);
        manager.getProxyClient().queryOrderResult("t-1");

        final List<String> calls = new ArrayList<>();
        ISdkClient client = (ISdkClient) Proxy.newProxyInstance(ISdkClient.class.getClassLoader(),
                new Class[]{ISdkClient.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length == 1 ? ":" + args[0] : ""));
                    return null;
                });
        manager.clientCache.init(client, RuntimeEnvironment.getApplication(), "app-1", new HashMap<String, String>(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Calls queued by earlier tests of this JVM come first; this test's calls are the last two.
        assertEquals("initSdk", calls.get(0));
        assertEquals(List.of("jumpTo:FORUM", "queryOrderResult:t-1"), calls.subList(calls.size() - 2, calls.size()));
    }
}
