package com.valtevio.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 13: a fetch gives exactly one result, even when the id services and the timeout both answer. */
@RunWith(RobolectricTestRunner.class)
public class OaidSDKTest {

    @Test
    public void fetchDeliversOneResult() throws Exception {
        final List<OaidParam> results = new ArrayList<>();
        OaidSDK.getInstance().fetchOaid((Application) RuntimeEnvironment.getApplication(), (param, from) -> results.add(param));
        // the fallback timer fires after a second
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        assertNotNull(results.get(0));
    }
}
