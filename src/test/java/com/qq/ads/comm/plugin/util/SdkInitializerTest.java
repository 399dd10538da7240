package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qq.e.comm.plugin.core.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the plugin set-up starts the SDK; the start sequence stops at the plugin enabler, whose
 * loader's folder name is decoded with the hidden charset (k.a), and is never run twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    @Test
    public void startsOnce() {
        SdkInitializer.setupPlugins(RuntimeEnvironment.getApplication(), new JSONObject());
        assertTrue(PluginManager.getInstance().getAppContext() != null);
        try {
            SdkInitializer.initialize(null);
            fail("the plugin loader's charset is hidden");
        } catch (LinkageError expected) {
            // k.a's charset name is the decoder stand-in's token
        }
        assertTrue(SdkInitializer.isInitStarted());
        long started = SdkInitializer.getStartElapsedTime();
        SdkInitializer.initialize(new JSONObject());
        assertEquals(started, SdkInitializer.getStartElapsedTime());
    }
}
