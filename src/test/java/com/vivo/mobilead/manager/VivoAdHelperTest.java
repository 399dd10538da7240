/*
 * Checks SDK initialisation through a VInitCallback that stores "success", or "failed" plus the
 * error code, in an AtomicReference that TestWait polls until it is set. One test goes through
 * AdSdkManager.init3 and then reads the helper's state; the other calls applicationInit without a
 * media id.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galbetec.plugin.AdSdkManager;
import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VivoAdHelperTest {

    private static final class Result implements VInitCallback {
        /**
         * The AtomicReference lets a callback on any thread set the outcome while the test thread
         * reads it; null means no callback has run yet.
         */
        final AtomicReference<String> outcome = new AtomicReference<>();

        @Override
        public void suceess() {
            outcome.set("success");
        }

        @Override
        public void failed(VivoAdError error) {
            outcome.set("failed " + error.getCode());
        }
    }

    @Test
    public void init3ReachesSuccessThroughVivoAdHelper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Result result = new Result();
        AdSdkManager.getInstance().init3(app, new VAdConfig.Builder().setMediaId("media-1").build(), null, false, result);
        assertTrue(TestWait.until(() -> result.outcome.get() != null));
        assertEquals("success", result.outcome.get());
        assertTrue(VivoAdHelper.from().isInit());
        // After success, the helper must report the media id as its app id and be able to create a
        // session id.
        assertEquals("media-1", VivoAdHelper.from().getAppId());
        assertNotNull(VivoAdHelper.from().createMySessionId());
    }

    @Test
    public void initWithoutMediaIdFails() throws Exception {
        final Result result = new Result();
        VivoAdHelper.from().applicationInit(RuntimeEnvironment.getApplication(), new VAdConfig.Builder().build(), result);
        assertTrue(TestWait.until(() -> result.outcome.get() != null));
        assertEquals("failed " + VivoAdHelper.ERROR_INIT_PARAMS, result.outcome.get());
    }
}
